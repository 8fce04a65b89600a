/*
 * A JMS queue resource. Constructors without a server leave it unset, and the no-argument
 * constructor also leaves name and JNDI null.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class JmsQueue extends JmsRessource{

	public JmsQueue(String name, String jndi, JmsServer server){
		super(name,jndi, server);
	}
	public JmsQueue(String name){	
		super(name,null);
	}
	public JmsQueue(String name, String JNDI){
		super(name,JNDI);
	}
	public JmsQueue() {
		super(null, null);
	}
}
