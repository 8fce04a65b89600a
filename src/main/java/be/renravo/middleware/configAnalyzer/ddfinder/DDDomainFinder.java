package be.renravo.middleware.configAnalyzer.ddfinder;

/**
 * Holds a path and calls findApps once, during construction.
 */
public class DDDomainFinder {
	private String path;
	private void findApps()
	{
		
	}
	public DDDomainFinder(String path)
	{
		this.path=path;
		findApps();
	}
}
