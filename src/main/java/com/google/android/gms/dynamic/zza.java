/*
 * Implements IFragmentWrapper over the common base, built with a null binder and a null
 * descriptor.
 */
package com.google.android.gms.dynamic;

import support.IFragmentWrapper;

public final class zza extends com.google.android.gms.internal.common.zza implements IFragmentWrapper {
    protected zza() {
        super(null, null);
    }
}
