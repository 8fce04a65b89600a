/*
 * Runs CheckDeploy in a child JVM. From the project folder, which holds conf81.sh, -target prod
 * succeeds and a bare prod is rejected as a bad argument. From an empty temporary folder it exits
 * with status 255 for lack of that file.
 */
package be.renravo.middleware.configAnalyzer.applicationAnalyzer;

import static be.renravo.middleware.configAnalyzer.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckDeployTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsTheTargetFromTheShippedSettings() throws Exception {
		Run run = run(new File("."), "", CheckDeploy.class, "-target", "prod");
		assertEquals(run.out, 0, run.status);

		run = run(new File("."), "", CheckDeploy.class, "prod");
		assertTrue(run.out, run.out.contains("Bad argument: prod"));
	}

	@Test
	public void exitsWithoutTheSettingsFile() throws Exception {
		Run run = run(tmp.getRoot(), "", CheckDeploy.class, "-target", "prod");

		assertEquals(255, run.status);
		assertTrue(run.out, run.out.contains("Could not find conf81.sh!!"));
	}
}
