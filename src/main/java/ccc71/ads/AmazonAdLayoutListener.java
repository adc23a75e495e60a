/*
 * Listener attached to the Amazon banner by attachAmazonAdView. Its two-argument callbacks mirror
 * BannerAdListener with the networks swapped. The aj variant prefers Google and, while fewer than
 * five consecutive failures are counted, rebuilds the banner as AdMob. The bc variant resets the
 * counter and hides the placeholder image.
 */
package ccc71.ads;

import android.app.Activity;
import android.view.View;

import com.amazon.device.ads.aa;
import com.amazon.device.ads.aj;
import com.amazon.device.ads.aq;
import com.amazon.device.ads.bc;

class AmazonAdLayoutListener implements aq {
	private final int smallImageRes;
	private final int largeImageRes;

	AmazonAdLayoutListener(int img_gravity, int img_gravity_l) {
		super();
		smallImageRes = img_gravity;
		largeImageRes = img_gravity_l;
	}

	@Override
	public void a(aa adLayout) {
	}

	@Override
	public void a(aa adLayout, aj err) {
		Activity activity = (Activity)AdsEnabler.activityRef.get();
		if (activity != null) {
			AdsEnabler.preferGoogleAds = true;
			AdsEnabler.preferAmazonAds = false;

			if (!activity.isFinishing()) {
				// The post-increment compares the old count. At values 0 to 4 the banner is torn
				// down and rebuilt as AdMob; at 5 only the ad view is removed, leaving the frame
				// to show the image.
				if (AdsEnabler.consecutiveFailures++ < 5) {
					AdsEnabler.removeAdView(activity, true);
					AdsEnabler.attachAdMobView(activity, smallImageRes, largeImageRes);
				} else
					AdsEnabler.removeAdView(activity, false);						
			} else
				AdsEnabler.removeAdView(activity, false);
			View iadv =  activity.findViewById(AdsViewIds.imgAdView); 
			if (iadv != null)
				iadv.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void a(aa adLayout, bc properties) {
		AdsEnabler.consecutiveFailures = 0;
		Activity activity = (Activity)AdsEnabler.activityRef.get();
		if (activity != null) {
			View iadv =  activity.findViewById(AdsViewIds.imgAdView); 
			if (iadv != null)
				iadv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void b(aa adLayout) {
		AdsEnabler.amazonInterstitial.a((aq)null);
		AdsEnabler.amazonInterstitial= null;
	}

	@Override
	public void c(aa arg0) {
	}
}
