/*
 * A named group of servers kept in a raw map keyed by server name. addServer fills the map, and
 * getMachines gathers the machines of all member servers.
 */
package be.renravo.middleware.configAnalyzer.elements.targets;

import be.renravo.middleware.configAnalyzer.elements.Target;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Cluster implements Target  {
	private HashMap servers;

	public HashMap getServers() {
		return servers;
	}

	/**
	 * A second server with the same name replaces the first entry.
	 */
	public void addServer(Server server) {
		this.servers.put(server.getName(), server);
	}

	public void setServers(HashMap servers) {
		this.servers = servers;
	}

	private String name;
	public Cluster(String name,String Listenaddress) {
		setName(name);
		// Starts with an empty map so that addServer can put into it right away.
		servers=new HashMap();
	}
	/**
	 * Merges each member server's one-entry map, so servers on a shared machine give one entry;
	 * for example, two servers on m1 give {m1}.
	 */
	public HashMap getMachines() {
		Collection liste=servers.values();
		Iterator it=liste.iterator();
		HashMap machines=new HashMap();
		while (it.hasNext()) {
			Server tmp=(Server) it.next();
			machines.putAll(tmp.getMachines());
		}
		return machines;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
