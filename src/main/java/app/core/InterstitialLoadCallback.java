/*
 * Receives the result of one interstitial load. Success stores the ad in AdsEnabler's shared
 * interstitialAd; failure logs the error code with the request time and clears any pending ad. The
 * request time is used only in that log line.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

import lib3c.ads.AdsEnabler;

/**
 * The outcome of the interstitial load that activity started at requested: a loaded ad becomes the
 * pending interstitial, which AdsEnabler.showInterstitial shows on a later call; a failure leaves
 * none pending.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final Date requested;

    public InterstitialLoadCallback(Activity activity, Date requested) {
        this.activity = activity;
        this.requested = requested;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // This replaces any ad still pending from an earlier load.
        AdsEnabler.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.w("3c.ads", "Google interstitial requested " + requested + " failed to load " + adError.getCode());
        AdsEnabler.clearInterstitial();
    }
}
