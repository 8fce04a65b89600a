package be.renravo.middleware.configAnalyzer.elements;

import java.util.HashMap;

/**
 * A shared view of deployment targets: a settable name and a raw map of machines.
 */
public interface Target{

	String getName();
	HashMap getMachines();
	void setName(String name);

}
