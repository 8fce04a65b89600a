/*
 * Reads a domain config.xml with JDOM and builds a Domain graph entirely inside the constructor,
 * filling the name-keyed maps inherited from ConfigParser in a fixed order. Machines and clusters
 * are read first so that servers can link to them. Servers must exist before any target list is
 * resolved, because the three target helpers look names up in the clusters and servers maps. JDBC
 * resources read an extra descriptor file beside config.xml, applications become one component per
 * targeted sub-deployment, and JMS elements are read from attributes without a namespace. Any JDOM
 * or I/O error is rethrown as an IllegalStateException.
 */
package be.renravo.middleware.configAnalyzer;

import be.renravo.middleware.configAnalyzer.elements.Application;
import be.renravo.middleware.configAnalyzer.elements.Domain;
import be.renravo.middleware.configAnalyzer.elements.JMSConnectionFactory;
import be.renravo.middleware.configAnalyzer.elements.JdbcConnectionPool;
import be.renravo.middleware.configAnalyzer.elements.JdbcDatasource;
import be.renravo.middleware.configAnalyzer.elements.JmsDistributed;
import be.renravo.middleware.configAnalyzer.elements.JmsQueue;
import be.renravo.middleware.configAnalyzer.elements.JmsRessource;
import be.renravo.middleware.configAnalyzer.elements.JmsServer;
import be.renravo.middleware.configAnalyzer.elements.JmsTopic;
import be.renravo.middleware.configAnalyzer.elements.Target;
import be.renravo.middleware.configAnalyzer.elements.components.AppComponent;
import be.renravo.middleware.configAnalyzer.elements.components.EJBComp;
import be.renravo.middleware.configAnalyzer.elements.components.WebAppComp;
import be.renravo.middleware.configAnalyzer.elements.targets.Cluster;
import be.renravo.middleware.configAnalyzer.elements.targets.Machine;
import be.renravo.middleware.configAnalyzer.elements.targets.Server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * All parsing happens in the constructor; afterwards the results live in the inherited maps and in
 * domaine.
 */
public class Config10Parser extends ConfigParser  {

