/*
 * Listener for the Amazon interstitial created in AdsEnabler.showInterstitialIfDue; only the a(aa,
 * aj) callback has a body. That callback drops the shared Amazon interstitial. It then either
 * launches the full_screen_ads house ad and records the time, or switches the preference to Google
 * and requests a Google interstitial.
 */
package ccc71.ads;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.ads.aa;
import com.amazon.device.ads.aj;
import com.amazon.device.ads.aq;
import com.amazon.device.ads.bc;

import java.util.Date;

	class AmazonInterstitialListener implements aq {
		private final Activity activity;

		AmazonInterstitialListener(Activity activity) {
			this.activity = activity;
		}
		@Override
		public void a(aa arg0) {
		}
		@Override
		public void a(aa arg0, bc arg1) {
		}
		@Override
		public void b(aa arg0) {
		}
		@Override
		public void c(aa arg0) {
		}

		@Override
		public void a(aa arg0, aj arg1) {
			AdsEnabler.amazonInterstitial.a((aq)null);
			AdsEnabler.amazonInterstitial = null;

			Activity activity = (Activity)AdsEnabler.activityRef.get();
			if ((activity != null) && (!activity.isFinishing())) {
				long lastInterstitialTime = AdsEnabler.getLastInterstitialTime(activity);
				Date now = new Date();
				// The house ad needs a recorded earlier show at least 3 hours back (1000*60*60*3 =
				// 10,800,000 ms). Example: a show 2 hours ago leads to the Google retry, while one
				// 4 hours ago launches the house ad; a stored 0 always retries.
				if ((lastInterstitialTime != 0) && (now.getTime() >= lastInterstitialTime+1000*60*60*3)) {
					try {
						Class cls = Class.forName("ccc71.admob.full_screen_ads");
						Intent intent = new Intent(activity, cls);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
						activity.startActivity(intent);
						AdsEnabler.setLastInterstitialTime(activity, now.getTime());
					} catch (Exception ex) {
						// no class found
					}
				} else {
					AdsEnabler.preferGoogleAds = true;
					AdsEnabler.preferAmazonAds = false;					
					// The retry uses the activity given at construction, not the one from
					// activityRef.
					AdsEnabler.showInterstitialIfDue(this.activity, false);
				}
		}
	}
}
