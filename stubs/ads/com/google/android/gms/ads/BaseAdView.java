// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): BaseAdView, the banner
// view's members the app calls, under their real names. It fills no ad: every load reports
// ERROR_CODE_NO_FILL to the listener on the main thread, as when no ad can be had (no network), and
// the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the failure after the caller returns; a destroyed view reports nothing. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        });
    }

    /** For tests only: the request of the last loadAd, null before any. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    /**
     * pause and resume do nothing here; in the SDK they pause and resume the ad's processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // Only drops the listener here, where the SDK destroys the loaded ad and frees its
        // resources.
        adListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
