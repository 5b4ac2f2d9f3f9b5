/*
 * Checks that the clear log button empties the console after init has written to it.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ClearLogTest
{
	@Test
	void clearLogEmptiesTheConsole() throws Exception
	{
		SimulatorDriver.start();
		// The console must first hold init's log, or an empty result later would not show that the
		// button cleared it.
		assertFalse(SimulatorDriver.console().isEmpty());
		SwingUtilities.invokeAndWait(() -> SimulatorDriver.click("clear log"));
		assertEquals("", SimulatorDriver.console());
	}
}
