/*
 * Starts an SSH server on port 22 over a temporary folder that holds two V8 domains under domains
 * and one config.xml under apps. It then checks that FileFetcher, run directly or through menu
 * option 1, copies only the two domains' config.xml files into a folder named after the host. It
 * also checks that a refused login is reported, and that the fetcher.password property supplies
 * the password.
 */
package be.renravo.middleware.configAnalyzer;

import static be.renravo.middleware.configAnalyzer.TestSupport.*;
import static org.junit.Assert.*;

import adminhost.AdminHost;

import java.io.File;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FileFetcher connects to port 22 of the host: the admin host stand-in listens there.
 */
public class FileFetcherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so that stopAdminHost can stop the server after each test and free port 22 for the next
	 * one.
	 */
	private SshServer host;

	@After
	public void stopAdminHost() throws Exception {
		if (host != null) {
			host.stop(true);
		}
	}

	private void startAdminHost(String pass) throws Exception {
		File root = tmp.newFolder("adminhost");
		for (String domain : new String[] {"shopdomain", "billingdomain"}) {
			write(new File(root, "bea/user_projects/domains/" + domain + "/config.xml"),
					"<Domain Name=\"" + domain + "\" ConfigurationVersion=\"8.1.6.0\"><Server Name=\"admin\"/></Domain>");
		}
		// This config.xml lies under apps rather than domains and must not be copied; the count of
		// two entries under localhost checks that.
		write(new File(root, "bea/user_projects/apps/config.xml"), "<Domain Name=\"notadomain\"/>");
		host = AdminHost.start(root.toPath(), "operator", pass, 22);
	}

	@Test
	public void mainCopiesEachDomainUnderTheHostFolder() throws Exception {
		startAdminHost("CHANGE_ME");
		File dir = tmp.newFolder("work");
		// FileFetcher writes into a folder named after the host argument, inside the working
		// directory.
		run(dir, "", FileFetcher.class, "localhost");

		assertTrue(read(new File(dir, "localhost/shopdomain/config.xml")).contains("<Domain Name=\"shopdomain\""));
		assertTrue(read(new File(dir, "localhost/billingdomain/config.xml")).contains("<Domain Name=\"billingdomain\""));
		assertEquals(2, new File(dir, "localhost").list().length);
	}

	@Test
	public void menuOption1CopiesUnderServers() throws Exception {
		startAdminHost("CHANGE_ME");
		File dir = tmp.newFolder("work");
		// Through the menu, the same copy goes under servers/<host> instead.
		run(dir, "1\r\nlocalhost\r\n", ConfigAnalyzer.class);

		assertTrue(new File(dir, "servers/localhost/shopdomain/config.xml").isFile());
		assertTrue(new File(dir, "servers/localhost/billingdomain/config.xml").isFile());
	}

	@Test
	public void aRefusedLoginIsReportedAndTheSettingsGiveTheLogin() throws Exception {
		// The server accepts only this password, so the fetcher's default login is refused.
		startAdminHost("another");
		Run run = run(tmp.newFolder("work"), "", FileFetcher.class, "localhost");

		assertTrue(run.out, run.out.contains("could not connect to localhost"));

		// Setting fetcher.password in this JVM lets connect succeed; the finally block clears it
		// so that later tests see the default again.
		System.setProperty("fetcher.password", "another");
		try {
			FileFetcher ff = new FileFetcher("localhost");
			ff.connect();
			ff.disconnect();
		} finally {
			System.clearProperty("fetcher.password");
		}
	}
}
