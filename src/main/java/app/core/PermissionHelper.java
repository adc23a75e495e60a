/*
 * Static helpers for four jobs: asking for runtime permissions and passing the answer to a waiting
 * handler, keeping persistable access to a document the user picked, squaring a GF(2) polynomial
 * held in 64-bit words, and clearing a Calendar's time of day.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions and access to user-chosen folders.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * True when all permissions are granted; otherwise asks for the missing ones with requestCode
     * (the answer reaches the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int messageId, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            // Every permission is checked, and if any one is missing the whole set is requested
            // again, including the ones already granted.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted)
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return granted;
    }

    /** Passes the answer to a permission request on to the handler waiting for it, then releases it. */
    public static void handlePermissionResult(int[] grantResults, ResultHandler handler) {
        if (handler == null)
            return;
        // An empty result counts as refused; Android returns empty arrays when the request is
        // interrupted.
        boolean granted = grantResults.length != 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        handler.handleResult(null, granted);
        handler.release();
    }

    /** Keeps the access the user gave to a chosen document or folder across restarts. */
    public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        Uri uri = data.getData();
        if (uri == null)
            return;
        // Only the read and write grant bits returned by the picker are kept, because
        // takePersistableUriPermission accepts only those.
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Without the persistable flag nothing is taken; takePersistableUriPermission would throw
        // SecurityException for such a grant.
        if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0)
            activity.getContentResolver().takePersistableUriPermission(uri, flags);
    }

    /**
     * Squares a binary polynomial of count 64-bit words into 2·count words of z: over GF(2) the
     * square has no cross terms, so bit j of x moves to bit 2j of z.
     */
    public static void squareLimbs(int count, long[] x, long[] z) {
        for (int i = 0; i < count; i++) {
            // Each word gives two: its low half spread into z[2i] and its high half into z[2i+1],
            // so z must hold 2*count words.
            z[2 * i] = spreadBits(x[i] & 0xffffffffL);
            z[2 * i + 1] = spreadBits(x[i] >>> 32);
        }
    }

    /** The 32 low bits of v moved to the even bit positions: bit j goes to bit 2j. */
    private static long spreadBits(long v) {
        // Each step moves groups of bits apart, first by 16, then by 8, 4, 2 and 1. Tracing v = 3
        // (bits 0 and 1), only the last step moves anything, and the result is 5 (bits 0 and 2).
        v = (v | v << 16) & 0x0000ffff0000ffffL;
        v = (v | v << 8) & 0x00ff00ff00ff00ffL;
        v = (v | v << 4) & 0x0f0f0f0f0f0f0f0fL;
        v = (v | v << 2) & 0x3333333333333333L;
        return (v | v << 1) & 0x5555555555555555L;
    }

    /** Sets the time of cal to midnight. */
    public static void resetTime(java.util.Calendar cal) {
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
    }
}
