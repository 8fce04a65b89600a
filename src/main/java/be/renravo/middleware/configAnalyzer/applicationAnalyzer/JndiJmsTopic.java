package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.StringTokenizer;

/**
 * A CSS can reference a list of resource. The class is some how abstract
 * (but not really) because there is no real difference between this class
 * and its child. Perhaps someone will develop a new resource object with
 * some real differences.
 */

public class JndiJmsTopic extends JNDIName {
  private final String typename="JMS Topic";

  /**
   * Constructor for the ref name.
   */
  public JndiJmsTopic(String value, String inFile, boolean type) {
    super(value, inFile, type);

  }


  /**
   * Does the JNDI name conforms to the standard
   * @return boolean
   *
   **/
  public boolean isStandard() {
    // Requires exactly four tokens: "jms", "topic", then two more of any text. For example,
    // "jms/topic/app/Events" passes. A three-token name like "jms.topic.Events" fails, and
    // matching is case-sensitive.
    StringTokenizer st = new StringTokenizer(value, "\\/.");
    if ((st.hasMoreTokens() && st.nextToken().compareTo("jms")==0) &&
      (st.hasMoreTokens() && st.nextToken().compareTo("topic")==0) &&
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
