/*
 * Listener set on the Google interstitial; only onAdFailedToLoad does work, and the other
 * overrides just call super. On failure it drops the shared interstitial. It then either launches
 * the full_screen_ads house ad and records the time, or hands over to Amazon through
 * showInterstitialIfDue.
 */
package ccc71.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import java.util.Date;

	class InterstitialAdListener extends AdListener {
		private final Activity activity;

		InterstitialAdListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			
			// Clearing the shared field first means the retry below cannot pick up this failed ad
			// and falls through to creating an Amazon one.
			AdsEnabler.interstitialAd.setAdListener(null);
			AdsEnabler.interstitialAd = null;
			
			Activity activity = (Activity)AdsEnabler.activityRef.get();
			if ((activity != null) && (!activity.isFinishing())) {
				long lastInterstitialTime = AdsEnabler.getLastInterstitialTime(activity);
				Date now = new Date();
				// Same 3-hour rule as the Amazon listener: a nonzero stored time at least
				// 10,800,000 ms old launches the house ad, and anything else retries with Amazon.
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
					AdsEnabler.preferGoogleAds = false;
					AdsEnabler.preferAmazonAds = true;
					AdsEnabler.showInterstitialIfDue(this.activity, true);
				}
			}
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	}
