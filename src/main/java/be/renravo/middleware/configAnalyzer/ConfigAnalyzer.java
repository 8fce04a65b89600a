/*
 * Command-line front end that either parses one domain file given with -f, or runs a console menu
 * that fetches domain config.xml files from an admin server or analyzes a local copy. Both
 * analysis paths end in generateXmlOutput, which turns a parsed Domain into a summary XML file of
 * instances, clusters, connection pools, applications and the JMS resources those applications
 * use. The menus read single characters from System.in and step from MainMenu to a server list,
 * then to a domain list under WORKING_DIR. FetchFileMenu fills that same tree.
 */
package be.renravo.middleware.configAnalyzer;

import be.renravo.middleware.configAnalyzer.elements.Application;
import be.renravo.middleware.configAnalyzer.elements.Domain;
import be.renravo.middleware.configAnalyzer.elements.JdbcDatasource;
import be.renravo.middleware.configAnalyzer.elements.JmsDistributed;
import be.renravo.middleware.configAnalyzer.elements.JmsQueue;
import be.renravo.middleware.configAnalyzer.elements.JmsTopic;
import be.renravo.middleware.configAnalyzer.elements.Ressource;
import be.renravo.middleware.configAnalyzer.elements.Target;
import be.renravo.middleware.configAnalyzer.elements.targets.Cluster;
import be.renravo.middleware.configAnalyzer.elements.targets.Machine;
import be.renravo.middleware.configAnalyzer.elements.targets.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ConfigAnalyzer {

	/**
	 * Resolved once, when the class loads, from the current directory: run from /home/x this gives
	 * /home/x/./servers.
	 */
	private static final String WORKING_DIR = new File(".")
			.getAbsolutePath()
			+ File.separatorChar + "servers";
	private static final String OUTPUTPREFIX = "out_";
	private boolean verbose = false;
	private boolean analapp = false;

	/**
	 * Menu mode: the flags are stored and the interactive menu starts at once inside the
	 * constructor.
	 */
	public ConfigAnalyzer(boolean verbose, boolean analapp) {
		this.verbose = verbose;
		this.analapp = analapp;
		MainMenu();
	}
	
	/**
	 * Non-interactive mode: ConfigParser.load picks the V10 or V8 parser for the file, and its
	 * domain is written out straight away, with no menu.
	 */
	public ConfigAnalyzer(String file) {
		this.verbose = false;
		this.analapp = true;
		generateXmlOutput(ConfigParser.load(file).domaine);
	}

	/**
	 * Flags may appear in any order. When -f is present with a following argument, that argument is
	 * the file path, and -v and -a are not used.
	 */
	public static void main(String[] args) {
		System.out.println("Welcome to the configAnalyzer!!!");
		boolean verbose = false;
		boolean analapp = false;
		String file = null;
		// Flags are matched exactly, one argument at a time, so combined forms such as -va are not
		// recognised.
		for (int i = 0; i < args.length; i++) {
			if ("-v".compareTo(args[i]) == 0) {
				verbose = true;
			}

			if ("-a".compareTo(args[i]) == 0) {
				analapp = true;
			}

			// A trailing -f with nothing after it is ignored; if -f appears twice, the later path
			// wins.
			if ("-f".compareTo(args[i]) == 0 && i + 1 < args.length) {
				file = args[i+1];
			}
			
		}

		if (file != null) {
			new ConfigAnalyzer(file);
		}else {
			new ConfigAnalyzer(verbose, analapp);
		}
	}

	/**
	 * Option 1 goes to FetchFileMenu, option 2 to AnalyzeFileMenu. Any other input returns
	 * without doing anything.
	 */
	public void MainMenu() {
		System.out.println("What would you like to do?");
		System.out.println("	1. Fetch config.xml files from an admin server");
		System.out.println("	2. Analyze a particular file");
		char c = ' ';
		try {
			// Only one byte is read; if the read fails, c stays a space and falls to the default
			// case.
			c = (char) System.in.read();
			// Discards the two bytes that follow the choice, so the next menu read starts on fresh
			// input.
			System.in.skip(2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		switch (c) {
		case '1':
			FetchFileMenu();
			break;
		case '2':
			AnalyzeFileMenu();
			break;
		default:
			break;
		}

	}

	private void AnalyzeFileMenu() {
//		Choose an admin server
		System.out.println("Here are available admin servers:");
		File workingDir = new File(WORKING_DIR);
		// Only subdirectories count, one per admin host, as FetchFileMenu creates them; plain
		// files in WORKING_DIR are not listed.
		File serverlist[] = workingDir.listFiles(new FileFilter() {

			public boolean accept(File entry) {
				return entry.isDirectory();
			}

		});

		// listFiles returns null when WORKING_DIR does not exist or cannot be read.
		if (serverlist == null) {
			System.out.println("Problem occured while getting server list");
		} else if (serverlist.length != 0) {
			for (int i = 0; i < serverlist.length; i++) {
				System.out.println("	" + i + ". " + serverlist[i].getName());
			}
		} else {
			System.out.println("No files available on local file system");
		}

		char c = ' ';
		try {
			c = (char) System.in.read();
			System.in.skip(2);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The digit typed is an index into the directory list printed above, in the same listFiles
		// order. Any other entry, or no list, returns without doing anything.
		if (serverlist != null && Character.getNumericValue(c) >= 0 && Character.getNumericValue(c) < serverlist.length) {
			// Character.getNumericValue also maps letters, so 'a' gives 10 and selects entries
			// past 9, while a space or punctuation gives -1 and is rejected.
			AnalyzeFileMenuStep2(serverlist[Character.getNumericValue(c)]);
		} 

	}

	private void AnalyzeFileMenuStep2(File file) {
		System.out.println("Here are available domains for server "
				+ file.getName() + ":");
		// Each subdirectory of the chosen host is one domain folder.
		File domainlist[] = file.listFiles(new FileFilter() {
			public boolean accept(File entry) {
				return entry.isDirectory();
			}

		});
		if (domainlist == null) {
			System.out.println("Problem occured while getting server list");
		} else if (domainlist.length != 0) {
			for (int i = 0; i < domainlist.length; i++) {
				System.out.println("	" + i + ". " + domainlist[i].getName());
			}
		} else {
			System.out.println("No files available on local file system");
		}

		char c = ' ';
		try {
			c = (char) System.in.read();
			System.in.skip(2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Config8Parser cp8=null;
		ConfigParser cp10=null;
		boolean v8dom = true;
		if (domainlist != null && Character.getNumericValue(c) >= 0 && Character.getNumericValue(c) < domainlist.length) {
			try {
				if( new File(domainlist[Character.getNumericValue(c)].getCanonicalPath()+File.separator+"config.xml").exists()){
					// A config.xml directly inside the domain folder marks a V8 layout.
					cp8 = new Config8Parser(domainlist[Character.getNumericValue(c)].getCanonicalPath()+File.separator+"config.xml");
				} else {
					v8dom = false;
					// Otherwise the V10 layout config/config.xml is assumed. If either constructor
					// throws, the catch below prints it and no parser is assigned.
					cp10 = new Config10Parser(domainlist[Character.getNumericValue(c)].getCanonicalPath()+File.separator+"config"+File.separator+"config.xml");
				}
			} catch (Exception e) {
				System.out.println("Erreur de chargement du fichier: ");
				e.printStackTrace();
			}
		} 
		// No parser when the entry is outside the list or the file could not be read: nothing to write.
		if (cp8 == null && cp10 == null) {
			return;
		}
		// v8dom only becomes false on the V10 branch, so the parser read here is always the one
		// that was built.
		if (v8dom) {
			System.out.println("Loading "+cp8.filename+" has a V8 domain");
			generateXmlOutput(cp8.domaine);
		} else {
			System.out.println("Loading "+cp10.filename+" has a V10 domain");
			generateXmlOutput(cp10.domaine);
		}
	}

	/**
	 * Builds a JDOM tree under a domaine root and writes it pretty-printed. Servers, clusters,
	 * pools and applications are gathered first. The JMS section comes last, because it is fed by
	 * the application loop. Any IOException while writing is printed rather than thrown.
	 */
	private void generateXmlOutput(Domain domaine) {
		try {
			// Maps a JNDI name to the resource that carries it, across all applications. A later
			// resource with the same name replaces the earlier one.
			HashMap queues = new HashMap();
			Element root = new Element("domaine");
			root.setAttribute("Name", domaine.getName());
			root.setAttribute("version", domaine.getVersion());
			Document output = new Document(root);
			Collection content = new Vector();
			Iterator it;
			/******************************************* SERVERS ***************************************************************************************/
			Server[] servers = domaine.getServers();

			// Missing listen ports and machines are written as the literal text null, so every
			// instance element has all three attributes.
			for (int i = 0; i < servers.length; i++) {
				Element server = new Element("instance");
				server.setAttribute("name", servers[i].getName());
				
				String listenPort = servers[i].getListenPort();
				server.setAttribute("listenPort", listenPort==null?"null":listenPort);
				Machine mach = servers[i].getMachine();
				if (mach == null) {
					server.setAttribute("machine", "null");
				} else {
					server.setAttribute("machine", mach.getName() == null ? "null" : mach.getName());
				}
				content.add(server);
			}
			/******************************************* CLUSTERS ****************************************************************************************/
			HashMap clust = domaine.getClusters();

			Cluster currentc;
			// HashMap iteration order is not fixed, so clusters, pools and applications can come
			// out in any order between runs.
			for (it = clust.values().iterator(); it.hasNext();) {
				Element cluster = new Element("cluster");
				currentc = (Cluster) it.next();
				cluster.setAttribute("name", currentc.getName());
				HashMap srvs = currentc.getServers();
				Server trg;
				Iterator it2;
				// The update clause runs after each body, so each target element is added once trg
				// holds the server just read.
				for (it2 = srvs.values().iterator(), trg = null; it2.hasNext(); cluster
						.addContent(new Element("target").setText(trg.getName())))
					trg = (Server) it2.next();
				content.add(cluster);
			}

			/****************************************** DATASOURCE +(CONNECTIONPOOL) **************************************************************/
			HashMap dtsource = domaine.getJdbcDatasources();
			JdbcDatasource current;
			for (it = dtsource.values().iterator(); it.hasNext();) {
				Element dts = new Element("ConnexionPool");
				current = (JdbcDatasource) it.next();
				dts.setAttribute("name", current.getName());
				dts.setAttribute("JNDI", current.getJNDI());
				// Without a pool, the element keeps only name and JNDI, with no DB-NAME, URL or
				// targets.
				if (current.getPool() != null) {
					dts.setAttribute("DB-NAME", current.getPool().getDbname());
					dts.setAttribute("URL", current.getPool().getUrl());
					HashMap srvs = current.getPool().getTargets();
					if (srvs != null) {
						Target target;
						Iterator it2;
						// Same loop shape as for clusters: one target element per pool target,
						// added after target is assigned.
						for (it2 = srvs.values().iterator(), target = null; it2
								.hasNext(); dts.addContent(new Element("target")
								.setText(target.getName())))
							target = (Target) it2.next();

					}
				}
				content.add(dts);
			}

			/********************************************** APP ***********************************************************************************/
			Application currentApp;

			// Targets, requirements and definitions are gathered in HashSets, so duplicates
			// collapse and their output order is not fixed.
			for (it = domaine.getApplications().values().iterator(); it
					.hasNext();) {
				Element dts = new Element("application");
				currentApp = (Application) it.next();
				dts.setAttribute("name", currentApp.getName());
				dts.setAttribute("fileName", currentApp.getPath());

				Target[] srvs = currentApp.getTargets();
				HashSet trgList = new HashSet();
				HashSet ext = new HashSet();
				HashSet inte = new HashSet();
				for (int i = 0; i < srvs.length; i++) {
					trgList.add(srvs[i].getName());
				}

				// resources required by the application; JMS ones are collected for the JMS section
				currentApp.findUsedRessources(domaine);
				Ressource rsr[] = currentApp.getUsedRessources();
				if (rsr != null) {
					for (int i = 0; i < rsr.length; i++) {
						// The test is a case-sensitive substring match anywhere in the name:
						// jms/OrderQueue is kept, JMS/Order is not.
						if (rsr[i].getJNDI() != null && rsr[i].getJNDI().indexOf("jms") >= 0) {
							queues.put(rsr[i].getJNDI(), rsr[i]);
						}
						// The JNDI name is used when present, else the resource name, so each
						// entry has some label.
						ext.add(rsr[i].getJNDI() == null ? rsr[i].getName() : rsr[i].getJNDI());
					}
				}

				// resources defined by the application itself
				rsr = currentApp.getBindedRessources();
				if (rsr != null) {
					for (int i = 0; i < rsr.length; i++) {
						if (rsr[i].getJNDI() != null && rsr[i].getJNDI().indexOf("jms") >= 0) {
							queues.put(rsr[i].getJNDI(), rsr[i]);
						}
						inte.add(rsr[i].getJNDI() == null ? rsr[i].getName() : rsr[i].getJNDI());
					}
				}

				Iterator it2 = trgList.iterator();
				while (it2.hasNext()) {
					Element trg = new Element("target");
					trg.setText(it2.next().toString());
					dts.addContent(trg);
				}
				it2 = ext.iterator();
				while (it2.hasNext()) {
					Element trg = new Element("requirement");
					trg.setText(it2.next().toString());
					dts.addContent(trg);
				}
				it2 = inte.iterator();
				while (it2.hasNext()) {
					Element trg = new Element("define");
					trg.setText(it2.next().toString());
					dts.addContent(trg);
				}
				content.add(dts);
			}

			/******************************************************* JMS ***********************************************************/
			it = queues.keySet().iterator();
			while (it.hasNext()) {
				String jndiName = (String) it.next();
				if ((queues.get(jndiName)) instanceof JmsQueue) {
					Element jmsr = new Element("JMSQueue");
					jmsr.setAttribute("name", jndiName);
					jmsr.setText(jndiName);
					content.add(jmsr);
				} else if ((queues.get(jndiName)) instanceof JmsDistributed) {
					Element jmsr = new Element("JMSQueue");
					jmsr.setAttribute("name", jndiName);
					jmsr.setText(jndiName);
					content.add(jmsr);
				} else if ((queues.get(jndiName)) instanceof JmsTopic) {
					Element jmsr = new Element("JMSQueue");
					jmsr.setAttribute("name", jndiName);
					jmsr.setText(jndiName);
					content.add(jmsr);
				}

			}

			root.addContent(content);
			XMLOutputter outputter = new XMLOutputter();
			outputter.setFormat(Format.getPrettyFormat());
			// Written relative to the current directory, as output plus the domain name: domain
			// prod gives outputprod.xml.
			File outputfile = new File("output" + domaine.getName() + ".xml");
			FileWriter writer = new FileWriter(outputfile);
			outputter.output(output, writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	

	}

	/**
	 * Asks for the admin host's name and copies its domains' config.xml files under
	 * WORKING_DIR/<host>/<domain>, where option 2 finds them.
	 */
	private static void FetchFileMenu() {
		System.out.println("Name of the admin server:");
		String host = null;
		try {
			host = new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// readLine returns null when input has ended.
		if (host == null) {
			return;
		}
		FileFetcher ff = new FileFetcher(host.trim());
		// Points the fetcher at WORKING_DIR so the copies land in the host and domain folders that
		// option 2 lists.
		ff.setPath(WORKING_DIR);
		try {
			// The steps must run in this order: the file list needs a live session, and the copy
			// needs the list. If an exception is thrown, disconnect is skipped.
			ff.connect();
			ff.getFileList();
			ff.FetchFile();
			ff.disconnect();
		} catch (IllegalStateException e) {
			System.out.println(e.getMessage());
		}
	}

}
