/*
 * Wraps a remote IBinder as a BillingOverrideService and keeps the interface descriptor and kind
 * given at construction; asBinder returns the same binder that was passed in.
 */
package app.core;

import android.os.IBinder;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's billing override role (kind 4).
public final class BillingOverrideProxy implements BillingOverrideService {
    public final IBinder remote;
    public final String descriptor;
    public final int kind;

    public BillingOverrideProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
