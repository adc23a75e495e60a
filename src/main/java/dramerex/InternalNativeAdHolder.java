/*
 * Adapts an InternalNativeAd to NativeAdHolder by forwarding each call to the wrapped ad or to
 * fields reached through it. The holder keeps no state beyond that reference, so every read and
 * write acts directly on the ad.
 */
package dramerex;

import app.core.AdResponseInfo;
import app.core.ContextHolder;
import app.core.NativeAdHolder;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

public final class InternalNativeAdHolder implements NativeAdHolder {

    public final InternalNativeAd nativeAd;

    public InternalNativeAdHolder(InternalNativeAd internalNativeAd) {
        this.nativeAd = internalNativeAd;
    }

    @Override
    public final AdResponseInfo getResponseInfo() {
        return this.nativeAd.getResponseInfo();
    }

    @Override
    public final void setResponseInfo(AdResponseInfo responseInfo) {
        ((AbstractAdController) this.nativeAd).responseInfo = responseInfo;
    }

    @Override
    public final void emit(GoEmitContinuation continuation) {
        // This forwards the continuation to the ad's a method; the result is not returned.
        this.nativeAd.a(continuation);
    }

    @Override
    public final Object awaitEmit(GoEmitContinuation passbackListener) {
        return this.nativeAd.a_3(passbackListener);
    }

    @Override
    public final AdConfiguration getAdConfiguration() {
        return this.nativeAd.b();
    }

    @Override
    public final ContextHolder getContextHolder() {
        // This reads field w through the ad's field a with no null check.
        return this.nativeAd.a.w;
    }

    @Override
    public final TraceMetaSet getTraceMetaSet() {
        return this.nativeAd.a();
    }
}
