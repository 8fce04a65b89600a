/*
 * Runs DDFinder in a child JVM, over the shop archive or over every application of a V8 domain. It
 * checks that each descriptor line matching the -s regular expression is printed after its archive
 * path. It also checks that wrong argument sets end with status 255 and the usage text.
 */
package be.renravo.middleware.configAnalyzer;

import static be.renravo.middleware.configAnalyzer.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDFinderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileSearchPrintsTheMatchingLinesOfEachModule() throws Exception {
		File ear = write(new File(tmp.getRoot(), "shop.ear"), shopEar());

		Run run = run(tmp.getRoot(), "", DDFinder.class, "-f", "shop.ear", "-s", ".*(jndi-name|context-root).*");

		assertEquals(run.out, 0, run.status);
		// Lines from the ejb module are prefixed with shop.ear/shop-ejb.jar only, while the war's
		// lines also carry the descriptor path WEB-INF/weblogic.xml.
		assertTrue(run.out, run.out.contains("shop.ear/shop-ejb.jar : <jndi-name>ejb.sb.shop.1.0.OrderService</jndi-name>"));
		assertTrue(run.out, run.out.contains("shop.ear/shop-ejb.jar : <destination-jndi-name>jms.queue.shop.Orders</destination-jndi-name>"));
		assertTrue(run.out, run.out.contains("shop.ear/shop.war/WEB-INF/weblogic.xml : <context-root>shop</context-root>"));
		// The APP-INF/lib/util.jar descriptor holds a jndi-name line, so its absence shows that
		// modules below the top level are not searched.
		assertFalse(run.out, run.out.contains("app-inf"));
	}

	@Test
	public void domainSearchGoesThroughEveryApplication() throws Exception {
		File ear = write(new File(tmp.getRoot(), "apps/shop.ear"), shopEar());
		File missing = new File(tmp.getRoot(), "apps/gone.ear");
		File config = write(new File(tmp.getRoot(), "dom/config.xml"), v8Domain(ear.getPath(), missing.getPath()));

		Run run = run(tmp.getRoot(), "", DDFinder.class, "-d", config.getPath(), "-s", ".*display-name.*");

		assertTrue(run.out, run.out.contains(ear.getPath() + "/shop.war/WEB-INF/web.xml : <display-name>shop</display-name>"));
		// The missing gone.ear gives a loading error, and the search of the other application
		// still goes on.
		assertTrue(run.out, run.out.contains("Error Loading file " + missing.getPath()));
	}

	@Test
	public void badArgumentsPrintTheUsageAndExit() throws Exception {
		Run run = run(tmp.getRoot(), "", DDFinder.class, "-f", "shop.ear", "-v", "x");
		assertEquals(255, run.status);
		assertTrue(run.out, run.out.contains("You must specify the string to find with -s"));

		run = run(tmp.getRoot(), "", DDFinder.class, "-f", "shop.ear", "-d", "config.xml", "-s", "x");
		assertEquals(255, run.status);
		// Giving both -d and -f is refused even when -s is present.
		assertTrue(run.out, run.out.contains("you must use either -d either -f"));
		assertTrue(run.out, run.out.contains("USAGE:"));
	}
}
