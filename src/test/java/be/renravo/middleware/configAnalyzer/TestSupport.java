/*
 * Helpers that the test classes share. They provide fixed EJB descriptors, a shop.ear assembled in
 * memory from nested zips, the text of a V8 domain config.xml, and file writing and reading. run
 * starts a main class in a child JVM with the current class path, feeds it scripted input, and
 * returns everything it printed along with its exit status.
 */
package be.renravo.middleware.configAnalyzer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files and archives the tests build, and programs run in a child JVM (they exit the JVM or work in
 * the working directory).
 */
public class TestSupport {

	/**
	 * The DOCTYPE names a remote DTD, which AppAnalyzer turns off loading of, so parsing needs no
	 * network. The resource-ref gives jdbc/Orders the DataSource type that the WebLogic descriptor
	 * then maps.
	 */
	public static final String EJB_JAR = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
			+ "<ejb-jar><enterprise-beans><session>\n<ejb-name>OrderService</ejb-name>\n"
			+ "<resource-ref><res-ref-name>jdbc/Orders</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>\n"
			+ "</session></enterprise-beans></ejb-jar>\n";

	/**
	 * Maps jdbc/Orders to db.datasource.orders, binds the session bean as
	 * ejb.sb.shop.1.0.OrderService, and has a message-driven bean listen on jms.queue.shop.Orders,
	 * the names that the analyzer and finder tests expect.
	 */
	public static final String WEBLOGIC_EJB_JAR = "<?xml version=\"1.0\"?>\n<weblogic-ejb-jar>\n"
			+ "<weblogic-enterprise-bean><ejb-name>OrderService</ejb-name>\n"
			+ "<reference-descriptor><resource-description><res-ref-name>jdbc/Orders</res-ref-name>\n"
			+ "<jndi-name>db.datasource.orders</jndi-name></resource-description></reference-descriptor>\n"
			+ "<jndi-name>ejb.sb.shop.1.0.OrderService</jndi-name></weblogic-enterprise-bean>\n"
			+ "<weblogic-enterprise-bean><ejb-name>OrderListener</ejb-name><message-driven-descriptor>\n"
			+ "<destination-jndi-name>jms.queue.shop.Orders</destination-jndi-name>\n"
			+ "</message-driven-descriptor></weblogic-enterprise-bean>\n</weblogic-ejb-jar>\n";

	/** shop.ear: shop-ejb.jar (ejb-jar.xml, weblogic-ejb-jar.xml) and shop.war (web.xml, weblogic.xml) */
	public static byte[] shopEar() throws IOException {
		// Each module is itself a zip, stored as bytes inside the outer zip. util.jar sits under
		// APP-INF/lib, so code that reads only top-level modules skips it; its jndi-name app-inf
		// lets a test notice if it was read.
		return zip("shop-ejb.jar", zip("META-INF/ejb-jar.xml", EJB_JAR, "META-INF/weblogic-ejb-jar.xml", WEBLOGIC_EJB_JAR),
				"shop.war", zip("WEB-INF/web.xml", "<web-app>\n<display-name>shop</display-name>\n</web-app>\n",
						"WEB-INF/weblogic.xml", "<weblogic-web-app>\n<context-root>shop</context-root>\n</weblogic-web-app>\n"),
				"APP-INF/lib/util.jar", zip("META-INF/ejb-jar.xml", "<ejb-jar><jndi-name>app-inf</jndi-name></ejb-jar>"));
	}

	/** A V8 domain with the shop application at earPath and a second application at missingPath. */
	public static String v8Domain(String earPath, String missingPath) {
		// Both pools target cluster c1, whose only member is ms1, and the datasources reach their
		// pools by PoolName. earPath goes into the Path attribute exactly as given.
		return "<?xml version=\"1.0\"?>\n<Domain Name=\"shopdomain\" ConfigurationVersion=\"8.1.6.0\">\n"
				+ "<Machine Name=\"m1\"/><Server Name=\"admin\" ListenPort=\"7001\" Machine=\"m1\"/>\n"
				+ "<Server Name=\"ms1\" ListenPort=\"7011\" Machine=\"m1\" Cluster=\"c1\"/><Cluster Name=\"c1\"/>\n"
				+ "<JDBCConnectionPool Name=\"ordersPool\" URL=\"jdbc:oracle:thin:@db:1521:ORDERS\" Targets=\"c1\" Properties=\"user=shop\"/>\n"
				+ "<JDBCConnectionPool Name=\"auditPool\" URL=\"jdbc:oracle:thin:@db:1521:AUDIT\" Targets=\"c1\" Properties=\"user=audit\"/>\n"
				+ "<JDBCTxDataSource Name=\"ordersDS\" JNDIName=\"db.datasource.orders\" PoolName=\"ordersPool\"/>\n"
				+ "<JDBCDataSource Name=\"auditDS\" JNDIName=\"db.datasource.audit\" PoolName=\"auditPool\"/>\n"
				+ "<JMSServer Name=\"jms1\" Targets=\"ms1\"><JMSQueue Name=\"ordersQ\" JNDIName=\"jms.queue.shop.Orders\"/></JMSServer>\n"
				+ "<Application Name=\"shop\" Path=\"" + earPath + "\"><EJBComponent Name=\"shop-ejb\" Targets=\"c1\" URI=\"shop-ejb.jar\"/>"
				+ "<WebAppComponent Name=\"shop-web\" Targets=\"c1\" URI=\"shop.war\"/></Application>\n"
				+ (missingPath == null ? "" : "<Application Name=\"gone\" Path=\"" + missingPath
						+ "\"><WebAppComponent Name=\"gone\" Targets=\"admin\" URI=\"gone.war\"/></Application>\n")
				+ "</Domain>\n";
	}

	/** Entry names each followed by their content, a String or a byte[]. */
	public static byte[] zip(Object... entries) throws IOException {
		// Entries come in name, content pairs, so an odd count makes entries[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry((String) entries[i]));
			zip.write(entries[i + 1] instanceof String ? ((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8) : (byte[]) entries[i + 1]);
		}
		// The stream must be closed before toByteArray, because closing writes the zip's central
		// directory, without which the bytes are not a readable archive.
		zip.close();
		return bytes.toByteArray();
	}

	public static File write(File file, Object content) throws IOException {
		// Parent folders are created first, so callers can name nested paths such as
		// dom/config/jdbc/orders-jdbc.xml directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content instanceof String ? ((String) content).getBytes(StandardCharsets.UTF_8) : (byte[]) content);
		return file;
	}

	public static String read(File file) throws IOException {
		// CRLF becomes LF so that assertions written with \n also hold for output produced on
		// Windows.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	/** What a child JVM printed (stdout and stderr) and its exit status. */
	public static class Run {
		public String out;
		public int status;
	}

	public static Run run(File dir, String input, Class main, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		// Uses the java binary of the running JVM and its class path, so the child sees the same
		// classes, test classes included.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (String arg : args) {
			command.add(arg);
		}
		// stderr is merged into stdout, so out holds stack traces and messages together.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		OutputStream stdin = process.getOutputStream();
		// All input is written and stdin is closed before any output is read, so a program that
		// asks for more than the scripted answers reaches end of input instead of waiting.
		stdin.write(input.getBytes(StandardCharsets.UTF_8));
		stdin.close();
		Run run = new Run();
		// readAllBytes returns only when the child closes its output, usually when it exits, so
		// waitFor mostly just collects the status.
		run.out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		run.status = process.exitValue();
		return run;
	}
}
