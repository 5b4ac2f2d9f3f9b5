package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ui.Simulator;

/**
 * Extracts the plugin package and the plugin jar, with their folders, into a destination folder,
 * logging each step on the console.
 */
public class UnzipAndUnjar {

    public static void unzipFile(String zipPath, String destDir) throws IOException {
        Simulator.getInstance().printInfoConsole("--- begin unzip %s ----", zipPath);
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Simulator.getInstance().printInfoConsole("unzip %s complete!", zipPath);
    }

    /**
     * A jar is a zip file, so it is extracted the same way.
     */
    public static void unJar(String jarPath, String destDir) throws IOException {
        unzipFile(jarPath, destDir);
    }

}
