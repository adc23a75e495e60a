/*
 * Full-screen house ad with a purchase button and a store button. The purchase flow's
 * ResultHandler is kept in resultHandler so that onActivityResult can pass the result back to
 * BillingHelper. Both that method and onDestroy release the handler.
 */
package ccc71.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ccc71.at.activities.helpers.at_activity;
import app.core.ResultHandler;
import ccc71.st.cpu.R;
import app.utils.BillingHelper;

public class full_screen_ads extends Activity {
	/**
	 * Package-private so AdExportClickListener can assign it; null while no purchase is pending.
	 */
	ResultHandler resultHandler;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show layout
		setContentView(R.layout.bmw_pmw_ads);
		
		// set listener on export ad
		View exportListener = findViewById(R.id.bmw_export_ad2);
		exportListener.setOnClickListener(new AdExportClickListener(this));	
		
		// set listeners to open market
		View marketListener = findViewById(R.id.bmw_export_ad4);
		marketListener.setOnClickListener(new OpenMarketClickListener(this));	
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		if (resultHandler != null) {
   			BillingHelper.handleActivityResult(resultHandler, requestCode, resultCode, data);
	    	if (BillingHelper.isLicensed(this, at_activity.licenseKey))
					this.finish();
				// Release runs whether or not the license check passes, so each handler serves
				// exactly one result.
				resultHandler.release();
				resultHandler = null;
		}	
    }

   @Override
   protected void onDestroy() {
        if (resultHandler != null) {
        	resultHandler.release();
        	resultHandler = null;
        }
        super.onDestroy();
   }
}
