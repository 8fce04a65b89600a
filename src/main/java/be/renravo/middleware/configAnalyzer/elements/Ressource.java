package be.renravo.middleware.configAnalyzer.elements;

/**
 * A resource of the domain or of an application, known by its name and its JNDI name.
 */
public abstract class Ressource {
	protected String name;
	protected String jndi;

	public Ressource(String name, String jndi) {
		this.name=name;
		this.jndi=jndi;
	}

	public String getName() {
		return name;
	}

	public String getJNDI() {
		return jndi;
	}
}
