// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): AdListener, the members
// the app calls, under their real names. The stand-in's loads report onAdFailedToLoad(LoadAdError);
// onAdFailedToLoad(int) is the older form, which the stand-in never calls.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's click, open, close and impression callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }
}
