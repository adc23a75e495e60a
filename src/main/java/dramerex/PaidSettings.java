/*
 * Provides one process-wide PaidSettings, created on first request, that reads a publisher option
 * from the SharedPreferences held by a shared DynamicValueHolder. getInstance and
 * isPublisherOptionEnabled both lock on the class object.
 */
package dramerex;

import android.content.Context;
import android.content.SharedPreferences;

public final class PaidSettings {
    public static PaidSettings instance;
    public final DynamicValueHolder store;

    public PaidSettings(final Context context) {
        // The holder is shared by every PaidSettings; only the first construction creates it from
        // its context.
        if (DynamicValueHolder.sharedInstance == null) {
            DynamicValueHolder.sharedInstance = new DynamicValueHolder(context);
        }
        this.store = DynamicValueHolder.sharedInstance;
    }

    /**
     * The context from the first call builds the instance; contexts passed later are ignored.
     */
    public static final PaidSettings getInstance(final Context context) {
        PaidSettings result;
        synchronized (PaidSettings.class) {
            if (PaidSettings.instance == null) {
                PaidSettings.instance = new PaidSettings(context);
            }
            result = PaidSettings.instance;
        }
        return result;
    }

    public final boolean isPublisherOptionEnabled() {
        synchronized (PaidSettings.class) {
            // Returns true when the key has never been written.
            return ((SharedPreferences)this.store.secondValue).getBoolean("paidv2_publisher_option", true);
        }
    }
}
