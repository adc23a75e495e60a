/*
 * Implements IObjectWrapper over a given binder and descriptor; IObjectWrapper$Stub.k creates one
 * when no local object matches.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;

import support.IObjectWrapper;

public final class zzb extends com.google.android.gms.internal.common.zza implements IObjectWrapper {
    public zzb(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
