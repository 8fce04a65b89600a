/*
 * Reads a domain configuration XML with JDOM and turns its top-level elements into model objects
 * held in maps keyed by name, then hands those maps, or arrays of their values, to a Domain. All
 * the work happens in the constructor, in a fixed order. Machines, clusters and servers come
 * first, because later elements refer to them by name. Connection pools, JMS factories,
 * application components and JMS servers then resolve their comma-separated Targets lists through
 * the server and cluster maps. Pools are read before data sources, which look them up by PoolName,
 * and JMS destinations end up in one resource array keyed by JNDI name.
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
import org.jdom.input.SAXBuilder;

/**
 * Builds the whole domain model from a config.xml in the constructor; a parse or I/O error ends it
 * with an IllegalStateException, so that no caller works on a partial domain.
 */
public class Config8Parser extends ConfigParser {
    /**
     * Each map is created fresh before parsing, so lookups only see elements from this file; the
     * order of the loops that fill them is what lets a later element find an earlier one by name.
     */
    public Config8Parser(String filename) throws FileNotFoundException {
        machines = new HashMap<String, Machine>();
        servers = new HashMap<String, Server>();
        clusters = new HashMap<String, Cluster>();
        apps = new HashMap<String, Application>();
        this.filename = filename;
        jmsservers = new HashMap<String, JmsServer>();
        connectionPool = new HashMap<String, JdbcConnectionPool>();
        jdbcDatasource = new HashMap<String, JdbcDatasource>();
        connectionfactories = new HashMap<String, JMSConnectionFactory>();
        SAXBuilder sxb = new SAXBuilder();
        // ne pas résoudre les entités externes
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            Document config = sxb.build(new File(filename));
            Element racine = config.getRootElement();

            // The Domain takes the root element's Name and ConfigurationVersion attributes;
            // getAttributeValue gives null when an attribute is absent.
            domaine = new Domain(racine.getAttributeValue("Name"), racine.getAttributeValue("ConfigurationVersion"));
            List unixMach = racine.getChildren("UnixMachine");
            Iterator it = unixMach.iterator();
            while(it.hasNext()) {
                Element machine = (Element)it.next();
                // UnixMachine and Machine entries share one map keyed by Name, so a later entry
                // with the same name replaces an earlier one of either kind.
                machines.put(machine.getAttributeValue("Name"), new Machine(machine.getAttributeValue("Name")));
            }
            List Mach = racine.getChildren("Machine");
            it = Mach.iterator();
            while(it.hasNext()) {
                Element machine = (Element)it.next();
                machines.put(machine.getAttributeValue("Name"), new Machine(machine.getAttributeValue("Name")));
            }
            List clustList = racine.getChildren("Cluster");
            it = clustList.iterator();
            while(it.hasNext()) {
                Element cluster = (Element)it.next();
                clusters.put(cluster.getAttribute("Name").getValue(), new Cluster(cluster.getAttributeValue("Name"), cluster.getAttributeValue("ClusterAddress")));
            }
            List servList = racine.getChildren("Server");
            it = servList.iterator();
            while (it.hasNext()) {
                Element server = (Element) it.next();
                // The Machine attribute is looked up in the machines map filled above; a server
                // naming an unknown machine, or none, gets a null machine.
                Server srv = new Server(server.getAttributeValue("Name"), server.getAttributeValue("ListenAddress"), machines.get(server.getAttributeValue("Machine")), server.getAttributeValue("ListenPort"));
                servers.put(server.getAttribute("Name").getValue(), srv);
                // assigner le serveur au cluster
                String clust = server.getAttributeValue("Cluster");
                if ((clust != null) && (!clust.equals(""))) {
                    // The named cluster must already be in the clusters map, which is why clusters
                    // are read before servers; a null or empty Cluster attribute leaves the server
                    // outside any cluster.
                    clusters.get(clust).addServer(srv);
                }
            }
            List pools = racine.getChildren("JDBCConnectionPool");

            it = pools.iterator();
            while(it.hasNext()) {
                Element pool = (Element)it.next();
                // Targets are expanded to servers here, so a pool targeted at a cluster gets the
                // servers the server loop above added to that cluster; a pool with no Targets
                // attribute gets null.
                connectionPool.put(pool.getAttributeValue("Name"), new JdbcConnectionPool(pool.getAttributeValue("Name"), pool.getAttributeValue("URL"), getAllServerTargetsHashMap(pool.getAttributeValue("Targets")), pool.getAttributeValue("Properties")));
            }
            List datasources = racine.getChildren("JDBCDataSource");
            it = datasources.iterator();
            while(it.hasNext()) {
                Element ds = (Element)it.next();
                // Plain and transactional data sources share one map keyed by Name; a PoolName
                // that matches no pool read above leaves the data source with a null pool.
                jdbcDatasource.put(ds.getAttributeValue("Name"), new JdbcDatasource(ds.getAttributeValue("Name"), ds.getAttributeValue("JNDIName"), connectionPool.get(ds.getAttributeValue("PoolName"))));
            }
            List txdatasources = racine.getChildren("JDBCTxDataSource");
            it = txdatasources.iterator();
            while(it.hasNext()) {
                Element ds = (Element)it.next();
                jdbcDatasource.put(ds.getAttributeValue("Name"), new JdbcDatasource(ds.getAttributeValue("Name"), ds.getAttributeValue("JNDIName"), connectionPool.get(ds.getAttributeValue("PoolName"))));
            }
            List connfactories = racine.getChildren("JMSConnectionFactory");
            it = connfactories.iterator();
            while(it.hasNext()) {
                Element ds = (Element)it.next();
                // Boolean.parseBoolean yields true only for the text true in any letter case, so a
                // missing XAConnectionFactoryEnabled attribute means false.
                connectionfactories.put(ds.getAttributeValue("Name"), new JMSConnectionFactory(ds.getAttributeValue("Name"), ds.getAttributeValue("JNDIName"), getAllServerTargetsHashMap(ds.getAttributeValue("Targets")), Boolean.parseBoolean(ds.getAttributeValue("XAConnectionFactoryEnabled"))));
            }
            List appList = racine.getChildren("Application");
            it = appList.iterator();
            while (it.hasNext()) {
                // Components are keyed by Name, so an EJBComponent with the same name as a
                // WebAppComponent of this application replaces it.
                HashMap appcomps = new HashMap();
                Element app = (Element) it.next();
                Application appli = new Application(app.getAttributeValue("Name"),
                    app.getAttributeValue("Path"));
                List appcompList = app.getChildren("WebAppComponent");
                Iterator it2 = appcompList.iterator();
                while (it2.hasNext()) {
                    Element appcomp = (Element) it2.next();
                    String trg = appcomp.getAttributeValue("Targets");
                    // Components without a Targets attribute are skipped entirely; unlike pools,
                    // their targets keep clusters as cluster targets rather than expanding them to
                    // servers.
                    if (trg != null) {
                    	appcomps.put(appcomp.getAttributeValue("Name"), new WebAppComp(appcomp.getAttributeValue("Name"), getAllTargets(trg), appcomp.getAttributeValue("URI")));
                    }
                }

                appcompList = app.getChildren("EJBComponent");
                it2 = appcompList.iterator();
                while (it2.hasNext()) {
                    Element appcomp = (Element) it2.next();
                    String trg = appcomp.getAttributeValue("Targets");
                    if (trg != null) {
                    	appcomps.put(appcomp.getAttribute("Name").getValue(), new EJBComp(appcomp.getAttributeValue("Name"), getAllTargets(trg), appcomp.getAttributeValue("URI")));
                    }
                }

                // The array is filled in the map's iteration order, not document order; the loop
                // runs exactly size() times, so each next() call has a value.
                AppComponent[] compVect = new AppComponent[appcomps.size()];
                int i;
                it2 = appcomps.values().iterator();
                for (i=0; i < appcomps.size(); i++) {
                    compVect[i] = (AppComponent)it2.next();
                }
                appli.setComponents(compVect);
                // checkPath runs only after the components are set on the application.
                appli.checkPath();
                apps.put(app.getAttribute("Name").getValue(), appli);
            }

            domaine.setApplications(apps);
            domaine.setClusters(clusters);
            Server[] ls = new Server[servers.size()];
            // Passing an array of the exact size lets toArray fill and return it instead of
            // allocating a new one.
            domaine.setServers(servers.values().toArray(ls));

            domaine.setJdbcConnectionpools(connectionPool);
            domaine.setJdbcDatasources(jdbcDatasource);
            domaine.setJmsconnectionfactories(connectionfactories);

            List jmsServers = racine.getChildren("JMSServer");
            it = jmsServers.iterator();
            // Shared across all JMS servers and keyed by JNDI name, so when two destinations have
            // the same JNDI name, on any server or distributed, only the last one read is kept.
            HashMap ressources = new HashMap();
            while (it.hasNext()) {
                Element fServer = (Element)it.next();
                HashMap destList = new HashMap();
                List fQs = fServer.getChildren("JMSQueue");
                Iterator it2 = fQs.iterator();
                while(it2.hasNext()) {
                    Element fq = (Element)it2.next();
                    JmsQueue tmp = new JmsQueue(fq.getAttributeValue("Name"), fq.getAttributeValue("JNDIName"));
                    ressources.put(fq.getAttributeValue("JNDIName"), tmp);
                    // Within one JMS server, destinations are keyed by Name, so a topic named like
                    // a queue of the same server replaces it in that server's list, while both
                    // stay in the shared resources if their JNDI names differ.
                    destList.put(fq.getAttributeValue("Name"), tmp);
                }
                fQs = fServer.getChildren("JMSTopic");
                it2 = fQs.iterator();
                while(it2.hasNext()) {
                    Element fq = (Element)it2.next();
                    JmsTopic tmp = new JmsTopic(fq.getAttributeValue("Name"), fq.getAttributeValue("JNDIName"));
                    ressources.put(fq.getAttributeValue("JNDIName"), tmp);
                    destList.put(fq.getAttributeValue("Name"), tmp);
                }

                int i;
                JmsRessource[] ressource = new JmsRessource[destList.size()];

                it2 = destList.values().iterator();
                for (i = 0; i < destList.size(); i++) {
                    ressource[i] = (JmsRessource)it2.next();
                }

                // The server's Targets go through the same expansion as pools, so a cluster target
                // becomes the entries of that cluster's server map.
                jmsservers.put(fServer.getAttributeValue("Name"), new JmsServer(fServer.getAttributeValue("Name"),
                	getAllServerTargetsHashMap(fServer.getAttributeValue("Targets")), ressource));
            }


            List jmsDistriQ = racine.getChildren("JMSDistributedQueue");
            it = jmsDistriQ.iterator();
            while (it.hasNext()) {
                Element fServer = (Element)it.next();
                fServer.getChildren("JMSDestination");
                JmsDistributed tmp = new JmsDistributed(fServer.getAttributeValue("Name"), fServer.getAttributeValue("JNDIName"));
                // Distributed destinations are only added to the shared resources; they are not
                // attached to any JMS server.
                ressources.put(fServer.getAttributeValue("JNDIName"), tmp);
            }
            /* va falloir faire une classe ressjmsqueue différente afin d'avoir une distributed queue */
            List jmsDistriT = racine.getChildren("JMSDistributedTopic");
            it = jmsDistriT.iterator();
            while (it.hasNext()) {
                Element fServer = (Element)it.next();
                fServer.getChildren("JMSDestination");
                JmsDistributed tmp = new JmsDistributed(fServer.getAttributeValue("Name"), fServer.getAttributeValue("JNDIName"));
                ressources.put(fServer.getAttributeValue("JNDIName"), tmp);
            } 

            // Gathers every queue, topic and distributed destination collected above into one
            // array, in hash map order, for the domain.
            it = ressources.values().iterator();
            int i=0;
            JmsRessource[] jmsressources = new JmsRessource[ressources.size()];

            while (it.hasNext()) {
                jmsressources[i++] = (JmsRessource)it.next();
            }
            domaine.setJmsressources(jmsressources);


        } catch (JDOMException | IOException e) {
            throw new IllegalStateException("Error Loading file " + filename + " : " + e.getMessage(), e);
        }


    }

    /**
     * Splits trg on commas and maps each token to the cluster of that name if there is one,
     * otherwise to the server of that name. A token matching neither is dropped, and tokens are
     * not trimmed, so "A, B" looks up " B" and finds nothing. Clusters stay targets in their own
     * right, and keying by name removes duplicates, so "S1,S1" yields one target.
     */
    private Target[] getAllTargets(String trg) {
        StringTokenizer st = new StringTokenizer(trg, ",");
        HashMap hm = new HashMap();
        while (st.hasMoreTokens()) {
            trg = st.nextToken();
            Cluster cluster = clusters.get(trg);
            if (cluster != null) {
                hm.put(cluster.getName(), cluster);
            } else {
                Server server = servers.get(trg);
                if (server != null) {
                    hm.put(server.getName(), server);
                }
                // faut (normalement) tjrs y avoir l'un des deux
            }
        }
        Target[] targets = new Target[0];
        // A zero-length array makes toArray allocate a new one of the right size with the Target
        // element type.
        return (Target[])hm.values().toArray(targets);
    }

    /**
     * Works like getAllTargets, except that a cluster is replaced by all the entries of its server
     * map; trg must not be null, because StringTokenizer throws a NullPointerException on null.
     */
    private Target[] getAllServerTargets(String trg) {
        StringTokenizer st = new StringTokenizer(trg, ",");
        HashMap hm = new HashMap();
        while (st.hasMoreTokens()) {
            trg = st.nextToken();
            Cluster cluster = clusters.get(trg);
            if (cluster != null) {
                hm.putAll(cluster.getServers());
            } else {
                Server server = servers.get(trg);
                if (server != null) {
                    hm.put(server.getName(), server);
                }
                // faut (normalement) tjrs y avoir l'un des deux
            }
        }
        Target[] targets = new Target[0];
        return (Target[])hm.values().toArray(targets);
    }

    
    /**
     * Works like getAllServerTargets, but returns the map itself and accepts null, returning null
     * rather than an empty map, which callers store as is. Example: with cluster C and server S3
     * defined, "C,S3" gives the entries of C's server map plus S3 under its name.
     */
    private HashMap getAllServerTargetsHashMap(String trg) {
    	if (trg == null) return null;
        StringTokenizer st = new StringTokenizer(trg, ",");
        HashMap hm = new HashMap();
        while (st.hasMoreTokens()) {
            trg = st.nextToken();
            Cluster cluster = clusters.get(trg);
            if (cluster != null) {
                hm.putAll(cluster.getServers());
            } else {
                Server server = servers.get(trg);
                if (server != null) {
                    hm.put(server.getName(), server);
                }
                // faut (normalement) tjrs y avoir l'un des deux
            }
        }
        return hm;
    }

    public static void main(String args[]) {
        try {
            // The path is relative, so it resolves against the working directory; an
            // IllegalStateException from a bad file is not caught here and ends the program with
            // its stack trace.
            new Config8Parser("greedy/egovdomain/config.xml");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
