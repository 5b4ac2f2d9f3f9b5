/*
 * Feeds hex data reports and command responses through the data report tab and checks what decode
 * and the ack encoding logged.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataReportTest
{
	/**
	 * One simulator is shared by all three tests; each detect empties the console first.
	 */
	@BeforeAll
	static void start() throws Exception
	{
		SimulatorDriver.start();
	}

	@Test
	void reportIsDecodedAndAcked() throws Exception
	{
		// mid 1, Meter = 123, Battery = 90
		String log = SimulatorDriver.detect(0, "00 0001 00 05 4D65746572 0000007B 07 42617474657279 0000005A");
		assertTrue(log.contains("\"serviceId\" : \"Battery\""), log);
		assertTrue(log.contains("\"value\" : 90"), log);
		assertTrue(log.contains("report data is success!"), log);
		assertTrue(log.contains("\"request\" : \"00000100054D657465720000007B074261747465727900"), log);
		// 0300010000 is ACK 03, mid 0001 taken from request bytes 1 and 2, errcode 00 and hasMore
		// 00.
		assertTrue(log.contains("encode ack result is 0300010000"), log);
		assertTrue(log.contains("encode ack result success!"), log);
	}

	@Test
	void commandResponseReportsItsErrcode() throws Exception
	{
		// Type 01, mid 7, errcode 2, result 0x2A = 42.
		String log = SimulatorDriver.detect(0, "01 0007 02 0000002A");
		assertTrue(log.contains("report command result success,errcode = 2"), log);
	}

	@Test
	void unknownServiceOrMessageTypeIsRefused() throws Exception
	{
		// SampleCodec decodes Valve like any service id, so 2002 comes from the simulator's check
		// of it; type 09 makes decode return null, which gives 3002.
		String log = SimulatorDriver.detect(0, "00 0002 00 05 56616C7665 00000001");
		assertTrue(log.contains("ERROR CODE = 2002"), log);
		assertTrue(log.contains("serviceId is Valve"), log);
		assertTrue(SimulatorDriver.detect(0, "09 0003").contains("ERROR CODE = 3002"));
	}
}
