/*
 * Set on the placeholder image behind the Amazon banner. A tap opens full_screen_ads in a new task
 * from the activity held by AdsEnabler.activityRef, then drops any pending Google interstitial.
 */
package ccc71.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AdLayoutImageClickListener implements View.OnClickListener {
	@Override
	public void onClick(View arg0) {
		try {
			// A missing class or a null activityRef throws here, and the empty catch swallows it,
			// so the tap does nothing.
			Class clss = Class.forName("ccc71.admob.full_screen_ads");
			Activity activity = (Activity)AdsEnabler.activityRef.get();
			if ((activity != null) && (!activity.isFinishing())) {
				Intent intent = new Intent(activity, clss);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			if (AdsEnabler.interstitialAd != null) {
				AdsEnabler.interstitialAd.setAdListener(null);
				AdsEnabler.interstitialAd = null;
			}
		} catch (Exception ex) {}
	}
}
