/*
 * Base type of the V8 and V10 domain parsers, holding the maps of parsed machines, servers,
 * clusters, applications, pools, JMS servers, datasources and connection factories, plus the
 * Domain built from them. load chooses the parser for a file. ConfigAnalyzer reads filename and
 * domaine directly within the package.
 */
package be.renravo.middleware.configAnalyzer;

import be.renravo.middleware.configAnalyzer.elements.Application;
import be.renravo.middleware.configAnalyzer.elements.Domain;
import be.renravo.middleware.configAnalyzer.elements.JMSConnectionFactory;
import be.renravo.middleware.configAnalyzer.elements.JdbcConnectionPool;
import be.renravo.middleware.configAnalyzer.elements.JdbcDatasource;
import be.renravo.middleware.configAnalyzer.elements.JmsServer;
import be.renravo.middleware.configAnalyzer.elements.targets.Cluster;
import be.renravo.middleware.configAnalyzer.elements.targets.Machine;
import be.renravo.middleware.configAnalyzer.elements.targets.Server;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class ConfigParser {
	
	protected HashMap<String, Machine> machines;
	
	protected HashMap<String, Server> servers;
	
	protected HashMap<String, Cluster> clusters;

	protected HashMap<String, Application> apps;

	protected String filename;

	protected HashMap<String, JdbcConnectionPool> connectionPool;

	protected HashMap<String, JmsServer> jmsservers;

	protected Domain domaine;

	protected HashMap<String, JdbcDatasource> jdbcDatasource;

	protected HashMap<String, JMSConnectionFactory> connectionfactories;

	/**
	 * The V10 parser is tried first, and a NullPointerException from it selects the V8 parser.
	 */
	public static ConfigParser load(String file) {
		// Stays null if either parser throws FileNotFoundException, and callers get null back.
		// Other exceptions propagate.
		ConfigParser cp = null;
		try {
			 cp = new Config10Parser(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException  e){
			// not a V10 domain file: fall back to the V8 parser
			try {
				cp = new Config8Parser(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		return cp;
	}

	public Domain getDomaine() {
		return domaine;
	}

}
