/*
 * A web application component that adds nothing to AppComponent.
 */
package be.renravo.middleware.configAnalyzer.elements.components;

import be.renravo.middleware.configAnalyzer.elements.Target;

public class WebAppComp extends AppComponent
{
	public WebAppComp(String name, Target [] targets, String uri)
	{
		super(name, targets, uri);
	}
	public WebAppComp(String name)
	{
		super(name);
	}
}
