package app.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the kernel's sysfs and proc files, which hold one value, a list or a few lines of text.
 */
public final class SysFs {
    private SysFs() {
    }

    /** The lines of a file; an empty array when it can't be read. */
    public static String[] readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return new String[0];
        }
        return lines.toArray(new String[0]);
    }

    /** The first line of a file, or null when it can't be read. */
    public static String readString(String path) {
        String[] lines = readLines(path);
        return lines.length != 0 ? lines[0] : null;
    }

    /** The integer a file holds, or defaultValue when it can't be read or holds none. */
    public static int readInt(int defaultValue, String path) {
        String line = readString(path);
        if (line != null) {
            try {
                return Integer.parseInt(line.trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return defaultValue;
    }

    /** The number a file holds, or -1 when it can't be read or holds none. */
    public static float readFloat(String path) {
        String line = readString(path);
        if (line != null) {
            try {
                return Float.parseFloat(line.trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return -1.0f;
    }

    /** The integers of a one-line list split at separator: "650000 600000 " gives {650000, 600000}; entries that aren't integers are left out. */
    public static int[] readIntArray(String path, char separator) {
        String line = readString(path);
        if (line == null) {
            return new int[0];
        }
        String[] parts = ArrayUtils.split(line.trim(), separator);
        int[] values = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            Integer value = IntParser.parseInteger(part.trim());
            if (value != null) {
                values[count++] = value;
            }
        }
        int[] result = new int[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }
}
