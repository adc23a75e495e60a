/*
 * Decides whether a paid feature stays locked by combining store billing availability with the pro
 * key and the feature's own purchase.
 */
package app.core;

import android.content.Context;

/**
 * Whether paid features can be unlocked on this device at all.
 */
public final class LockHelper {
    private LockHelper() {
    }

    /** Features are bought through the store's billing: without it nothing can be unlocked. */
    public static boolean canUnlock(Context context) {
        return BillingSupport.isAvailable(context);
    }

    /**
     * True when the feature (a product ID) stays locked: nothing can be unlocked here, or the user
     * owns neither the pro key nor that product.
     */
    public static boolean isLocked(Context context, String feature) {
        // For example, with billing available, no pro key and the feature bought, the result is
        // false, meaning unlocked.
        return !canUnlock(context) || (!BillingManager.isPro(context) && !BillingManager.isPurchased(context, feature, true));
    }
}
