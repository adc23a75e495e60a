/*
 * M hashes the setting's bytes in the default charset and prints the digest with %032X. BigInteger
 * drops leading zero bytes, so the zero padding keeps the result at 32 digits. A null id is hashed
 * as the text null, and M returns null only when MD5 is unavailable.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the hashed device id (MD5 of ANDROID_ID, upper-case hex), as test device lists hold it.
public final class ic3 {
    private ic3() {
    }

    public static String M(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes());
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
