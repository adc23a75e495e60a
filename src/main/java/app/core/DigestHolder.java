/*
 * Creates one shared MessageDigest when the class loads. If the algorithm lookup throws
 * NoSuchAlgorithmException, the error is logged at debug level when that level is enabled, and
 * digest is left null, so code that reads digest can see null.
 */
package app.core;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestHolder {
    public static final String TAG = CryptoUtils.class.getSimpleName();
    public static final MessageDigest digest;

    static {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            String tag = TAG;
            if (Log.isLoggable(tag, 3)) {
                Log.d(tag, "Error while instantiating messageDigest", e);
            }
            messageDigest = null;
        }
        digest = messageDigest;
    }
}
