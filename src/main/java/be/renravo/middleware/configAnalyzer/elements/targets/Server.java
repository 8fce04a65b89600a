/*
 * A named server target with a listen address, a port, its machine and its cluster. The full
 * constructor registers the server with its machine. getMachines reports that one machine as a
 * single-entry map.
 */
package be.renravo.middleware.configAnalyzer.elements.targets;

import be.renravo.middleware.configAnalyzer.elements.Target;

import java.util.HashMap;

public class Server implements Target{

	public void setListenAdress(String listenAdress) {
		this.listenAdress = listenAdress;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	private String name;
	private String listenAdress;
	/**
	 * Public field, so other code can change the machine without going through setMachine.
	 */
	public Machine machine;
	/**
	 * A back-reference set only through setCluster, because Cluster.addServer does not assign it.
	 */
	private Cluster cluster;

	public Server( String name){	
		this.name=name;
	}
	/**
	 * Also adds this server to the machine's server map, so machine.isServerTargeted(name) then
	 * returns true; a null machine skips this step.
	 */
	public Server(String name, String adress,Machine machine,String listenPort){	
		this.name=name;
		this.listenAdress=adress;
		this.machine=machine;
		this.listenPort=listenPort;
		if (machine != null) {
			machine.addServer(this);
		}
	}

	private String listenPort;

	/**
	 * Needs machine to be set, because its name becomes the single key of the returned map.
	 */
	public HashMap getMachines() {
		HashMap machines=new HashMap();
		machines.put(machine.getName(), machine);
		return machines;
	}





	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getListenAdress(){
		return listenAdress;
	}
	public Machine getMachine() {
		return machine;
	}



	/**
	 * Unlike the constructor, this does not add the server to the new machine's server map.
	 */
	public void setMachine(Machine machine) {
		this.machine = machine;
	}



	public String getListenPort() {
		return listenPort;
	}



	public void setListenPort(String listenPort) {
		this.listenPort = listenPort;
	}





}
