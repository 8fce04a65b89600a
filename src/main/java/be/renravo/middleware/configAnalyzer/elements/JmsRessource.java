/*
 * Abstract base for JMS resources that adds an optional owning JMS server to what Ressource keeps.
 * isQueue and isTopic answer by the concrete subclass.
 */
package be.renravo.middleware.configAnalyzer.elements;

public abstract  class  JmsRessource extends Ressource{

	public JmsRessource(String name, String jndi, JmsServer server) {
		super(name, jndi);	
		this.server=server;
	}
	public JmsRessource(String name, String jndi) {
		super(name, jndi);	
	}
	/**
	 * Package-private, so classes in this package may assign it directly as well as through
	 * setServer.
	 */
	JmsServer server;
	public JmsServer getServer() {
		return server;
	}
	public void setServer(JmsServer server) {
		this.server = server;
	}
	public boolean isQueue() {
		return this instanceof JmsQueue;
	}

	public boolean isTopic() {
		return this instanceof JmsTopic;
	}
}
