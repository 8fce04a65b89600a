package be.renravo.middleware.configAnalyzer;

import be.renravo.middleware.configAnalyzer.elements.Domain;

import java.util.HashMap;

/**
 * Holds the state filled by the V8 and V10 parsers. ConfigAnalyzer reads domaine and filename from
 * it.
 */
public class ConfigParser {
	
	protected HashMap machines;
	
	protected HashMap servers;
	
	protected HashMap clusters;

	protected HashMap apps;

	protected String filename;

	protected HashMap connectionPool;

	protected HashMap jmsservers;

	protected Domain domaine;

	protected HashMap jdbcDatasource;

	protected HashMap connectionfactories;


}
