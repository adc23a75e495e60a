package ccc71.admob;

import android.view.View;

import app.utils.AppUtils;

class OpenMarketClickListener implements View.OnClickListener {
	final full_screen_ads activity;

	OpenMarketClickListener(full_screen_ads activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		// Opens this app's store listing through AppUtils, using the application context.
		AppUtils.openUrl(activity.getApplicationContext(), "market://details?id=com.example.app");
	}
}
