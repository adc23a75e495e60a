package app.core;

import android.os.IInterface;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's billing override role (kind 4).
public interface BillingOverrideService extends IInterface {
}
