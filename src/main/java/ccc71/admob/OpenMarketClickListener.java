/*
 * Click handler wired up by full_screen_ads; it builds a market details URI from the activity's
 * own package name and passes it to UiHelper.openUrl.
 */
package ccc71.admob;

import android.view.View;

import app.core.UiHelper;

class OpenMarketClickListener implements View.OnClickListener {
	final full_screen_ads activity;

	OpenMarketClickListener(full_screen_ads activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Opens this app's store listing.
		UiHelper.openUrl(activity, "market://details?id=" + activity.getPackageName());
	}
}
