/*
 * Listener on the AdMob banner that swaps between the live ad and the placeholder image and drives
 * failover to Amazon. A load resets the shared failure count and hides the placeholder when the ad
 * view is visible. A failure flips the preference to Amazon and rebuilds the banner as an Amazon
 * layout, or gives up and leaves only the placeholder.
 */
package ccc71.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
	private final int smallImageRes;
	private final int largeImageRes;

	BannerAdListener(int img_gravity, int img_gravity_l) {
		super();
		smallImageRes = img_gravity;
		largeImageRes = img_gravity_l;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		
		AdsEnabler.consecutiveFailures = 0;
		Activity activity = (Activity)AdsEnabler.activityRef.get();
		if (activity != null) {
			View adv = activity.findViewById(AdsViewIds.adView);
			View iadv =  activity.findViewById(AdsViewIds.imgAdView); 
			if (iadv != null) {
				if ((adv != null) && (adv.getVisibility() == View.VISIBLE))
					iadv.setVisibility(View.INVISIBLE);
			}
		}		
		
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		
		AdsEnabler.preferAmazonAds = true;
		AdsEnabler.preferGoogleAds = false;
		
		Activity activity = (Activity)AdsEnabler.activityRef.get();
		if (activity != null) {
			if (!activity.isFinishing()) {
				// The post-increment compares the old count. At values 0 to 4 the banner is
				// rebuilt on Amazon, so with no success in between both listeners together rebuild
				// five times. At 5 only the ad view is removed and the frame stays to show the
				// image.
				if (AdsEnabler.consecutiveFailures++ < 5) {
					AdsEnabler.removeAdView(activity, true);
					AdsEnabler.attachAmazonAdView(activity, smallImageRes, largeImageRes);
				} else
					AdsEnabler.removeAdView(activity, false);						
			} else
				AdsEnabler.removeAdView(activity, false);
			View iadv =  activity.findViewById(AdsViewIds.imgAdView); 
			if (iadv != null)
				iadv.setVisibility(View.VISIBLE);
		}
	}	
}
