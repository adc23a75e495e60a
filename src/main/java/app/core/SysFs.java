/*
 * Reads small kernel text files with plain java.io and turns every failure into an empty or
 * sentinel result instead of an exception. readString is the base of the single-value readers:
 * readInt, readIntArray and readFloat parse its trimmed first line. readFile builds on readLines.
 */
package app.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plain readers of kernel files (sysfs, procfs): one value, one line or a list per file, in the
 * kernel's formats (a value per line, lists separated by spaces, often with a trailing space).
 * Nothing here goes through root; a file that can't be read gives the caller's default.
 */
public final class SysFs {
    private SysFs() {
    }

    /** The file's lines, each trimmed; an empty array when the file can't be read. */
    public static String[] readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        // An IOException part-way through discards the lines already read and returns an empty
        // array.
        try (BufferedReader reader = new BufferedReader(new FileReader(path), 1024)) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (IOException e) {
            return new String[0];
        }
        return lines.toArray(new String[0]);
    }

    /** The file's first line, trimmed; null when the file can't be read or is empty. */
    public static String readString(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path), 256)) {
            String line = reader.readLine();
            // Only the first line is read; null here means an empty file.
            return line != null ? line.trim() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The integer on the file's first line, or defaultValue when it can't be read or parsed. */
    public static int readInt(int defaultValue, String path) {
        String line = readString(path);
        if (line == null) {
            return defaultValue;
        }
        try {
            // Example: " 1500000 " arrives trimmed and gives 1500000, while "1.5" or a value past
            // Integer.MAX_VALUE such as "3000000000" gives defaultValue.
            return Integer.parseInt(line);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The integers on the file's first line, split at separator (empty parts skipped, so a
     * trailing separator is fine); an empty array when the file can't be read or holds a
     * non-integer.
     */
    public static int[] readIntArray(String path, char separator) {
        String line = readString(path);
        if (line == null) {
            return new int[0];
        }
        ArrayList<Integer> values = new ArrayList<>();
        try {
            // Example with ' ': "300 600 " gives [300, 600]; one bad part, as in "300 x", drops
            // the whole line.
            for (String part : ArrayUtils.split(line, separator)) {
                part = part.trim();
                if (!part.isEmpty()) {
                    values.add(Integer.parseInt(part));
                }
            }
        } catch (NumberFormatException e) {
            Log.e("3c.files", "Cannot parse int array ", e);
            return new int[0];
        }
        // The boxed list is copied into the primitive array the callers expect.
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** The number on the file's first line, or -1 when it can't be read or parsed. */
    public static float readFloat(String path) {
        String line = readString(path);
        if (line == null) {
            // -1 is also what a file holding "-1" gives, so callers can't tell the two apart.
            return -1.0f;
        }
        try {
            return Float.parseFloat(line);
        } catch (NumberFormatException e) {
            return -1.0f;
        }
    }

    /** The whole file, its lines joined by '\n'; null when it can't be read. */
    public static String readFile(String path) {
        String[] lines = readLines(path);
        // readLines can't tell an empty file from an unreadable one, so canRead decides: an empty
        // readable file gives "", an unreadable one null. Lines come back trimmed, so indentation
        // and the final newline are lost.
        return lines.length == 0 && !new java.io.File(path).canRead() ? null : String.join("\n", lines);
    }
}
