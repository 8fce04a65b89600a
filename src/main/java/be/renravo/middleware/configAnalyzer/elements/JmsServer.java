/*
 * A named JMS server that holds a raw map of targets and an array of its JMS resources. The
 * constructor sets all three, and the targets and resources can be replaced later. The name has no
 * setter, so it stays fixed after construction.
 */
package be.renravo.middleware.configAnalyzer.elements;

import java.util.HashMap;

public class JmsServer {
	public HashMap getTargets() {
		return targets;
	}
	public void setTargets(HashMap targets) {
		this.targets = targets;
	}
	public JmsRessource[] getRessources() {
		return ressources;
	}
	public void setRessources(JmsRessource[] ressources) {
		this.ressources = ressources;
	}
	private String name;
	public String getName() {
		return name;
	}
	private HashMap targets;
	private JmsRessource[] ressources;
	public JmsServer(String name,HashMap targets, JmsRessource[] ressources) {
		this.name=name;
		this.targets=targets;
		this.ressources=ressources;
	}
}
