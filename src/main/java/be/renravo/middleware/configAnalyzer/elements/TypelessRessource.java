/*
 * A resource with no specific kind, identified only by its name and JNDI.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class TypelessRessource extends Ressource{

	public TypelessRessource(String name, String jndi) {
		super(name, jndi);
	}

}
