package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.Iterator;
import java.util.Vector;

/**
 * The references name section only exists in Weblogic configuration files.
 * There is some tricky stuff to do around the xml information in order
 * to keep track of both the real resource name and its reference or
 * its EJB name. All this has to be kept in a list.
 */

public class RefNameList extends Vector {

	private static final long serialVersionUID = 1L;
	// Array of resources
    private RefName list[]=null;

    /**
     * Type of the first reference whose name matches (ignoring case)
     * @return the type, or "" if not found
     */
    public String getTypeOf(String current) {
        Iterator iterator = this.iterator();
        boolean found = false;
        RefName tmp=null;

        while (iterator.hasNext() && !found) {
            tmp = (RefName)iterator.next();
            // Case is ignored and the first match in list order wins. A miss returns "" rather
            // than null, so the result can be compared without a null check.
            found = tmp.getRefname().equalsIgnoreCase(current);
        }
        if (found)
            return tmp.getType();
        else
            return "";
    }
}
