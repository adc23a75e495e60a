// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): LoadAdError, the code and
// message of a failed load.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's domain, cause and response info.
 */
public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
