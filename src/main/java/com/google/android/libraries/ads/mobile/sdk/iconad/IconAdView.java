/*
 * Icon ad view container that adds no behavior of its own; each of its three constructors passes
 * its arguments unchanged to the shared base container class.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;

public final class IconAdView extends BaseAdAssetViewContainer {
  public IconAdView(Context context) {
    super(context);
  }

  public IconAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IconAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
