/*
 * V looks only at two build strings, so a device whose fingerprint or product matches them also
 * counts.
 */
package app.core;

import android.os.Build;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: tells whether it runs on an emulator.
public final class ka2 {
    private ka2() {
    }

    public static boolean V() {
        return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk");
    }
}
