/*
 * Each test alters one of the two input files, starts the simulator and looks for a single error
 * code in the console. Saving both files' bytes before each test is what lets the cleanup write
 * them back, so later tests run on the unchanged sample.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Init on a package that does not match: each test changes one input in the run folder, and the
 * originals are put back after it.
 */
class CheckTest
{
	/**
	 * Relative paths, so they resolve against the folder the tests run in.
	 */
	private static final Path PROFILE = Path.of("devicetype-capability.json");
	private static final Path PACKAGE = Path.of("package.zip");

	private byte[] profile;
	private byte[] zip;

	@BeforeEach
	void save() throws Exception
	{
		// Both files are read before any change, so a missing file fails the test before anything
		// is altered.
		profile = Files.readAllBytes(PROFILE);
		zip = Files.readAllBytes(PACKAGE);
	}

	@AfterEach
	void restore() throws Exception
	{
		Files.write(PROFILE, profile);
		Files.write(PACKAGE, zip);
	}

	@Test
	void profileModelDifferentFromPackageIsReported() throws Exception
	{
		// Only an exact quoted "SM100" is replaced, so the profile keeps its shape and differs
		// from the package in model alone.
		Files.writeString(PROFILE, new String(profile).replace("\"SM100\"", "\"SM200\""));
		SimulatorDriver.start();
		assertTrue(SimulatorDriver.console().contains("ERROR CODE = 1022"));
	}

	@Test
	void packageInfoWithoutModelIsReported() throws Exception
	{
		// Rebuilds package.zip entry by entry from the saved bytes, keeping each entry's name and
		// contents.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(PACKAGE.toFile()))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				byte[] data = in.readAllBytes();
				if (entry.getName().equals("package-info.json")) {
					// Renaming the key rather than its value leaves package-info.json valid JSON
					// with no model field.
					data = new String(data).replace("\"model\"", "\"modelName\"").getBytes();
				}
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(data);
			}
		}
		SimulatorDriver.start();
		assertTrue(SimulatorDriver.console().contains("ERROR CODE = 1014"));
	}
}
