/*
 * End-to-end checks of ConfigAnalyzer, each run in a child JVM through TestSupport.run with a
 * temporary folder as working directory. Each one writes a domain config.xml and the shop archive,
 * then drives the program with -f or with scripted menu answers. It then checks the XML written as
 * output followed by the domain name, and the messages printed.
 */
package be.renravo.middleware.configAnalyzer;

import static be.renravo.middleware.configAnalyzer.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigAnalyzerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The three names every analysed shop archive must yield, as set in the weblogic-ejb-jar.xml
	 * of TestSupport: the datasource and the queue it uses appear as requirements, and the session
	 * bean JNDI name it binds appears as a define.
	 */
	private static void assertShopAnalysed(String output) {
		assertTrue(output, output.contains("<requirement>db.datasource.orders</requirement>"));
		assertTrue(output, output.contains("<requirement>jms.queue.shop.Orders</requirement>"));
		assertTrue(output, output.contains("<define>ejb.sb.shop.1.0.OrderService</define>"));
	}

	@Test
	public void v8DomainWithApplicationArchive() throws Exception {
		File dir = tmp.getRoot();
		File ear = write(new File(dir, "apps/shop.ear"), shopEar());
		// The second application points at a file that is never written, so the run must report it
		// as absent and still analyse the shop.
		File config = write(new File(dir, "dom/config.xml"), v8Domain(ear.getPath(), new File(dir, "apps/gone.ear").getPath()));

		Run run = run(dir, "", ConfigAnalyzer.class, "-f", config.getPath());

		assertTrue(run.out, run.out.contains("gone.ear is not on this machine"));
		// The file name comes from the domain's Name attribute, shopdomain, and the file lands in
		// the working directory.
		String output = read(new File(dir, "outputshopdomain.xml"));
		assertShopAnalysed(output);
		// Each datasource reaches its pool through PoolName, so ordersDS and auditDS show ORDERS
		// and AUDIT, the database names at the end of their pools' URLs.
		assertTrue(output, output.contains("<ConnexionPool name=\"ordersDS\" JNDI=\"db.datasource.orders\" DB-NAME=\"ORDERS\""));
		assertTrue(output, output.contains("<ConnexionPool name=\"auditDS\" JNDI=\"db.datasource.audit\" DB-NAME=\"AUDIT\""));
		assertTrue(output, output.contains("<target>ms1</target>"));
		// The queue named by the shop must be the last element, just before the closing domaine
		// tag; trim drops any trailing newline first.
		assertTrue(output, output.trim().endsWith("<JMSQueue name=\"jms.queue.shop.Orders\">jms.queue.shop.Orders</JMSQueue>\n</domaine>"));
	}

	@Test
	public void v10DomainWithJdbcDescriptor() throws Exception {
		File dir = tmp.getRoot();
		write(new File(dir, "dom/apps/shop.ear"), shopEar());
		// A version 10 domain keeps each datasource in its own file, named by descriptor-file-name
		// relative to the config folder, and this file supplies the URL and the JNDI name.
		write(new File(dir, "dom/config/jdbc/orders-jdbc.xml"),
				"<jdbc-data-source xmlns=\"http://xmlns.oracle.com/weblogic/jdbc-data-source\"><name>ordersDS</name>"
				+ "<jdbc-driver-params><url>jdbc:oracle:thin:@db:1521:ORDERS</url><properties><property><name>user</name><value>shop</value></property></properties></jdbc-driver-params>"
				+ "<jdbc-data-source-params><jndi-name>db.datasource.orders</jndi-name></jdbc-data-source-params></jdbc-data-source>");
		// source-path apps/shop.ear is found at dom/apps/shop.ear, relative to the parent of the
		// config folder rather than to config.xml itself.
		File config = write(new File(dir, "dom/config/config.xml"),
				"<domain xmlns=\"http://xmlns.oracle.com/weblogic/domain\"><name>shop10</name><domain-version>10.3.6.0</domain-version>"
				+ "<server><name>AdminServer</name><listen-port>7001</listen-port></server>"
				+ "<jdbc-system-resource><name>ordersDS</name><target>AdminServer</target><descriptor-file-name>jdbc/orders-jdbc.xml</descriptor-file-name></jdbc-system-resource>"
				+ "<app-deployment><name>shop</name><target>AdminServer</target><source-path>apps/shop.ear</source-path></app-deployment></domain>");

		run(dir, "", ConfigAnalyzer.class, "-f", config.getPath());

		String output = read(new File(dir, "outputshop10.xml"));
		assertTrue(output, output.contains("<domaine Name=\"shop10\" version=\"10.3.6.0\">"));
		// The target comes from jdbc-system-resource in config.xml while URL and JNDI come from
		// the descriptor file, so this line proves both files are joined.
		assertTrue(output, output.contains("<ConnexionPool name=\"ordersDS\" JNDI=\"db.datasource.orders\" DB-NAME=\"ORDERS\" URL=\"jdbc:oracle:thin:@db:1521:ORDERS\">\n    <target>AdminServer</target>"));
		assertShopAnalysed(output);
	}

	@Test
	public void v10DomainOutsideAConfigFolderReadsItsApplicationsBesideIt() throws Exception {
		File dir = tmp.getRoot();
		write(new File(dir, "dom/apps/shop.ear"), shopEar());
		// Here config.xml sits directly in dom, and the same relative source-path must still
		// resolve to dom/apps/shop.ear.
		File config = write(new File(dir, "dom/config.xml"),
				"<domain xmlns=\"http://xmlns.oracle.com/weblogic/domain\"><name>flat10</name><domain-version>10.3.6.0</domain-version>"
				+ "<server><name>AdminServer</name></server>"
				+ "<app-deployment><name>shop</name><target>AdminServer</target><source-path>apps/shop.ear</source-path></app-deployment></domain>");

		run(dir, "", ConfigAnalyzer.class, "-f", config.getPath());

		assertShopAnalysed(read(new File(dir, "outputflat10.xml")));
	}

	@Test
	public void aFileThatCannotBeReadIsTheReportedFailure() throws Exception {
		// Nothing is written beforehand, so reading nothere.xml fails: the status must be non-zero
		// and the loading error must be printed, with no NullPointerException from later steps.
		Run run = run(tmp.getRoot(), "", ConfigAnalyzer.class, "-f", "nothere.xml");

		assertNotEquals(0, run.status);
		assertTrue(run.out, run.out.contains("Error Loading file nothere.xml"));
		assertFalse(run.out, run.out.contains("NullPointerException"));
	}

	@Test
	public void menuOption2LeavesOnAnEntryOutsideTheLists() throws Exception {
		File dir = tmp.getRoot();
		// Menu answers end with CRLF. With no servers folder yet, option 2 must report that it has
		// no server list and still exit with status 0.
		Run run = run(dir, "2\r\n0\r\n", ConfigAnalyzer.class);
		assertTrue(run.out, run.out.contains("Problem occured while getting server list"));
		assertEquals(run.out, 0, run.status);

		// Once servers/adm1 holds a domain, answering '-' for the server, or 5 for a domain when
		// only index 0 exists, must each end the run without an exception.
		write(new File(dir, "servers/adm1/shopdomain/config.xml"), v8Domain("shop.ear", null));
		for (String input : new String[] {"2\r\n-\r\n", "2\r\n0\r\n5\r\n"}) {
			run = run(dir, input, ConfigAnalyzer.class);
			assertEquals(run.out, 0, run.status);
			assertFalse(run.out, run.out.contains("Exception"));
		}
	}

	@Test
	public void menuOption2AnalysesADomainOfAnAdminServer() throws Exception {
		File dir = tmp.getRoot();
		File ear = write(new File(dir, "apps/shop.ear"), shopEar());
		write(new File(dir, "servers/adm1/shopdomain/config.xml"), v8Domain(ear.getPath(), null));

		// Option 2, then server 0 (adm1, the only folder under servers), then domain 0,
		// shopdomain.
		Run run = run(dir, "2\r\n0\r\n0\r\n", ConfigAnalyzer.class);

		assertTrue(run.out, run.out.contains("0. adm1"));
		assertTrue(run.out, run.out.contains("has a V8 domain"));
		assertShopAnalysed(read(new File(dir, "outputshopdomain.xml")));
	}
}
