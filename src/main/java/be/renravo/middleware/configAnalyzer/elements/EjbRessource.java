/*
 * Ressource subtype adding nothing; it passes name and jndi to Ressource.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class EjbRessource extends Ressource {

	public EjbRessource(String name, String jndi) {
		super(name, jndi);
	}

}
