/*
 * String helpers. The blank checks treat null and whitespace-only text alike. readValue looks a
 * config up first in system properties, then in a file on mounted external storage.
 */
package util;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import storage.StorageState;

public final class Strings {

    public static boolean isBlank(String s) {
        // For example, "  " and null are blank, while " a " is not.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * A config's stored content: the system property of that name, else the file
     * .SystemConfig/<configName> on external storage, else null.
     */
    public static String readValue(String configName) {
        String value = System.getProperty(configName);
        if (value != null) {
            return value;
        }
        if (!StorageState.isAvailable()) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + configName);
        try {
            // Any read failure, including a SecurityException, yields null instead of an
            // exception. The file is decoded as UTF-8 with no trimming.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
