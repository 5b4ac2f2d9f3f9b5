/*
 * Starts the simulator on the unchanged sample files and checks that init logged each step's
 * completion message and no error.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartJobTest
{
	@Test
	void initChecksTheSamplePackageWithoutError() throws Exception
	{
		SimulatorDriver.start();
		String log = SimulatorDriver.console();
		for (String step : new String[] {"read profile complete!", "unzip package.zip complete!",
				"read package-info.json complete!", "sample-codec-1.0.0.jar complete!", "read init.json complete!",
				"read **.xml under OSGI-INF complete!"}) {
			assertTrue(log.contains(step), step);
		}
		// Any ERROR text fails the test, not just one code, and the whole log is the failure
		// message.
		assertFalse(log.contains("ERROR"), log);
	}
}
