/*
 * Command-line tool that searches deployment descriptors for a string, either in one archive given
 * with -f or across a domain given with -d. getArgs fills the static fields, then main hands them
 * to DDFileFinder or DDDomainFinder.
 */
package be.renravo.middleware.configAnalyzer;

import be.renravo.middleware.configAnalyzer.ddfinder.DDDomainFinder;
import be.renravo.middleware.configAnalyzer.ddfinder.DDFileFinder;

public class DDFinder {

	private static boolean verbose = false;
	private static String file = null;
	private static String domPath = null;
	private static String toFind = null;

	public static void main(String[] args) {
		getArgs(args);
		if(file !=null){
			processFile(file);
		} else {
			processDomain(domPath);
		}
	}

	private static void processDomain(String domPath) {
		// Only constructs the finder with the path, the search string and the verbose flag; unlike
		// the file case, no find call follows.
		new DDDomainFinder(domPath, toFind, verbose);
		
	}

	private static void processFile(String file) {
		DDFileFinder ddff = new DDFileFinder(file, verbose);
		ddff.find(toFind);
	}

	private static void getArgs(String[] args) {
		try {
			for (int i = 0; i < args.length; i++) {
				if ("-v".compareTo(args[i]) == 0) {
					verbose = true;
				}
				if ("-h".compareTo(args[i]) == 0) {
					// Prints the full help and exits with status 0 before any other check.
					usage(true,null);
				}
				if ("-d".compareTo(args[i]) == 0) {
					// A flag given last, with no value after it, raises
					// ArrayIndexOutOfBoundsException, caught below as a usage error.
					domPath = args[i+1];
				}
				if ("-f".compareTo(args[i]) == 0) {
					file = args[i+1];
				}
				if ("-s".compareTo(args[i]) == 0) {
					toFind = args[i+1];
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			usage(false,null);
		}

		if (verbose) {
			System.out.print("Checking args....");
		}
		// A search needs at least a source flag, its value and -s, so fewer than three arguments
		// is an error; for example -f x alone has two.
		if (args.length < 3) {
			usage(false,"Not enough args!");
			System.exit(-1);
		}
		if (verbose) {
			System.out.print(".");
		}
		// The XOR demands exactly one of -d and -f: both or neither is rejected.
		if (!(domPath!=null ^ file !=null)) {
			usage(false,"you must use either -d either -f ");
			System.exit(-1);
		}
		if (verbose) {
			System.out.print(".");
		}
		if (toFind==null) {
			usage(false,"You must specify the string to find with -s");
			System.exit(-1);
		}

		if (verbose) {
			System.out.print(".");
		}

		if (verbose) {
			System.out.println("OK");
		}

	}

	/**
	 * The message goes to stderr and the usage text to stdout. The process always exits here, with
	 * 0 for help and -1 for errors.
	 */
	private static void usage(boolean full, String message) {
		if (message!=null){
			System.err.println(message);
		}
		System.out.println("USAGE: \n\tjava be.renravo.middleware.configAnalyzer.DDFinder [ -d domaine_path ] || [-f file_path] -s String_to_find [-v] \n\t -h to display help");

		if (full) {
			System.out.println("where:");
			System.out.println("	-d = path to the config.xml domain's file to analyse (must be launched on the admin server)");
			System.out.println("	-f = path to the file to analyze (.ear|jar|war)");
			System.out.println("	-s = string to file in the DD");
			System.out.println("	-v = verbose mode");
			System.out.println("	-h = Display this help screen");
			System.out.println("NOTE: Either -d or -f can be use at the same time");
		}

		System.exit(full?0:-1);

	}

}
