/*
 * Carries a banner's settings (activity, last size and the two image resources) so that a posted
 * retry can rebuild it: run passes them unchanged to BannerAdListener.retry.
 */
package ccc71.ads.enabler;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;

import lib3c.ads.BannerAdListener;

/**
 * A banner's retry, posted after a failed load: the banner is made again with the size after
 * adSize (BannerAdListener.retry).
 */
public final class AdsEnablerRunnable implements Runnable {
    /**
     * The fields are final and read only when the runnable runs, so the activity is held until
     * then.
     */
    public final Activity activity;
    public final AdSize adSize;
    public final int smallImage;
    public final int largeImage;

    public AdsEnablerRunnable(Activity activity, AdSize adSize, int smallImage, int largeImage) {
        this.activity = activity;
        this.adSize = adSize;
        this.smallImage = smallImage;
        this.largeImage = largeImage;
    }

    @Override
    public void run() {
        BannerAdListener.retry(activity, adSize, smallImage, largeImage);
    }
}
