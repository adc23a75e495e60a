/*
 * Reports whether billing can work on this device by asking the package manager for the store
 * app's package; when the package is missing, the lookup throws and billing counts as unavailable.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class BillingSupport {
    private BillingSupport() {
    }

    /** Billing goes through the Play Store: available when it is installed. */
    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
