/*
 * Decodes Base64 text and compares fixed-width unsigned multiword numbers.
 */
package app.core;

import android.util.Base64;

public final class Decoder {
    private Decoder() {
    }

    /** Decodes Base64 text, line breaks included; throws IllegalArgumentException on bad input. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** True when x &gt;= y, both 7-word little-endian unsigned numbers. */
    public static boolean isAtLeast(int[] x, int[] y) {
        // Scans from the most significant word, index 6, down; the first differing word decides,
        // compared unsigned so 0xFFFFFFFF ranks highest. Equal arrays give true.
        for (int i = 6; i >= 0; i--) {
            if (x[i] != y[i]) {
                return Integer.compareUnsigned(x[i], y[i]) > 0;
            }
        }
        return true;
    }
}
