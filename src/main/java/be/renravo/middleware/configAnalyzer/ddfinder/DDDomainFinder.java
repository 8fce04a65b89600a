package be.renravo.middleware.configAnalyzer.ddfinder;

import be.renravo.middleware.configAnalyzer.ConfigParser;
import be.renravo.middleware.configAnalyzer.elements.Application;

import java.util.Iterator;

/**
 * Reads a domain's config.xml, V10 or V8 as ConfigAnalyzer -f does, and searches the deployment
 * descriptors of each of its applications with DDFileFinder, once, during construction.
 */
public class DDDomainFinder {
	private String path;
	private String toFind;
	private boolean verbose;
	private void findApps()
	{
		for (Iterator it = ConfigParser.load(path).getDomaine().getApplications().values().iterator(); it.hasNext();) {
			new DDFileFinder(((Application) it.next()).getPath(), verbose).find(toFind);
		}
	}
	public DDDomainFinder(String path, String toFind, boolean verbose)
	{
		this.path=path;
		this.toFind=toFind;
		this.verbose=verbose;
		findApps();
	}
}
