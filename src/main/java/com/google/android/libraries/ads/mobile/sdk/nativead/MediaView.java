/*
 * Media view that stores an image scale type and forwards each non-null one to a handler when one
 * is set. setMediaContent checks the provider's native ad and may clear this view's children,
 * while getMediaContent always returns null.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import dramerex.c7;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.NativeAdProvider;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

public final class MediaView extends com.google.android.gms.ads.nativead.MediaView {
  public c7 scaleTypeHandler;

  public ImageView.ScaleType scaleType;

  public MediaView(Context context) {
    super(context);
  }

  public MediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final ImageView.ScaleType getImageScaleType() {
    return scaleType;
  }

  public final NativeAdProvider getMediaContent() {
    return null;
  }

  public final void setImageScaleType(ImageView.ScaleType scaleType) {
    this.scaleType = scaleType;
    // A null scale type is stored but never forwarded to the handler.
    if (scaleType != null) {
      c7 handler;
      // The handler is read under this view's lock but called after the lock is released, so its
      // call runs without holding the lock.
      synchronized (this) {
        handler = this.scaleTypeHandler;
      }
      if (handler != null) {
        handler.a(scaleType);
      }
    }
  }

  public final void setMediaContent(NativeAdProvider nativeAdProvider) {
    if (nativeAdProvider != null) {
      InternalNativeAd internalNativeAd = nativeAdProvider.getNativeAd();
      // Only an ad whose a.b equals 2 is acted on; a null provider, a null ad or any other value
      // leaves the view untouched.
      if (internalNativeAd != null && internalNativeAd.a.b == 2) {
        // Child views are removed only when l.a(this) returns false.
        if (!internalNativeAd.l.a(this))
          removeAllViews();
      }
    }
  }
}
