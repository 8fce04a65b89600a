package be.renravo.middleware.configAnalyzer.elements;

import be.renravo.middleware.configAnalyzer.applicationAnalyzer.AppAnalyzer;
import be.renravo.middleware.configAnalyzer.elements.components.AppComponent;

import java.io.File;

/**
 * An application with its components, deployment targets, and the resources it uses and binds.
 */
public class Application {
	private String name;
	private AppComponent[] components;
	private String path;
	private String smName;
	private String bapName;
	private Target[] targets;
	private Ressource[] usedRessources;
	private Ressource[] bindedRessources;
	
	public Application(String name,AppComponent[] components,String path) {
		this.name=name;
		if(components==null){
			// With no components, a one-element array holding null is used, so components.length
			// is 1.
			this.components= new AppComponent[1];
		}else{
			this.components=components;
		}
		this.path=path;
		// targets stays null until setComponents is called.
		this.targets=null;		
		this.usedRessources=new Ressource[0];
		this.bindedRessources=new Ressource[0];
	}
	public Application(String name,String path)
	{
		this.name=name;
		this.path=path;
		this.targets=null;	
		this.usedRessources=new Ressource[0];
		this.bindedRessources=new Ressource[0];
		this.components=new AppComponent[1];
	}
	
	/**
	 * This constructor leaves components and path null.
	 */
	public Application(String name)
	{
		this.name=name;
		this.targets=null;	
		this.usedRessources=new Ressource[0];
		this.bindedRessources=new Ressource[0];
	}

	/**
	 * @return the components
	 */
	public AppComponent[] getComponents() {
		return components;
	}

	/**
	 * @param appcomps the components to set
	 */
	public void setComponents(AppComponent[] appcomps) {
		this.components = appcomps;
		// Rebuilds targets as all components' targets in component order. For example, components
		// with 2 and 3 targets give 5 entries. Each component and its target array must be
		// non-null.
		int j=0;
		for(int i=0;i<appcomps.length;i++)
		{
			j+=appcomps[i].getTargets().length;
		}
		this.targets=new Target[j];
		j=0;
		for(int i=0;i<appcomps.length;i++)
		{
			Target[] tmp=appcomps[i].getTargets();
			for(int k=0;k<tmp.length;k++)
			{
				targets[j++]=tmp[k];
				System.out.println("in Application : appname = "+name+" target= "+tmp[k].getName());
			}
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * @return the targets where the application is deployed
	 */
	public Target[] getTargets()
	{
		return this.targets;
	}
	
	public void findUsedRessources(Domain domain)
	{
		//creating the AppAnalyzer runs the analysis
		new AppAnalyzer(this,domain);
		
	}

	public Ressource[] getUsedRessources() {
		return usedRessources;
	}

	public void setUsedRessources(Ressource[] usedRessources) {
		this.usedRessources = usedRessources;
	}

	public Ressource[] getBindedRessources() {
		return bindedRessources;
	}

	public void setBindedRessources(Ressource[] bindedRessources) {
		this.bindedRessources = bindedRessources;
	}
	
	/*
	 * If the path is a directory (not ending in "ar") and there is a single known component,
	 * the path is extended with the URI of that component
	 */
	public void checkPath(){
		// A path ending in "ar" (.ear, .war, .jar) is taken as an archive and left as is.
		if(path!=null && !path.endsWith("ar")){
			if(components.length==1 && components[0]!=null){
				path=path+File.separator+components[0].getURI();
			}
		}
	}
	public String getSmName() {
		return smName;
	}
	public void setSmName(String smName) {
		this.smName = smName;
	}
	public String getBapName() {
		return bapName;
	}
	public void setBapName(String bapName) {
		this.bapName = bapName;
	}
	
}
