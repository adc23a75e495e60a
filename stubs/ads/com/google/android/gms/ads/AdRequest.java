// STAND-IN for the Google Mobile Ads SDK (a network service, not rebuilt): AdRequest and its
// Builder, the members the app calls, under their real names. A request only carries the extras
// given for each network adapter; nothing is sent anywhere.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
    /** No ad to show: what every load of the stand-in reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    /** The extras added for the adapter class, null when none were. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    /**
     * The SDK's Builder also takes keywords, a content URL and more; only the network extras exist
     * here.
     */
    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
