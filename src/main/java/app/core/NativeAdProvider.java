/*
 * Source of an InternalNativeAd, exposed through a single getter.
 */
package app.core;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

public interface NativeAdProvider {

  InternalNativeAd getNativeAd();
}
