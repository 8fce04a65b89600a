/*
 * A JMS topic resource. Constructors without a server leave it unset, and the no-argument
 * constructor also leaves name and JNDI null.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class JmsTopic extends JmsRessource{

	public JmsTopic(String name, String jndi, JmsServer server){
		super(name,jndi, server);
	}
	public JmsTopic(String name){	
		super(name,null);
	}
	public JmsTopic(String name, String JNDI){
		super(name,JNDI);
	}
	public JmsTopic() {
		super(null, null);
	}
}
