package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.StringTokenizer;

/**
 * A CSS can reference a list of resource. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 */

public class JndiEjbSb extends JNDIName {
    private final String typename="EJB sb";

    /**
     * Constructor for the ref name
     */
    public JndiEjbSb(String value, String inFile, boolean type) {
        super(value, inFile, type);
    }

    /**
     * Is the JNDI name conforms to the standard (which makes a difference
     * between sb and the rest
     * @return boolean
     */
    public boolean isStandard() {
      boolean validSB = false;

      // First try to find anything looking like a Session Bean
      StringTokenizer st = new StringTokenizer(value, "\\/.");
      // The session bean form has six tokens: "ejb", "sb", any name, two all-digit tokens, and any
      // name. For example, "ejb/sb/app/1/0/Account" passes. The prefix match is case-sensitive.
      validSB = (st.hasMoreTokens() && st.nextToken().compareTo("ejb")==0) &&
                (st.hasMoreTokens() && st.nextToken().compareTo("sb")==0)  &&
                (st.hasMoreTokens() && st.nextToken() != "") &&
                (st.hasMoreTokens() && st.nextToken().matches("\\d*")) &&
                (st.hasMoreTokens() && st.nextToken().matches("\\d*")) &&
                (st.hasMoreTokens() && st.nextToken() != "") &&
                 !(st.hasMoreTokens());

      // in case EJB is not a Session bean
      if (! validSB) {
            // A fresh tokenizer is needed because the first attempt consumed tokens. Other EJBs
            // need exactly three tokens, and the second must not be "sb" in any case. So
            // "ejb/entity/Account" passes, but "ejb.SB.x" fails both forms.
            st = new StringTokenizer(value,"\\/.");
            validSB = (st.hasMoreTokens() && st.nextToken().compareTo("ejb")==0) &&
                      (st.hasMoreTokens() &&! st.nextToken().equalsIgnoreCase("sb")) &&
                      (st.hasMoreTokens() && st.nextToken() != "") &&
                      !(st.hasMoreTokens());
      }
      return validSB;
        }

    /**
     * @return String
     */

     public String getTypeName() {
       return this.typename;
    }
}
