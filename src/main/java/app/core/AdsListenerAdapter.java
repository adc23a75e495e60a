/*
 * Sends banner events from the ads SDK to a BannerAdListener created for the activity and ad size.
 * Only loaded and failed events are passed on.
 */
package app.core;

import android.app.Activity;

import ccc71.st.cpu.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import lib3c.ads.BannerAdListener;

/**
 * The banner's listener on the ads SDK: hands its events to a BannerAdListener for the banner's
 * size and the house-ad images (at_ads, at_ads_large), a failure as its error code.
 */
public final class AdsListenerAdapter extends AdListener {
    public final BannerAdListener listener;

    public AdsListenerAdapter(Activity activity, AdSize adSize) {
        listener = new BannerAdListener(activity, adSize, R.drawable.at_ads, R.drawable.at_ads_large);
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Only the numeric code goes on; the rest of the error is dropped.
        listener.onAdFailedToLoad(adError.getCode());
    }
}
