/*
 * Supplies a BundleTypeAdapter built around the given adapter when the token's type is Bundle or
 * any subclass of it, and returns null for every other type.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.util;

import android.os.Bundle;

import app.core.bz1;
import app.core.tx1;
import app.core.ux1;
import app.core.BundleAdapter;

public final class AndroidBundleTypeAdapterFactory implements ux1 {
  @Override
  public final tx1 a(BundleAdapter gson, bz1 typeToken) {
    if (Bundle.class.isAssignableFrom(typeToken.a)) return new BundleTypeAdapter(gson);
    return null;
  }
}
