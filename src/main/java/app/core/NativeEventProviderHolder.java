package app.core;

import android.os.Build;

/**
 * Device facts.
 */
public final class NativeEventProviderHolder {
    private NativeEventProviderHolder() {
    }

    /** True on the SDK's emulators, told by their build fingerprint, model and product names. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
