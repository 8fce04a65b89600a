package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

/**
 * A CSS can reference a list of resource. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 *
 */

public class JNDIName {

	protected String inFile;
	protected String value;
	protected boolean toset ;
	private String typename = "undefined";

	/**
	 * Constructor to make such an object
	 * @param String value: the name of the resource
	 * @param String in the name of the XML file in which it appears
	 * @param boolean type: whether the name is a new name
	 */
	public JNDIName(String value, String inFile, boolean type) {
		// Backslashes and slashes become dots, so "jdbc/orders" and "jdbc\orders" are both stored
		// as "jdbc.orders". The subclasses' isStandard relies on this form.
		value = value.replace('\\','.');
		value = value.replace('/','.');
		this.value	= value;
		this.inFile = inFile;
		toset		= type;		
	}

	/**
	 * @return String
	 */
	public String getTypeName() {
		// Subclasses declare their own typename field, which hides this one, so each of them must
		// override this method too.
		return typename;
	}

	/**
	 * Maybe the name is on the old style (reference)
	 * @return boolean
	 */
	public boolean isNewName() {
		return toset;
	}

	/**
	 * Compare the name of one resource with a StringTokenizer generated string 
	 * @return boolean
	 */
	public boolean isSameAs(String str) {
		// The argument is normalised the same way as the stored value, but the comparison stays
		// case-sensitive.
		str = str.replace('\\','.');
		str = str.replace('/','.');
		return str.equals(value);
	}

	/**
	 * Is the JNDI name one of the standard?
	 * @return boolean (for the base there is no standard being defined 
	 */
	public boolean isStandard() {
		return false;
	}

	/**
	 * Just returns the value of the JNDI name (not very useful)
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Stores the string as given, without turning separators into dots.
	 */
	public void setValue(String value) {
		this.value	= value;
	}
}
