// STAND-IN for a class of Google's User Messaging Platform (consent) SDK, which is not on Maven
// Central: zzbx, the consent information made from its store, the main-thread handler and the form
// loader, as ThermalConfig's consent role builds it (app.core.sa3 and jb3 are the SDK's renamed
// store and loader). Nothing reads it.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;

import app.core.jb3;
import app.core.sa3;

public final class zzbx {
    final sa3 store;
    final Handler handler;
    final jb3 loader;

    public zzbx(sa3 store, Handler handler, jb3 loader) {
        this.store = store;
        this.handler = handler;
        this.loader = loader;
    }
}
