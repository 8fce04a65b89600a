package be.renravo.middleware.configAnalyzer.elements;

/**
 * A JMS queue with a foreign-side JNDI name and a local one. The constructors set the inherited
 * fields directly.
 */
public class ForeignJMSQ extends JmsQueue {
	private String foreignJNDI;
	/**
	 * Only the name is set, and both JNDI names stay null.
	 */
	public ForeignJMSQ(String name)
	{
		super.name=name;
		this.foreignJNDI=null;
		super.jndi=null;
	}
	/*
	 * name is the name of the Queue
	 * foreignJNDI is the jndi name on the foreign side, localJNDI the local jndi name
	 */
	public ForeignJMSQ(String name, String foreignJNDI, String localJNDI)
	{
		super.name=name;
		this.foreignJNDI=foreignJNDI;
		super.jndi=localJNDI;
	}
	public ForeignJMSQ()
	{
		super.name=null;
		this.foreignJNDI=null;
		super.jndi=null;		
	}
	/**
	 * @return the foreignJNDI
	 */
	public String getForeignJNDI() {
		return foreignJNDI;
	}
	/**
	 * @param foreignJNDI the foreignJNDI to set
	 */
	public void setForeignJNDI(String foreignJNDI) {
		this.foreignJNDI = foreignJNDI;
	}
}
