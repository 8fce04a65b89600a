package be.renravo.middleware.configAnalyzer.elements;

/**
 * A JMS topic with a foreign-side JNDI name and a local one. The constructors set the inherited
 * fields directly.
 */
public class ForeignJMSTopic extends JmsTopic {
	private String foreignJNDI;
	/**
	 * Only the name is set, and both JNDI names stay null.
	 */
	public ForeignJMSTopic(String name)
	{
		super.name=name;
		this.foreignJNDI=null;
		super.jndi=null;
	}
	/*
	 * name is the name of the Topic
	 * foreignJNDI is the jndi name on the foreign side, localJNDI the local jndi name
	 */
	public ForeignJMSTopic(String name, String foreignJNDI, String localJNDI)
	{
		super.name=name;
		this.foreignJNDI=foreignJNDI;
		super.jndi=localJNDI;
	}
	public ForeignJMSTopic()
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
