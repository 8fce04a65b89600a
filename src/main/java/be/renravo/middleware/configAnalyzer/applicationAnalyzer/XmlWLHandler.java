package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * When new content is read in an XML document which also is a weblogic
 * application.xml we have a choice between several cases and we want to parse
 * the XML, so we need an object to do that.
 */
public class XmlWLHandler extends AppAnalyzer.Xmlhandler {
  /**
   * @param checker
   * @param file
   */
  public XmlWLHandler(final AppAnalyzer checker, String file){
    // Xmlhandler is an inner class of AppAnalyzer, so the enclosing instance is passed through
    // checker.super. Parsed names are added to that instance's list.
    checker.super(file);
    this.checker = checker;
  }
  /** AppAnalyzer of the Handler **/
  private AppAnalyzer checker;
  /** Booleans to flag the JNDis and RefNames sections, maybe a bit paranoid **/
  private boolean inResDesc      = false;
  private boolean inMessDrivDesc = false;
  private boolean inJN           = false;
  private boolean inDestJN       = false;
  private boolean inConnFactJN   = false;
  private boolean inResRefNam    = false;
  private boolean inEJBRef       = false;
  /** The last read ref-name, used to look up its type */
  private String curRefName      ="";
  /**
   * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
   *      org.xml.sax.Attributes)
   */
  public void startElement(
      String nsURI,
      String strippedName,
      String tagName,
      Attributes attributes)
      throws SAXException{
    // Detect a JNDI and ResRefName tag (put a flag to know where you are)
    if (tagName.equalsIgnoreCase("resource-description") || tagName.equalsIgnoreCase("resource-env-description")) {
      // These flags are plain booleans rather than depth counters. Each is set by its start tag
      // and cleared by the matching end tag.
      inResDesc = true;
    }
    else if (tagName.equalsIgnoreCase("ejb-reference-description")) {
      inEJBRef  = true;
    }
    else if (tagName.equalsIgnoreCase("message-driven-descriptor")) {
      inMessDrivDesc = true;
    }
    else if (tagName.equalsIgnoreCase("jndi-name")) {
      inJN = true;
    }
    else if (tagName.equalsIgnoreCase("destination-jndi-name")) {
      inDestJN = true;
    }
    else if (tagName.equalsIgnoreCase("connection-factory-jndi-name")) {
      inConnFactJN = true;
    }
    else if (tagName.equalsIgnoreCase("res-ref-name") || tagName.equalsIgnoreCase("res-env-ref-name")) {
      inResRefNam = true;
      curRefName = "";
    }
  }
  /**
   * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
   */
  public void endElement(String nsURI, String strippedName, String tagName){
    // Detect end of this session of JNDI tag and put flag to know where
    // you are (nothing more inside a JNDI session...)
    if (tagName.equalsIgnoreCase("resource-description") || tagName.equalsIgnoreCase("resource-env-description")) {
      inResDesc = false;
      // curRefName holds the last res-ref-name read, which is used to look up the type. Clearing it
      // at the end of each description keeps one description's name from typing the next
      // description's jndi-name.
      curRefName = "";
    }
    else if (tagName.equalsIgnoreCase("ejb-reference-description")) {
      inEJBRef   = false;
      curRefName = "";
    }
    else if (tagName.equalsIgnoreCase("message-driven-descriptor")) {
      // Leaving a message-driven-descriptor does not clear curRefName.
      inMessDrivDesc = false;
    }
    else if (tagName.equalsIgnoreCase("jndi-name")) {
      inJN = false;
    }
    else if (tagName.equalsIgnoreCase("destination-jndi-name")) {
      inDestJN = false;
    }
    else if (tagName.equalsIgnoreCase("connection-factory-jndi-name")) {
      inConnFactJN = false;
    }
    else if (tagName.equalsIgnoreCase("res-ref-name") || tagName.equalsIgnoreCase("res-env-ref-name")) {
      inResRefNam = false;
    }
  }

  /**
   * @see org.xml.sax.ContentHandler#characters(char[], int, int)
   */
  public void characters(char[] ch, int start, int length){
    // The text is not trimmed, so surrounding whitespace stays part of the name.
    String value = new String(ch, start, length);

    // Reduce a t3 URL to the JNDI path after host and port
    if ((value.startsWith("t3") || value.startsWith("T3")) && value.indexOf(":") >= 0) {
      value = value.substring(value.lastIndexOf(":"));
      value = value.substring(1 + value.indexOf("/", 0));
    }

    // If we are in a message driven bean description
    if (inMessDrivDesc && (inDestJN || inConnFactJN)){
      // Names in a message-driven bean, whether destination or connection factory, are always
      // stored as JMS queues flagged as not new. This branch is checked before inJN, so they never
      // reach the type lookup.
      checker.list.add(new JndiJmsQueue(value,file, (false)));
    }
    else if (inJN) {
      // We should verify if we are defining the jndi-name of a resource or a reference to a resource
      // This is done by looking to the resource type
      String type = checker.getType(curRefName); 
      if (type.equalsIgnoreCase("javax.sql.datasource")){
        checker.list.add(new JndiDatasource(value,file, (!inResDesc)));
      }
      else if (type.equalsIgnoreCase("javax.jms.QueueConnectionFactory")){
        checker.list.add(new JndiJmsQueue(value,file, (!inResDesc)));
      }
      else if (type.equalsIgnoreCase("javax.jms.TopicConnectionFactory")){
        checker.list.add(new JndiJmsTopic(value,file, (!inResDesc)));
      }
      else if (type.equalsIgnoreCase("javax.mail.Session")){
        checker.list.add(new JndiMailSession(value,file, (!inResDesc)));
      }
      // Standard instantiation if not found one of the previous
      else if ((!curRefName.equalsIgnoreCase("")) && (!inEJBRef))
        checker.list.add(new JNDIName(value, file, (!inResDesc)));
      // special EJB instantiation
      else {
        // Anything else becomes an EJB name. That means no res-ref-name is pending, or the name
        // sits inside an ejb-reference-description, and it is new only outside such a description.
        checker.list.add(new JndiEjbSb(value, file, (!inEJBRef)));
      }
    }
    // If we are in a resource name, whose text may come in several chunks
    if (inResRefNam) {
      curRefName += value;
    }
  }

  /**
   * Overwrite the error method of ErrorHandler to create your own error
   * handling
   * @param SAXParseException e The exception that is thrown
   */
  public void error(SAXParseException e){
    System.err.println("passage par errorHandler");
    if (!(e.toString().matches(".*\\.dtd.*")) ) {
      System.err.print(e.toString());
      e.printStackTrace();
    }
  }
  /**
   * Overwrite the warning method of ErrorHandler to create your own warning
   * control
   * @param SAXParseException e The exception that is thrown
   */
  public void warning(SAXParseException e){
    System.err.println("passage par warningHandler");
    if (!(e.toString().matches(".*\\.dtd.*")) ) {
      System.err.print(e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Lexical events are ignored.
   *
   * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
   */
  public void comment(char[] ch, int start, int length) throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#endCDATA()
   */
  public void endCDATA() throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#endDTD()
   */
  public void endDTD() throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
   */
  public void endEntity(String name) throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#startCDATA()
   */
  public void startCDATA() throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
   */
  public void startDTD(String name, String publicid, String systemid)
      throws SAXException{}
  /**
   * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
   */
  public void startEntity(String name) throws SAXException{}
}
