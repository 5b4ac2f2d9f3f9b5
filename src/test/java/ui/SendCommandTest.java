/*
 * Sends a JSON command through the send command tab and checks its encoding and the refusal of bad
 * input.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SendCommandTest
{
	/**
	 * The %s takes a mid field or nothing, so one command covers both cases.
	 */
	private static final String COMMAND =
			"{\"msgType\": \"cloudReq\", \"serviceId\": \"Meter\", \"cmd\": \"SET\", \"paras\": {\"interval\": 60}, \"hasMore\": 0%s}";

	private static String template;

	@BeforeAll
	static void start() throws Exception
	{
		SimulatorDriver.start();
		// Pane 2 is the send command input, read before any test replaces its text.
		template = SimulatorDriver.text(2);
	}

	@Test
	void commandIsEncoded() throws Exception
	{
		String log = SimulatorDriver.detect(1, String.format(COMMAND, ", \"mid\": 7"));
		assertTrue(log.contains("input encode command paras is:"), log);
		// 02 command, mid 0007, 05 and "Meter", 03 and "SET", then interval 60 as 0000003C.
		assertTrue(log.contains("encode command result is 020007054D65746572035345540000003C"), log);
		assertTrue(log.contains("encode cmd result success!"), log);
	}

	@Test
	void templateAndCommandWithoutMidAreRefused() throws Exception
	{
		assertTrue(SimulatorDriver.detect(1, template).contains("ERROR CODE = 2003"));
		assertTrue(SimulatorDriver.detect(1, String.format(COMMAND, "")).contains("ERROR CODE = 4008"));
	}
}
