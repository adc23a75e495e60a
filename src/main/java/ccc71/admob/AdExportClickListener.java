/*
 * Click handler that starts a purchase for at_activity.licenseKey through BillingHelper and stores
 * the returned handler on full_screen_ads, whose onActivityResult later consumes and releases it.
 */
package ccc71.admob;

import android.view.View;

import ccc71.at.activities.helpers.at_activity;
import app.utils.BillingHelper;

class AdExportClickListener implements View.OnClickListener {
	final full_screen_ads activity;

	AdExportClickListener(full_screen_ads activity_) {
		activity = activity_;
	}

	@Override
	public void onClick(View v) {
		activity.resultHandler = BillingHelper.startPurchase(activity, at_activity.licenseKey);
	}
}
