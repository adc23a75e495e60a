// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): AdView, the banner view
// (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
