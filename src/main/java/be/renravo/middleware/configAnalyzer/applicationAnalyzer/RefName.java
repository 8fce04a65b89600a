package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

/**
 * A resource reference of a standard descriptor: its res-ref-name, its res-type and the
 * descriptor it was read from.
 */
public class RefName {

	private String refname;
	private String type;
	private String inFile;

	public RefName(String refname, String type, String inFile) {
		this.refname = refname;
		this.type = type;
		this.inFile = inFile;
	}

	public String getRefname() {
		return refname;
	}

	public String getType() {
		return type;
	}
}
