package be.renravo.middleware.configAnalyzer.elements.targets;

import be.renravo.middleware.configAnalyzer.elements.Target;

import java.util.HashMap;

public class Machine implements Target {
	public String getListenAdress() {
		return listenAdress;
	}

	public void setListenAdress(String listenAdress) {
		this.listenAdress = listenAdress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;
	private String listenAdress;
	public Machine() {

	}
	public Machine( String name, String listenAdress) 
	{
		//constructor
		this.name=name;
		this.listenAdress=listenAdress;
	}
	public Machine( String name) 
	{
		//constructor
		this.name=name;
	}

	// the servers bound to this machine, keyed by name
	private HashMap servers = new HashMap();

	public void addServer(Server server) {
		servers.put(server.getName(), server);
	}
	/**
	 * A machine targets only itself, so the map holds one entry under its own name.
	 */
	public HashMap getMachines() {
		HashMap machines=new HashMap();
		machines.put(this.getName(), this);
		return machines;
	}


	/** 
	 * @param name
	 * @return true if the given server is bound to this machine; false otherwise.
	 */
	public boolean isServerTargeted(String name)
	{
		if(servers.get(name) !=null){
			return true;
		}
		return false;		
	}

	/**
	 * Prints as the bare name, which is null after the no-argument constructor.
	 */
	public String toString() {
		return name;
	}

}