	/**
	 * Every map is created before parsing starts, so the target helpers never read a null map. The
	 * filename is kept because the descriptor and application paths are derived from it.
	 */
	public Config10Parser(final String filename) throws FileNotFoundException {
		machines = new HashMap<String, Machine>();
		servers = new HashMap<String, Server>();
		clusters = new HashMap<String, Cluster>();
		apps = new HashMap<String, Application>();
		this.filename=filename;
		jmsservers= new HashMap<String, JmsServer>();
		connectionPool= new HashMap<String, JdbcConnectionPool>();
		jdbcDatasource= new HashMap<String, JdbcDatasource>();
		connectionfactories= new HashMap<String,JMSConnectionFactory>();
		final SAXBuilder sxb = new SAXBuilder();
		try {
			final Document config = sxb.build(new File(filename));
			// Element of config.xml -> 1 per config.xml file
			final Element root = config.getRootElement();
			// Each child lookup in config.xml passes the root's namespace, since JDOM matches
			// children by both name and namespace; a missing name or domain-version element makes
			// getChild return null, and the constructor then fails here.
			final Namespace np = root.getNamespace();
			domaine = new Domain(root.getChild("name", np).getValue(), root.getChild("domain-version", np).getValue());


			// Machine from config.xml -> multiple per config.xml file

			final List<Element> unixMach = root.getChildren("machine", np);
			for (Iterator<Element> it = unixMach.iterator();it.hasNext();){
				final Element machine = it.next();
				// Machines are keyed by name; servers find their machine through this map, and an
				// absent or unknown machine name gives the server a null machine.
				machines.put(machine.getChild("name", np).getValue(),new Machine(machine.getChild("name", np).getValue()));
			}
			final List<Element> clustList =root.getChildren("cluster", np);
			for (Iterator<Element> it = clustList.iterator();it.hasNext();){
				final Element cluster = it.next();
				// Clusters start with no members; servers join them in the next loop.
				clusters.put(cluster.getChildText("name", np), new Cluster(cluster.getChildText("name", np), cluster.getChildText("cluster-messaging-mode", np)));
				//On ne peut ajouter les servers a ce stade car on peut d'autres attributs
			}
			System.out.println("clusters : "+clusters);
			// Servers -> Cluster relationship
			final List<Element> servList = root.getChildren("server", np);
			for (Iterator<Element> it = servList.iterator();it.hasNext();){
				final Element server = it.next();
				Server srv= new Server(server.getChild("name", np).getValue(),
						server.getChildText("listen-address", np),
						machines.get(server.getChildText("machine", np)),
						server.getChildText("listen-port", np));
				servers.put(server.getChild("name", np).getValue(),srv);
				// A server whose cluster child is missing or empty stays standalone; otherwise it
				// is added to a cluster built in the previous loop, so that loop must run first.
				final String clust = server.getChildText("cluster", np);
				if (clust != null && !clust.isEmpty()) {
					clusters.get(clust).addServer(srv);
				}
			}

			final List<Element> txdatasources = root.getChildren("jdbc-system-resource", np);
			for (Iterator<Element> it = txdatasources.iterator(); it.hasNext();) {
				// Datasource
				final Element ds = it.next();
				// Now we catch the extra info our external file
				final SAXBuilder sxbtmp = new SAXBuilder();
				// The descriptor path is resolved against the directory holding config.xml: for
				// "dom/config/config.xml" and descriptor "jdbc/ds.xml" it opens
				// "dom/config/jdbc/ds.xml". Each descriptor is parsed by its own builder and may
				// use its own namespace.
				final Document jdbcress = sxbtmp.build(new File(filename.substring(0,filename.lastIndexOf("config.xml"))+ds.getChild("descriptor-file-name",np).getValue()));
				final Element datasourceext = jdbcress.getRootElement();

				//Each eternal file has a namespace
				final Namespace np2 = datasourceext.getNamespace();
				// The pool is keyed by the name inside the descriptor. It takes the driver url,
				// the servers behind the datasource's target list with clusters expanded to their
				// members, and the value of the first property under
				// jdbc-driver-params/properties.
				connectionPool.put(datasourceext.getChildText("name", np2), new JdbcConnectionPool(datasourceext.getChildText("name", np2), datasourceext.getChild("jdbc-driver-params",np2).getChildText("url",np2), getAllServerTargetsHashMap(ds.getChildText("target",np)),datasourceext.getChild("jdbc-driver-params",np2).getChild("properties",np2).getChild("property",np2).getChildText("value",np2)));
				// The datasource is keyed by its config.xml name and linked to the pool just
				// stored, found again under the same descriptor name.
				jdbcDatasource.put(ds.getChild("name",np).getValue(), new JdbcDatasource(ds.getChildText("name",np),datasourceext.getChild("jdbc-data-source-params",np2).getChildText("jndi-name",np2),connectionPool.get(datasourceext.getChildText("name", np2))));

			}
			// Application relationship
			final List<Element> appList = root.getChildren("app-deployment", np);
			for (Iterator<Element> it = appList.iterator();it.hasNext();){
				final HashMap<String,AppComponent> appcomps= new HashMap<String,AppComponent>();
				final Element app = it.next();
				// The source-path is resolved against the directory above the config directory, or
				// against the one holding config.xml when it is not in a config directory; for
				// example "dom/config/config.xml" or "dom/config.xml" with "apps/a.war" gives
				// "dom/apps/a.war".
				final int configDir = filename.lastIndexOf("config"+File.separator+"config.xml");
				final Application appli = new Application(app.getChildText("name", np),filename.substring(0,configDir>=0?configDir:filename.lastIndexOf("config.xml"))+app.getChildText("source-path", np));
				final List<Element> appcompList = app.getChildren("sub-deployment", np);

				Iterator<Element> it2=appcompList.iterator();
				// Components of the Application (webapp or ejbs)
				if (it2.hasNext()==false) {	// app-deployment may have sub-deployment
											// if no subdeployment, there are components that need to be handled like EJB, WAR components

					if (app.getChildText("source-path", np).endsWith(".war")) {

						// With no sub-deployment, the whole deployment becomes one component named
						// after the application: a web component when the source path ends with
						// .war, an EJB component otherwise, targeted at the deployment's own
						// target list.
						appcomps.put(app.getChildText("name", np),
								new WebAppComp(app.getChildText("name", np), getAllTargets(app.getChildText("target", np)), app.getChildText("name", np)));
					} else {
						appcomps.put(app.getChildText("name", np),
								new EJBComp(app.getChildText("name", np), getAllTargets(app.getChildText("target", np)), app.getChildText("name", np)));

					}
				}
				else {
					while (it2.hasNext()) {
						final Element appcomp = it2.next();
						final String trg =  appcomp.getChildText("target", np);
						// Sub-deployments without a target produce no component.
						if (trg==null || trg.equalsIgnoreCase(""))
							continue;
						// Here the component kind comes from the sub-deployment name, not from the
						// source path; for example "shop.war" gives a WebAppComp and "orders-ejb"
						// gives an EJBComp.
						if (appcomp.getChildText("name", np).endsWith(".war"))
							appcomps.put(appcomp.getChildText("name", np),
								new WebAppComp(appcomp.getChildText("name", np), getAllTargets(trg), appcomp.getChildText("name", np)));
						else
							appcomps.put(appcomp.getChildText("name", np),
									new EJBComp(appcomp.getChildText("name", np), getAllTargets(appcomp.getChildText("target", np)), appcomp.getChildText("name", np)));
					}
				}
				// Components are copied into an array in the HashMap's iteration order, which is
				// unspecified; a repeated component name keeps only its last entry.
				final AppComponent[] compVect = new AppComponent[appcomps.size()];
				final Iterator<AppComponent> compIt=appcomps.values().iterator();
				for (int i=0;i<appcomps.size();i++){
					compVect[i]=compIt.next();
				}
				appli.setComponents(compVect);
				appli.checkPath();
				System.out.println(appli.toString());
				apps.put(app.getChildText("name", np), appli);
			}

			// Integrating servers, applications and infrastructure (datasources and jms)
			domaine.setApplications(apps);
			domaine.setClusters(clusters);
			final Server[] ls = new Server[servers.size()];
			domaine.setServers(servers.values().toArray(ls));
			domaine.setJdbcConnectionpools(connectionPool);
			domaine.setJdbcDatasources(jdbcDatasource);
			// The connection factory map is handed to the domain here while still empty and is
			// filled further down.
			domaine.setJmsconnectionfactories(connectionfactories);


			// These JMS lookups pass no namespace, so JDOM matches only children outside any
			// namespace; their data comes from attributes such as Name, JNDIName and Targets.
			final List<Element> jmsServers = root.getChildren("JMSServer");
			// ressources gathers the JMS destinations of every server keyed by JNDI name, so a
			// later destination with the same JNDI name replaces an earlier one; destList holds
			// one server's own destinations keyed by Name.
			final HashMap<String,JmsRessource> ressources = new HashMap<String,JmsRessource>();
			for (Iterator<Element> it=jmsServers.iterator();it.hasNext();){
				final Element fServer= it.next();
				final HashMap<String,JmsRessource> destList =new HashMap<String,JmsRessource>();
				List<Element> fQs= fServer.getChildren("JMSQueue");
				/*Destinations*/
				for (Iterator<Element> it2 = fQs.iterator();it2.hasNext();){
					final Element fq= it2.next();
					final JmsQueue tmp = new JmsQueue(fq.getAttributeValue("Name"),fq.getAttributeValue("JNDIName"));
					ressources.put(fq.getAttributeValue("JNDIName"),tmp);
					destList.put(fq.getAttributeValue("Name"),tmp);
				}
				fQs=fServer.getChildren("JMSTopic");
				for (Iterator<Element> it2 = fQs.iterator();it2.hasNext();){
					final Element fq= it2.next();
					final JmsTopic tmp = new JmsTopic(fq.getAttributeValue("Name"),fq.getAttributeValue("JNDIName"));
					ressources.put(fq.getAttributeValue("JNDIName"),tmp);
					destList.put(fq.getAttributeValue("Name"),tmp);
				}


				// Integrating JMSRessources into Jms Server
				final JmsRessource[] ressource=new JmsRessource[destList.size()];
				final Iterator<JmsRessource> it2=destList.values().iterator();
				for (int i=0;i<destList.size();i++){
					ressource[i]=it2.next();
				}
				// The Targets attribute is expanded to member servers; if the attribute is
				// missing, the JMS server gets null targets.
				jmsservers.put(fServer.getAttributeValue("Name"),
						new JmsServer(fServer.getAttributeValue("Name"), getAllServerTargetsHashMap(fServer.getAttributeValue("Targets")),ressource));
			}

			final List<Element> connfactories = root.getChildren("JMSConnectionFactory");
			for (Iterator<Element> it=connfactories.iterator();it.hasNext();){
				// Connection factory
				final Element ds = it.next();
				// Boolean.parseBoolean ignores case and yields false when
				// XAConnectionFactoryEnabled is missing or is anything other than "true".
				connectionfactories.put(ds.getAttributeValue("Name"),
						new JMSConnectionFactory(ds.getAttributeValue("Name"), ds.getAttributeValue("JNDIName"), getAllServerTargetsHashMap(ds.getAttributeValue("Targets")),Boolean.parseBoolean(ds.getAttributeValue("XAConnectionFactoryEnabled"))));
			}
			// Distributed queues and topics go only into the shared ressources map under their
			// JNDI name, so they can replace a plain queue or topic that has the same JNDI name.
			final List<Element> jmsDistriQ = root.getChildren("JMSDistributedQueue");
			/*Destinations*/
			for (Iterator<Element> it=jmsDistriQ.iterator();it.hasNext();){
				final Element fServer= it.next();
				fServer.getChildren("JMSDestination");
				/*Destinations*/

				final JmsDistributed tmp = new JmsDistributed(fServer.getAttributeValue("Name"),fServer.getAttributeValue("JNDIName"));
				ressources.put(fServer.getAttributeValue("JNDIName"),tmp);
			}
			// JmsTopics:
			final List<Element> jmsDistriTs = root.getChildren("JMSDistributedTopic");
			/*Destinations*/
			for (Iterator<Element> it=jmsDistriTs.iterator();it.hasNext();){
				final Element fServer= it.next();
				fServer.getChildren("JMSDestination");
				/*Destinations*/

				final JmsDistributed tmp = new JmsDistributed(fServer.getAttributeValue("Name"),fServer.getAttributeValue("JNDIName"));
				ressources.put(fServer.getAttributeValue("JNDIName"),tmp);


			}

			// The shared resources are copied into an array sized to the map and set on the domain
			// as its JMS resources.
			final Iterator<JmsRessource> it=ressources.values().iterator();
			int i=0;
			final JmsRessource[] jmsressources =new JmsRessource[ressources.size()];
			while (it.hasNext()) {
				jmsressources[i++]=it.next();
			}
			domaine.setJmsressources(jmsressources);

		} catch (final JDOMException | IOException e) {
			// A parse or read error ends the constructor, so that no caller works on a partial domain.
			throw new IllegalStateException("Error Loading file " + filename + " : " + e.getMessage(), e);
		}

	}
	// HashMap keyed by name to avoid duplicates
	private Target[] getAllTargets(String trg) {
		// Each comma-separated token is looked up first as a cluster, then as a server; unknown
		// tokens are dropped, and tokens are not trimmed, so "c1, s3" looks up " s3". For
		// "c1,s3,c1" the result holds cluster c1 and server s3, two targets. A null string makes
		// the StringTokenizer constructor throw a NullPointerException.
		final StringTokenizer st = new StringTokenizer(trg, ",");
		final HashMap<String, Target> hm = new HashMap<String, Target>();

		while (st.hasMoreTokens()) {
			trg = st.nextToken();
			final Cluster cluster = clusters.get(trg);
			if (cluster != null) {
				hm.put(cluster.getName(), cluster);
			} else {
				final Server server = servers.get(trg);
				if (server != null) {
					hm.put(server.getName(), server);
				}
			}

		}
		final Target a[] = new Target[0];
		return hm.values().toArray(a);
	}
	/**
	 * Tokenizes like getAllTargets, but a cluster token adds the entries of that cluster's server
	 * map instead of the cluster itself. For "c1,s3", with c1 holding s1 and s2, the result
	 * contains s1, s2 and s3.
	 */
	private Target[] getAllServerTargets(String trg) {
		final StringTokenizer st = new StringTokenizer(trg, ",");
		final HashMap<String, Target> hm = new HashMap<String, Target>();

		while (st.hasMoreTokens()) {
			trg = st.nextToken();
			final Cluster cluster = clusters.get(trg);
			if (cluster != null) {
				hm.putAll(cluster.getServers());
			} else {
				final Server server = servers.get(trg);
				if (server != null) {
					hm.put(server.getName(), server);
				}
			}

		}
		final Target a[] = new Target[0];
		return hm.values().toArray(a);
	}
/**
 * Map form of the server-expanding lookup, used for connection pools, JMS servers and connection
 * factories. A null string returns null, while an empty string returns an empty map.
 */
private HashMap<String,Target> getAllServerTargetsHashMap(String trg) {
	if (trg == null)
		return null;
	final StringTokenizer st = new StringTokenizer(trg, ",");
	final HashMap<String, Target> hm = new HashMap<String, Target>();

	while (st.hasMoreTokens()) {
		trg = st.nextToken();
		final Cluster cluster = clusters.get(trg);
		if (cluster != null) {
			hm.putAll(cluster.getServers());
		} else {
			final Server server = servers.get(trg);
			if (server != null) {
				hm.put(server.getName(), server);
			}
		}

	}
	return hm;
}
	/**
	 * Parses a fixed relative path; the results show only through the clusters and applications
	 * printed during parsing.
	 */
	public static void main(final String[] args) {
		try {
			new Config10Parser("greedy/egovdomain/config.xml");
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
