/*
 * Writes an Android Bundle as one keyed object, passing each non-null value back to the shared
 * adapter; reading ignores the reader and returns a new empty Bundle.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.util;

import android.os.Bundle;

import app.core.jp0;
import app.core.tx1;
import app.core.BundleAdapter;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

public final class BundleTypeAdapter extends tx1 {
  public final BundleAdapter gson;

  public BundleTypeAdapter(BundleAdapter gson) {
    this.gson = gson;
  }

  // Bundles are only written; reading yields an empty bundle.
  @Override
  public final Object b(jp0 reader) {
    return new Bundle();
  }

  @Override
  public final void c(JsonWriter writer, Object value) throws IOException {
    Bundle bundle = (Bundle) value;
    if (writer == null) return;
    if (bundle == null) {
      writer.q();
      return;
    }
    writer.d();
    Iterator<String> iterator = bundle.keySet().iterator();
    while (true) {
      if (!iterator.hasNext()) {
        writer.g();
        return;
      }
      String str = iterator.next();
      // A null key is skipped, so neither it nor its value is written.
      if (str == null)
        continue;
      writer.j(str);
      Object object = bundle.get(str);
      // A null value gets the same writer call as a null bundle, right after its key.
      if (object == null) {
        writer.q();
        continue;
      }
      // The value's runtime class, not a declared type, is passed on to pick how nested values are
      // written.
      gson.toJson(object, object.getClass(), writer);
    }
  }
}
