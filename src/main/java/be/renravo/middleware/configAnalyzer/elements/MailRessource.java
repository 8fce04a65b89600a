/*
 * A mail resource identified only by the name and JNDI it passes to Ressource.
 */
package be.renravo.middleware.configAnalyzer.elements;

public class MailRessource extends	Ressource{

	public MailRessource(String name, String jndi) {
		super(name, jndi);
	}

}
