package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.StringTokenizer;

/**
 * A CSS can reference a list of JMS resources. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 */

public class JndiJmsQueue extends JNDIName {
    private final String typename="JMS Queue";

    /**
     * Constructor for the ref name
     */
    public JndiJmsQueue(String value, String inFile, boolean type) {
        super(value, inFile, type);
    }

    /**
     * Is the JNDI name conforms to the standard for a JMS queue
     * @return boolean

     */
    public boolean isStandard() {
        StringTokenizer st = new StringTokenizer(value, "\\/.");
        // Requires exactly four tokens: "jms", "queue", then two more of any text. For example,
        // "jms/queue/app/Orders" passes. Three or five tokens fail, and "JMS" in capitals fails.
        if ((st.hasMoreTokens() && st.nextToken().compareTo("jms")==0) &&
            (st.hasMoreTokens() && st.nextToken().compareTo("queue")==0) &&
            (st.hasMoreTokens() && st.nextToken() != "") &&
            (st.hasMoreTokens() && st.nextToken() != "") &&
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
