/*
 * Sends the user to the app's own store page to buy a licence and reloads the owned products for
 * every result of that request (code 10001). startPurchase starts the store activity and returns
 * the handler that does the reload. The activity's onActivityResult must pass its results through
 * handleActivityResult. isLicensed then asks BillingManager.
 */
package app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.core.BillingManager;
import app.core.ResultHandler;

/**
 * The licence bought from the app's pages: the purchase is made on the app's page in the store
 * (request 10001), and its result reloads the products the user owns.
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    /** Opens the purchase of key; the handler returned takes the purchase's result. */
    public static ResultHandler startPurchase(Activity activity, String key) {
        try {
            // The key is not part of the Intent: every purchase opens the same page for the app's
            // package, and request code 10001 ties the result back to handleActivityResult.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())), 10001);
        } catch (ActivityNotFoundException e) {
            // When no app can open market links, nothing is started but the handler is still
            // returned, so it gets no result for this request.
            Log.w("3c.billing", "No store to buy " + key);
        }
        final Context context = activity.getApplicationContext();
        return new ResultHandler() {
            @Override
            public void handleResult(Intent data, boolean ok) {
                // whatever the store answers, the user may have bought in it
                BillingManager.initialize(context, null);
            }

            @Override
            public void release() {
            }
        };
    }

    /** Hands the result of the purchase request (10001) to its handler. */
    public static void handleActivityResult(ResultHandler handler, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so one activity can route all its results here; the
        // handler made by startPurchase reloads whatever ok is.
        if (requestCode == 10001)
            handler.handleResult(data, resultCode == Activity.RESULT_OK);
    }

    /** Whether the user owns key, or a subscription that unlocks it. */
    public static boolean isLicensed(Context context, String key) {
        return BillingManager.isPurchased(context, key, true);
    }
}
