/*
 * Reads and writes whole text files. writeToFile first makes sure the file exists, creating parent
 * folders as needed, then writes in append or overwrite mode. readFileWithCharset reads line by
 * line and rejoins the lines with the platform separator. Failures print a stack trace and come
 * back as false or null rather than as exceptions.
 */
package com.pelsatro.goddess.publics.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Returns false for null input, for a path that exists as a directory, or when creation or
     * writing fails; true means the whole string was written.
     */
    public static boolean writeToFile(File file, String str, boolean append) {
        if (file == null || str == null || !createFileIfAbsent(file)) {
            return false;
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(str);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
        }
        return false;
    }

    public static boolean overwriteFile(File file, String str) {
        return writeToFile(file, str, false);
    }

    private static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static String readFile(File file) {
        return readFileWithCharset(file, null);
    }

    /**
     * An existing regular file counts as success; otherwise the parent folders are made first so
     * createNewFile can succeed.
     */
    private static boolean createFileIfAbsent(File file) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            return file.isFile();
        } else {
            if (!ensureDirectory(file.getParentFile())) {
                return false;
            }
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * A null or blank charset name uses the platform default charset; a missing file gives null,
     * while an empty file gives an empty string.
     */
    public static String readFileWithCharset(File file, String charsetName) {
        if (!fileExists(file)) {
            return null;
        }
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            if (isBlank(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line = reader.readLine();
            if (line != null) {
                builder.append(line);
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Putting the separator before each later line leaves no trailing separator: a
                    // file holding "a\nb\n" reads back as "a", the separator, then "b".
                    builder.append(lineSeparator).append(line);
                }
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    private static boolean ensureDirectory(File dir) {
        // An existing path must be a directory; a missing one is created together with any missing
        // parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Null and strings made only of whitespace both count as blank, so " " also selects the
     * default charset.
     */
    private static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
