package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.util.Iterator;
import java.util.Vector;

public class JNDINameList extends Vector{

	private static final long serialVersionUID = 1L;
	// Array of resources
	private JNDIName list[]=null;

	/**
	 * Find the new name in this list that matches the given name (ignoring case).
	 * @param current	the name of a resource (perhaps it exists in this list)
	 * @return the matching new name (null if it was not found)
	 */
	public  JNDIName findRef(JNDIName current) {

		Iterator iterator = this.iterator();
		boolean found = false;
		JNDIName tmp=null;

		while (iterator.hasNext() && !found) {
			tmp = (JNDIName)iterator.next();
			// Only entries flagged as new names can match. Case is ignored, and the first match in
			// list order wins.
			found = ((tmp.value).equalsIgnoreCase(current.value) && tmp.isNewName());
		}
		if (found)
			return tmp;
		else
			return null;
		
	}

}
