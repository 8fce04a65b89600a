package be.renravo.middleware.configAnalyzer.elements;

import be.renravo.middleware.configAnalyzer.elements.targets.Machine;
import be.renravo.middleware.configAnalyzer.elements.targets.Server;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A domain's configuration: applications, JMS and JDBC resources, machines, servers and clusters.
 */
public class Domain {
	private HashMap applications;
	private final String name;
	private String version;
	private JmsServer[] jmsServers;
	private HashMap jdbcDatasources;
	private HashMap jdbcConnectionpools;
	
	private Machine[] machines;
	private Server[] servers;
	private HashMap clusters;
	
	private HashMap jmsconectionfactories;
	private JmsRessource[] jmsressources;
	
	
	/**
	 * Resource collections start empty. Applications, machines, servers and clusters stay null
	 * until they are set.
	 */
	public Domain(String name)
	{
		this.name=name;
		jmsServers=new JmsServer[0];
		jdbcDatasources=new HashMap();
		jdbcConnectionpools=new HashMap();
		jmsressources=new JmsRessource[0];
		jmsconectionfactories=new HashMap();
		
	}

	public Domain(String name, String version)
	{
		this.name=name;
		this.version=version;
		jmsServers=new JmsServer[0];
		jdbcDatasources=new HashMap();
		jdbcConnectionpools=new HashMap();
		jmsressources=new JmsRessource[0];
		jmsconectionfactories=new HashMap();
		
	}
	/**
	 * @return the applications
	 */
	public HashMap getApplications() {
		return applications;
	}


	/**
	 * @param applications the applications to set
	 */
	public void setApplications(HashMap applications) {
		this.applications = applications;
	}


	/**
	 * @return the jmsServers
	 */
	public JmsServer[] getJmsServers() {
		return jmsServers;
	}


	/**
	 * @param jmsServers the jmsServers to set
	 */
	public void setJmsServers(JmsServer[] jmsServers) {
		this.jmsServers = jmsServers;
	}


	/**
	 * @return the jdbcDatasources
	 */
	public HashMap getJdbcDatasources() {
		return jdbcDatasources;
	}


	/**
	 * @param jdbcDatasources the jdbcDatasources to set
	 */
	public void setJdbcDatasources(HashMap jdbcDatasources) {
		this.jdbcDatasources = jdbcDatasources;
	}

	/**
	 * @return the jdbcConnectionpools
	 */
	public HashMap getJdbcConnectionpools() {
		return jdbcConnectionpools;
	}


	/**
	 * @param jdbcConnectionpools the jdbcConnectionpools to set
	 */
	public void setJdbcConnectionpools(HashMap jdbcConnectionpools) {
		this.jdbcConnectionpools = jdbcConnectionpools;
	}


	/**
	 * @return the machines
	 */
	public Machine[] getMachines() {
		return machines;
	}


	/**
	 * @param machines the machines to set
	 */
	public void setMachines(Machine[] machines) {
		this.machines = machines;
	}


	/**
	 * @return the servers
	 */
	public Server[] getServers() {
		return servers;
	}


	/**
	 * @param servers the servers to set
	 */
	public void setServers(Server[] servers) {
		this.servers = servers;
	}


	/**
	 * @return the clusters
	 */
	public HashMap getClusters() {
		return clusters;
	}


	/**
	 * @param clusters the clusters to set
	 */
	public void setClusters(HashMap clusters) {
		this.clusters = clusters;
	}


	/**
	 * @return the jmsconectionfactories
	 */
	public HashMap getJmsconnectionfactories() {
		return jmsconectionfactories;
	}


	/**
	 * @param jmsconectionfactories the jmsconectionfactories to set
	 */
	public void setJmsconnectionfactories(HashMap jmsconectionfactories) {
		this.jmsconectionfactories = jmsconectionfactories;
	}


	/**
	 * @return the jmsressources
	 */
	public JmsRessource[] getJmsressources() {
		return jmsressources;
	}


	/**
	 * @param jmsressources the jmsressources to set
	 */
	public void setJmsressources(JmsRessource[] jmsressources) {
		this.jmsressources = jmsressources;
	}


	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}


	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the jmsconectionfactories
	 */
	public HashMap getJmsconectionfactories() {
		// Reads the same field as getJmsconnectionfactories. Both spellings of the getters and
		// setters share jmsconectionfactories.
		return jmsconectionfactories;
	}


	/**
	 * @param jmsconectionfactories the jmsconectionfactories to set
	 */
	public void setJmsconectionfactories(HashMap jmsconectionfactories) {
		this.jmsconectionfactories = jmsconectionfactories;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Looks up a resource by JNDI name in a fixed order: JDBC datasources, JMS connection
	 * factories, JMS queues and topics, then resources bound by applications. The first match
	 * wins. When nothing matches, a TypelessRessource is returned with value as both name and
	 * JNDI, so the result is never null. value must be non-null.
	 */
	public Ressource getRessource(String value)
	{
		 Ressource result=null;
		 // Every map value must be a JdbcDatasource, or the cast fails.
		 Iterator it=jdbcDatasources.values().iterator();
		 //search in datasources
		 while (it.hasNext() && result==null)
		 
		 {
			 JdbcDatasource tmp=(JdbcDatasource)it.next();
			 if(result==null && value.equals(tmp.getJNDI()))
			 {
				 result= tmp;
			 }
		}
		 // search in jmsconnectionfactories
		 if(result==null)
		 {
			 it=jmsconectionfactories.values().iterator();
			 while (it.hasNext() && result==null)
			 {
				 // Every map value must be a JMSConnectionFactory, or the cast fails.
				 JMSConnectionFactory tmp=(JMSConnectionFactory)it.next();
				 if(result==null && value.equals(tmp.getJNDI()))
				 {
					 result= tmp;
				 }			 
			 }
			 //search in jms ressources (queue and topics)
			 if(result==null)
			 {
				 for(int i=0;i<jmsressources.length;i++)
				 {
					 if(result==null && value.equals(jmsressources[i].getJNDI()))
					 {
						 result= jmsressources[i];
					 }
				 }
				 if(result==null)
				 {
					 //search in selfdefined ressources
					 it=applications.values().iterator();
					 while (it.hasNext() && result==null)
					 {
						 Application tmp=(Application)it.next();
						 Ressource[] tmpR=tmp.getBindedRessources();
						 for(int i=0;i<tmpR.length;i++)
						 {
							 if(result==null && value.equals(tmpR[i].getJNDI()))
							 {
								 result= tmpR[i];
							 }
						 }
					 }
					 if(result==null)
					 {
						 //consider ressource is typeless
						 result=new TypelessRessource(value,value);
						 return result;
					 }
				 }else{
					 return result;
				 }
			 }else
			 {
				 return result;
			 }
		 }else{
			 return result;
		 }		 
		return result;
	}
}
