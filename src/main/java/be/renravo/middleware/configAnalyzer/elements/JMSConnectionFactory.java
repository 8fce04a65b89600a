package be.renravo.middleware.configAnalyzer.elements;

import java.util.HashMap;

/**
 * A connection factory resource with a targets map and an XA flag.
 */
public class JMSConnectionFactory extends Ressource {
	private HashMap targets;
	private boolean xaEnabled;
	
	public JMSConnectionFactory(String name, String jndi,HashMap targets,boolean xaEnabled)
	{
		super(name, jndi);
		this.targets=targets;
		this.xaEnabled=xaEnabled;
	}
	/**
	 * This constructor leaves targets null and xaEnabled false.
	 */
	public JMSConnectionFactory(String name, String jndi)
	{
		super(name, jndi);		
	}

	/**
	 * @return the targets
	 */
	public HashMap getTargets() {
		return targets;
	}

	/**
	 * @param targets the targets to set
	 */
	public void setTargets(HashMap targets) {
		this.targets = targets;
	}

	/**
	 * @return the xaEnabled
	 */
	public boolean isXaEnabled() {
		return xaEnabled;
	}

	/**
	 * @param xaEnabled the xaEnabled to set
	 */
	public void setXaEnabled(boolean xaEnabled) {
		this.xaEnabled = xaEnabled;
	}

}
