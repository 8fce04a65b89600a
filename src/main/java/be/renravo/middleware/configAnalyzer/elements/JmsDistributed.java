/*
 * A JMS resource that holds two arrays. Its targets are given only by the three-argument
 * constructor. Its member JMS resources are given through setMembers.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class JmsDistributed extends JmsRessource {

	public JmsDistributed(String name, String jndi, Target[] trg) {
		super(name, jndi);
		this.trg=trg;

	}

	public JmsDistributed(String name, String jndi) {
		super(name, jndi);
	}

	private Target[] trg;
	private JmsRessource [] members;

	public void setMembers(JmsRessource[] members) {
		this.members=members;
	}

}
