/*
 * Native ad container whose asset getters and setters go through the base class's native ad view
 * container under fixed string keys, storing a view with a(view, key) and looking one up with
 * b(key). Each setter shares its key with the matching getter. The media view has a getter here
 * but no setter.
 */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;

public final class NativeAdView extends BaseAdAssetViewContainer {
  public static final int DEFAULT_TYPE = 0;

  public NativeAdView(Context context) {
    super(context);
  }

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public final View getAdvertiserView() {
    // Each getter looks up its view under the same key its setter stores it with.
    return getNativeAdViewContainer().b("3005"); // Advertiser
  }

  public final View getBodyView() {
    return getNativeAdViewContainer().b("3004"); // Body
  }

  public final View getCreativeSummaryView() {
    return getNativeAdViewContainer().b("3014"); // Creative Summary
  }

  public final MediaView getMediaView() {
    View mediaView = getNativeAdViewContainer().b("3010"); // Media
    // A media lookup that finds no view, or a view of another type, returns null instead of
    // failing on the cast.
    if (mediaView instanceof MediaView) {
      return (MediaView) mediaView;
    }
    return null;
  }

  public final View getPriceView() {
    return getNativeAdViewContainer().b("3007"); // Price
  }

  public final View getStoreView() {
    return getNativeAdViewContainer().b("3006"); // Store
  }

  public final void setAdvertiserView(View view) {
    // Setters pass the view first and the key second.
    getNativeAdViewContainer().a(view, "3005"); // Advertiser
  }

  public final void setBodyView(View view) {
    getNativeAdViewContainer().a(view, "3004"); // Body
  }

  public final void setCreativeSummaryView(View view) {
    getNativeAdViewContainer().a(view, "3014"); // Creative Summary
  }

  public final void setPriceView(View view) {
    getNativeAdViewContainer().a(view, "3007"); // Price
  }

  public final void setStoreView(View view) {
    getNativeAdViewContainer().a(view, "3006"); // Store
  }
}
