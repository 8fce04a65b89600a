package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads conf81.sh from the working directory as a Java properties file, to look up the admin URL
 * and credentials of one target.
 */
public class CheckDeploy {
	
	// a Properties
	private Properties props; 

	// Target web server
	private String target;	

	// Target Weblogic URL
	private String url;

	// Admin console Password (null if not needed)
	private String pass;

	// Admin console Userid (null if not needed)
	private String user;

	/**
	 * Constructor with the target to check
	 * @param String target, the server to check
	 */
	public CheckDeploy(String target) {

		this.target=target;

		props = new Properties();
		// Any failure to read conf81.sh ends the JVM with status -1, so an instance never exists
		// without its properties.
		try {
			// Load conf81.sh from the working directory
			FileInputStream in = new FileInputStream("conf81.sh");
			props.load(in);
			in.close();
		} catch (FileNotFoundException e) {
			System.err.println("Could not find conf81.sh!!\nExiting..");
			System.exit(-1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		loadProps();
	}

	/**
	 * Read the admin URL and credentials of the target from the properties
	 * 
	 */
	private void loadProps() {
		// Get the URL to Weblogic & authentication
		url =props.getProperty("ADMIN_" + target);
		// Each key is a prefix plus the target. For example, target PROD reads ADMIN_PROD,
		// PASSWD_PROD and USER_PROD. A missing key leaves its field null.
		pass=props.getProperty("PASSWD_" + target);
		user=props.getProperty("USER_" + target);
	}

	/**
	 * @param args
	 *
	 * Options, none or:
	 * -target <destination>
	 *
	 */
	public static void main(String[] args) {

		// Check the version of the JVM, at least JDK 1.4.x is required
		String vers = System.getProperty("java.version");

		if(vers.compareTo("1.4.0") < 0) {
			System.err.println("You must use at least a 1.4.x version JVM");
			System.exit(-1);
		}

		// Have to scan the arg array
		String target;

		for(int i=0;i<args.length;i++) {
			if (args[i].startsWith("-")) {
				// Options
				if (args[i].startsWith("-target")) {
					// If -target is last, or is followed by another option, the target is null. A
					// value is upper-cased, so "-target prod" gives PROD.
					if (i+1 >= args.length || args[i+1].startsWith("-"))
						target = null;
					else
						target = args[++i].toUpperCase();
					new CheckDeploy(target);
				}
			} else { // Non-options
				System.out.println("Bad argument: " + args[i]);
			}
		}
	}
}
