/*
 * An EJB application component. It adds a package-private array of resources to what AppComponent
 * keeps.
 */
package be.renravo.middleware.configAnalyzer.elements.components;

import be.renravo.middleware.configAnalyzer.elements.Ressource;
import be.renravo.middleware.configAnalyzer.elements.Target;

public class EJBComp extends AppComponent
{
	Ressource[] internalRessources;
	public EJBComp(String name, Target[] targets, String uri)
	{
		super(name, targets, uri);
	}
	public EJBComp(String name) {
		super(name);
	}
	
}
