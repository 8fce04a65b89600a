package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import be.renravo.middleware.configAnalyzer.elements.Application;
import be.renravo.middleware.configAnalyzer.elements.Domain;
import be.renravo.middleware.configAnalyzer.elements.EjbRessource;
import be.renravo.middleware.configAnalyzer.elements.JdbcDatasource;
import be.renravo.middleware.configAnalyzer.elements.JmsQueue;
import be.renravo.middleware.configAnalyzer.elements.JmsTopic;
import be.renravo.middleware.configAnalyzer.elements.MailRessource;
import be.renravo.middleware.configAnalyzer.elements.Ressource;
import be.renravo.middleware.configAnalyzer.elements.TypelessRessource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the deployment descriptors of an application's archive (.ear, .jar or .war, packed or
 * unpacked) and fills the resources the application uses and the ones it binds itself.
 */
public class AppAnalyzer {

	/**
	 * SAX handler of one descriptor, file being the descriptor's name.
	 */
	public abstract class Xmlhandler extends DefaultHandler implements LexicalHandler {
		protected String file;

		public Xmlhandler(String file) {
			this.file = file;
		}
	}

	// JNDI names read in the server descriptors
	JNDINameList list = new JNDINameList();
	// references read in the standard descriptors
	private RefNameList refs = new RefNameList();

	public AppAnalyzer(Application application, Domain domain) {
		File path = application.getPath() == null ? null : new File(application.getPath());
		if (path == null || !path.exists()) {
			System.out.println("Application " + application.getName() + ": " + application.getPath()
					+ " is not on this machine, its resources are not analysed");
			return;
		}
		try {
			if (isModule(path.getName())) {
				readModule(path.getName(), path);
			} else {
				readEar(path);
			}
		} catch (IOException e) {
			System.out.println("Error Loading file " + path + " : " + e);
		}

		Vector used = new Vector();
		Vector binded = new Vector();
		for (Iterator it = list.iterator(); it.hasNext();) {
			JNDIName name = (JNDIName) it.next();
			if (name.isNewName()) {
				binded.add(toRessource(name));
			} else if (list.findRef(name) == null) {
				// a reference to a resource the application does not define itself
				used.add(domain.getRessource(name.getValue()));
			}
		}
		application.setUsedRessources((Ressource[]) used.toArray(new Ressource[0]));
		application.setBindedRessources((Ressource[]) binded.toArray(new Ressource[0]));
	}

	public void addRef(RefName ref) {
		refs.add(ref);
	}

	/**
	 * @return the type of the reference named refname, "" if it is unknown
	 */
	public String getType(String refname) {
		return refs.getTypeOf(refname);
	}

	/**
	 * Reads the top-level .jar and .war modules of an ear, or of the directory it is unpacked in.
	 * APP-INF is not a top-level module, so it is left out.
	 */
	private void readEar(File ear) throws IOException {
		if (ear.isDirectory()) {
			File[] modules = ear.listFiles();
			for (int i = 0; i < modules.length; i++) {
				if (isModule(modules[i].getName())) {
					readModule(modules[i].getName(), modules[i]);
				}
			}
			return;
		}
		ZipFile zfile = new ZipFile(ear);
		for (Enumeration entries = zfile.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (isModule(entry.getName()) && entry.getName().indexOf('/') < 0) {
				readModule(entry.getName(), zfile.getInputStream(entry));
			}
		}
		zfile.close();
	}

	private void readModule(String module, File file) throws IOException {
		if (!file.isDirectory()) {
			readModule(module, new FileInputStream(file));
			return;
		}
		String[] dd = descriptors(module);
		byte[][] content = new byte[2][];
		for (int i = 0; i < dd.length; i++) {
			File descriptor = new File(file, dd[i]);
			if (descriptor.isFile()) {
				FileInputStream in = new FileInputStream(descriptor);
				content[i] = in.readAllBytes();
				in.close();
			}
		}
		parse(module, content);
	}

	private void readModule(String module, InputStream in) throws IOException {
		String[] dd = descriptors(module);
		byte[][] content = new byte[2][];
		ZipInputStream zin = new ZipInputStream(in);
		for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
			for (int i = 0; i < dd.length; i++) {
				if (entry.getName().equals(dd[i])) {
					content[i] = zin.readAllBytes();
				}
			}
		}
		zin.close();
		parse(module, content);
	}

	private static boolean isModule(String name) {
		return name.endsWith(".jar") || name.endsWith(".war");
	}

	/**
	 * @return the standard descriptor and the server descriptor of a module
	 */
	private static String[] descriptors(String module) {
		if (module.endsWith(".war")) {
			return new String[] {"WEB-INF/web.xml", "WEB-INF/weblogic.xml"};
		}
		return new String[] {"META-INF/ejb-jar.xml", "META-INF/weblogic-ejb-jar.xml"};
	}

	/**
	 * The standard descriptor goes first, so that the server descriptor knows each reference's
	 * type.
	 */
	private void parse(String module, byte[][] content) {
		String[] dd = descriptors(module);
		if (content[0] != null) {
			parse(new XmlSunHandler(this, module + "/" + dd[0]), content[0]);
		}
		if (content[1] != null) {
			parse(new XmlWLHandler(this, module + "/" + dd[1]), content[1]);
		}
	}

	private void parse(Xmlhandler handler, byte[] content) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the DTD named in the DOCTYPE is not fetched
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
			parser.parse(new ByteArrayInputStream(content), handler);
		} catch (Exception e) {
			System.out.println("Error occured while parsing " + handler.file + " : " + e.getMessage());
		}
	}

	private static Ressource toRessource(JNDIName name) {
		String value = name.getValue();
		if (name instanceof JndiDatasource) {
			return new JdbcDatasource(value, value);
		} else if (name instanceof JndiJmsQueue) {
			return new JmsQueue(value, value);
		} else if (name instanceof JndiJmsTopic) {
			return new JmsTopic(value, value);
		} else if (name instanceof JndiMailSession) {
			return new MailRessource(value, value);
		} else if (name instanceof JndiEjbSb) {
			return new EjbRessource(value, value);
		}
		return new TypelessRessource(value, value);
	}
}
