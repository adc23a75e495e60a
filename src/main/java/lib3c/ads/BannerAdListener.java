/*
 * Handles Google banner ad events. On a no-fill failure (error code 3), it logs the failure and
 * schedules a reload half a second later, keeping the same size and images, while AdsEnabler's
 * shared failure counter is below three. On a successful load, it resets that counter and hides
 * the image placeholder if the ad view is visible. The static retry removes the current ad view
 * and reloads it with the next size in a fixed cycle.
 */
package lib3c.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import ccc71.ads.enabler.AdsEnablerRunnable;
import ccc71.st.cpu.R;
import app.text.StringUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class BannerAdListener extends AdListener {

    public final Activity activity;
    public final AdSize adSize;
    public final int smallImage;
    public final int largeImage;

    public BannerAdListener(Activity activity, AdSize adSize, int smallImage, int largeImage) {
        this.activity = activity;
        this.adSize = adSize;
        this.smallImage = smallImage;
        this.largeImage = largeImage;
    }

    public static void retry(final Activity activity, AdSize adSize, int smallImage,
                              int largeImage) {
        AdsEnabler.removeAdView(activity);
        AdSize nextSize;
        // Try again with the next size
        if (adSize == AdSize.BANNER) {
            nextSize = AdSize.FULL_BANNER;
        } else if (adSize == AdSize.FULL_BANNER) {
            // The sizes cycle BANNER, then FULL_BANNER, then full width with auto height, then
            // back to BANNER; the full-width case is a new object, so it lands in the else branch.
            nextSize = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
        } else {
            nextSize = AdSize.BANNER;
        }
        AdsEnabler.loadBannerAd(activity, nextSize);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (errorCode == 3) {
            // No fill
            StringUtils.appendAndLog(new StringBuilder().append("Google ads banner failed to load ")
                            .append(errorCode).append(" attempts: "),
                    AdsEnabler.failedAttempts, "3c.ads");
            // The post-increment compares the old value, so counts 0, 1 and 2 each schedule a
            // retry; only onAdLoaded resets the count.
            if (AdsEnabler.failedAttempts++ < 3) {
                // Try again in half a second
                new Handler().postDelayed(
                      new AdsEnablerRunnable(activity, adSize, smallImage, largeImage),
                      500);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdsEnabler.failedAttempts = 0;
        // The activity comes from AdsEnabler's reference rather than the field and may be gone,
        // hence the null check.
        Activity activity = AdsEnabler.activityRef.get();
        if (activity != null) {
            View adView = activity.findViewById(R.id.adView);
            View imageView = activity.findViewById(R.id.imgAdView);
            // The placeholder stays visible whenever the ad view is missing or not visible.
            if (imageView != null && adView != null &&
                adView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
