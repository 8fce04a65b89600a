/*
 * A named application component deployed to an array of targets at a URI.
 */
package be.renravo.middleware.configAnalyzer.elements.components;

import be.renravo.middleware.configAnalyzer.elements.Target;

public class AppComponent
{
	private String name;
	private Target [] targets;
	private String uri;
	public String getName()
	{
		return name;
	}
	public Target [] getTargets()
	{
		return targets;
	}
	public String getURI()
	{
		return uri;
	}
	public void setName(String name)
	{
		this.name=name;
	}
	public void setTargets(Target [] targets)
	{
		this.targets=targets;
	}
	public void setURI(String uri)
	{
		this.uri=uri;
	}
	public AppComponent(String name, Target [] targets, String uri)
	{
		this.name=name;
		this.targets=targets;
		this.uri=uri;
	}
	/**
	 * Leaves targets and uri null until setTargets and setURI are called.
	 */
	public AppComponent(String name){
		this.name=name;
	}
}
