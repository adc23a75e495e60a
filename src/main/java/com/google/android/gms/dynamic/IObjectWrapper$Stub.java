/*
 * Stub base for IObjectWrapper whose static k turns a raw IBinder into an IObjectWrapper.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import support.IObjectWrapper;

public abstract class IObjectWrapper$Stub extends com.google.android.gms.internal.common.zzb implements IObjectWrapper {
    public IObjectWrapper$Stub() {
        super("com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static IObjectWrapper k(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder gives null, not a wrapper.
            return null;
        }
        // queryLocalInterface returns the object itself for a same-process binder with this
        // descriptor; otherwise, or when it is not an IObjectWrapper, a new zzb wraps the binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (queryLocalInterface instanceof IObjectWrapper) {
            return (IObjectWrapper) queryLocalInterface;
        }
        return new zzb(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
