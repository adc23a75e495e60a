package app.core;

import android.util.Base64;

public final class Decoder {
    private Decoder() {
    }

    /** Decodes Base64 text, line breaks included; throws IllegalArgumentException on bad input. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
