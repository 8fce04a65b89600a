package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.StringTokenizer;

/**
 * A CSS can reference a list of resource. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 */

public class JndiDatasource extends JNDIName {
    /**
     * This field hides the base typename, so getTypeName below has to return it explicitly.
     */
    private final String typename="datasource";

    /**
     * Constructor for the ref name
     */
    public JndiDatasource(String value, String inFile, boolean type) {
        super(value, inFile, type);
    }

    /**
     * Is the JNDI name conforms to the standard
     * @return boolean

     */
    public boolean isStandard() {
        // Requires exactly three tokens: "db", "datasource" and any name. "db/datasource/orders"
        // passes, while "db.datasource" and "db.datasource.a.b" fail. StringTokenizer skips empty
        // tokens, so "db..datasource.x" passes as well.
        StringTokenizer st = new StringTokenizer(value, "\\/.");
        if ((st.hasMoreTokens() && st.nextToken().compareTo("db")==0) &&
            (st.hasMoreTokens() && st.nextToken().compareTo("datasource")==0) &&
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
