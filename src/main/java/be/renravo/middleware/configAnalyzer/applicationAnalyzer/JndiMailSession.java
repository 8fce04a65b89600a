package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.StringTokenizer;

/**
 * A CSS can reference a list of resource. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 */

public class JndiMailSession extends JNDIName {
    private final String typename="Mail Session";

    /**
     * Constructor for the ref name
     */
	public JndiMailSession(String value, String inFile, boolean type) {
        super(value, inFile, type);
    }

    /**
     * Does the JNDI name conforms to the standard
     * @return boolean

     */
    public boolean isStandard() {
    	StringTokenizer st = new StringTokenizer(value,"\\/.");
    	// Requires exactly three tokens: "mail" and two more of any text. For example,
    	// "mail/app/Notify" passes, while "mail.Notify" and "Mail.app.Notify" fail.
    	if ((st.hasMoreTokens() && st.nextToken().compareTo("mail")==0) &&
            (st.hasMoreTokens() && !st.nextToken().equals("")) &&
    		(st.hasMoreTokens() && !st.nextToken().equals("")) &&
           !(st.hasMoreTokens()))
    		return true;
    	else
            return false;
    }

    /**
     * @return String

     */
    public String getTypeName() {
      return this.typename;
    }
}
