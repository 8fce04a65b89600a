/*
 * Runs AppAnalyzer directly on archives built in a temporary folder, against a domain whose only
 * datasource is ordersDS at db.datasource.orders. It checks the typed JNDI names the analyzer
 * collects and the used and bound resources it sets on the Application.
 */
package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import static be.renravo.middleware.configAnalyzer.TestSupport.*;
import static org.junit.Assert.*;

import be.renravo.middleware.configAnalyzer.elements.Application;
import be.renravo.middleware.configAnalyzer.elements.Domain;
import be.renravo.middleware.configAnalyzer.elements.EjbRessource;
import be.renravo.middleware.configAnalyzer.elements.JdbcDatasource;
import be.renravo.middleware.configAnalyzer.elements.Ressource;
import be.renravo.middleware.configAnalyzer.elements.TypelessRessource;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppAnalyzerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Any JNDI name other than db.datasource.orders is looked up in a domain that does not hold
	 * it, and the assertions show it comes back as a TypelessRessource.
	 */
	private static Domain domain(Application app) {
		Domain domain = new Domain("d", "8");
		HashMap apps = new HashMap();
		apps.put(app.getName(), app);
		domain.setApplications(apps);
		HashMap ds = new HashMap();
		ds.put("ordersDS", new JdbcDatasource("ordersDS", "db.datasource.orders"));
		domain.setJdbcDatasources(ds);
		return domain;
	}

	@Test
	public void referencesAreTypedFromTheStandardDescriptor() throws Exception {
		// the server descriptor comes first in the archive: the standard one is read first anyway
		File war = write(new File(tmp.getRoot(), "shop.war"), zip(
				"WEB-INF/weblogic.xml", "<weblogic-web-app><reference-descriptor>"
						+ "<resource-description><res-ref-name>jdbc/Orders</res-ref-name><jndi-name>db.datasource.orders</jndi-name></resource-description>"
						+ "<resource-description><res-ref-name>mail/Notify</res-ref-name><jndi-name>mail.shop.Notify</jndi-name></resource-description>"
						+ "<resource-description><res-ref-name>jms/Factory</res-ref-name><jndi-name>jms.factory.Shop</jndi-name></resource-description>"
						+ "<resource-description><res-ref-name>url/Unknown</res-ref-name><jndi-name>url.shop.Partner</jndi-name></resource-description>"
						+ "</reference-descriptor></weblogic-web-app>",
				"WEB-INF/web.xml", "<web-app>"
						+ "<resource-ref><res-ref-name>jdbc/Orders</res-ref-name><res-type>javax.sql.DataSource</res-type></resource-ref>"
						+ "<resource-ref><res-ref-name>mail/Notify</res-ref-name><res-type>javax.mail.Session</res-type></resource-ref>"
						+ "<resource-ref><res-ref-name>jms/Factory</res-ref-name><res-type>javax.jms.QueueConnectionFactory</res-type></resource-ref>"
						+ "</web-app>"));
		Application app = new Application("shop", war.getPath());

		AppAnalyzer analyzer = new AppAnalyzer(app, domain(app));

		// Four resource-descriptions give four names, typed by res-type: DataSource gives
		// JndiDatasource, javax.mail.Session gives JndiMailSession, and QueueConnectionFactory
		// gives JndiJmsQueue. url/Unknown, absent from web.xml, stays a plain JNDIName because
		// getType returns an empty string for it.
		assertEquals(4, analyzer.list.size());
		assertTrue(analyzer.list.get(0) instanceof JndiDatasource);
		assertTrue(analyzer.list.get(1) instanceof JndiMailSession);
		assertTrue(analyzer.list.get(2) instanceof JndiJmsQueue);
		assertEquals(JNDIName.class, analyzer.list.get(3).getClass());
		// None of the four names is new and none matches a name the application defines, so each
		// one goes to used in list order. Only the datasource resolves to the named domain
		// resource ordersDS.
		Ressource[] used = app.getUsedRessources();
		assertEquals(4, used.length);
		assertEquals("ordersDS", used[0].getName());
		assertTrue(used[1] instanceof TypelessRessource);
		// Nothing is bound, because references only point at names and define none.
		assertEquals(0, app.getBindedRessources().length);
	}

	@Test
	public void anUnpackedEarIsReadAndWhatTheApplicationDefinesIsNotRequired() throws Exception {
		// The ear and its jar are plain folders, so the directory branches of readEar and
		// readModule are the ones taken.
		File ear = new File(tmp.getRoot(), "shop.ear");
		File ejb = new File(ear, "shop-ejb.jar");
		write(new File(ejb, "META-INF/ejb-jar.xml"), EJB_JAR);
		// Adds a reference to the bean's own JNDI name. The bean defines that name as new, so
		// findRef matches it and the reference is left out of used.
		write(new File(ejb, "META-INF/weblogic-ejb-jar.xml"), WEBLOGIC_EJB_JAR.replace("</weblogic-ejb-jar>",
				"<weblogic-enterprise-bean><ejb-reference-description><jndi-name>ejb.sb.shop.1.0.OrderService</jndi-name>"
				+ "</ejb-reference-description></weblogic-enterprise-bean></weblogic-ejb-jar>"));
		Application app = new Application("shop", ear.getPath());

		new AppAnalyzer(app, domain(app));

		// The session bean's jndi-name is a new name, so toRessource turns it into an EjbRessource
		// that uses the JNDI value as both name and JNDI.
		Ressource[] defined = app.getBindedRessources();
		assertEquals(1, defined.length);
		assertTrue(defined[0] instanceof EjbRessource);
		assertEquals("ejb.sb.shop.1.0.OrderService", defined[0].getJNDI());
		Ressource[] used = app.getUsedRessources();
		// The datasource reference and the message-driven destination remain; the queue is not in
		// this domain, so it comes back typeless.
		assertEquals(2, used.length);
		assertTrue(used[0] instanceof JdbcDatasource);
		assertTrue(used[1] instanceof TypelessRessource);
		assertEquals("jms.queue.shop.Orders", used[1].getJNDI());
	}

	@Test
	public void anApplicationWhoseArchiveIsMissingKeepsNoResources() {
		// gone.ear is never written, so the constructor returns before reading anything and before
		// setting resources; the zero lengths come from what Application holds before any set
		// call.
		Application app = new Application("gone", new File(tmp.getRoot(), "gone.ear").getPath());

		new AppAnalyzer(app, domain(app));

		assertEquals(0, app.getUsedRessources().length);
		assertEquals(0, app.getBindedRessources().length);
	}
}
