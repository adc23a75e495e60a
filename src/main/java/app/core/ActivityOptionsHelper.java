/*
 * Forwards a share-identity flag to ActivityOptions.setShareIdentityEnabled through one static
 * helper.
 */
package app.core;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {

    public static void setShareIdentity(ActivityOptions options, boolean shareIdentity) {
        options.setShareIdentityEnabled(shareIdentity);
    }
}
