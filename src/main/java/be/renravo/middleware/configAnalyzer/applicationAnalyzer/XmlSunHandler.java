package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX handler collecting the resource references (name and type) of a
 * Sun deployment descriptor.
 */
public class XmlSunHandler extends AppAnalyzer.Xmlhandler {
    AppAnalyzer checker;

    /**
     * Constructor just do like super
     * @param file
     */
    public XmlSunHandler(final AppAnalyzer checker, String file) {
        // Xmlhandler is an inner class of AppAnalyzer, so the enclosing instance is passed through
        // checker.super. The same instance receives the references through addRef.
        checker.super(file);
        this.checker=checker;
    }

    /** Booleans to flag when a certain situation exists **/
    private boolean inResRef    = false;
    private boolean inResRefNam = false;
    private boolean inResType  = false;

    // tags to store the last read value in
    private String curtype;
    private String curname;

    /**
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String nsURI, String strippedName, String tagName, Attributes attributes) throws SAXException {
        // Detect a JNDI and ResRefName tag (put a flag to know where you are)
        if (tagName.equalsIgnoreCase("resource-ref")) {
            // Name and type are reset at each resource-ref. A reference missing res-ref-name or
            // res-type is then added with "" instead of the previous reference's values.
            inResRef=true;
            curname="";
            curtype="";
        }
        else  if (tagName.equalsIgnoreCase("res-ref-name"))
            inResRefNam=true;
        else  if (tagName.equalsIgnoreCase("res-type"))
        inResType=true;
    }

    /**
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String nsURI, String strippedName, String tagName) {
        // Detect end of this session of JNDI tag and put flag to know where
        // you are (nothing more inside a JNDI session...)

        if (tagName.equalsIgnoreCase("resource-ref")) {
            // The RefName is added only at the closing tag, after both child texts have been read.
            inResRef=false;
            // add the reference name and type to the reference list
            checker.addRef(new RefName(curname,curtype,file));
        }
        else  if (tagName.equalsIgnoreCase("res-ref-name"))
            inResRefNam = false;
        else if (tagName.equalsIgnoreCase("res-type"))
            inResType=false;
    }

    /**
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length) {
        // Text is kept only inside a resource-ref, so a res-ref-name or res-type found elsewhere
        // is ignored. The parser may hand a text in several chunks, which are appended.
        if (inResRef) {
            if (inResRefNam) {
                curname += new String(ch,start,length);
            }
            else if (inResType) {
                curtype += new String(ch,start,length);
            }
        }
    }

    /**
     * Overwrite the error method of ErrorHandler to create your own error
     * handling
     * @param SAXParseException e	The exception that is thrown
     */
    public void error(SAXParseException e) {
        System.err.println("passage par errorhandler");
        // Parse errors are only printed, never thrown, so parsing carries on past them.
        if ( !(e.toString()).matches(".*\\.dtd.*")) {
            System.err.print(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Overwrite the warning method of ErrorHandler to create your own warning
     * handling
     * @param SAXParseException e	The exception that is thrown
     */
    public void warning(SAXParseException e) {
        System.err.println("passage par warninghandler");
        // Warnings are printed the same way as errors and never stop the parse.
        if ( !(e.toString()).matches(".*\\.dtd.*")) {
            System.err.print(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Lexical events are ignored.
     * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
     */
    public void comment(char[] ch, int start, int length) throws SAXException { }
    /**
     * @see org.xml.sax.ext.LexicalHandler#endCDATA()
     */
    public void endCDATA() throws SAXException {}
    /**
     * @see org.xml.sax.ext.LexicalHandler#endDTD()
     */
    public void endDTD() throws SAXException { }
    /**
     * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
     */
    public void endEntity(String name) throws SAXException { }
    /**
     * @see org.xml.sax.ext.LexicalHandler#startCDATA()
     */
    public void startCDATA() throws SAXException { }
    /**
     * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
     */
    public void startDTD(String name, String publicid, String systemid) throws SAXException {}
    /**
     * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
     */
    public void startEntity(String name) throws SAXException {}
}
