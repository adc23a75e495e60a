/*
 * On success, stores an xh1 wrapping the AdsRequestWrapper in the static AdsEnabler.callback and
 * then posts a HeaderRunnable built from the held Activity and Date to that Activity's UI thread.
 * On failure, it clears the callback.
 */
package dramerex;

import android.app.Activity;

import app.core.AdsRequestWrapper;
import app.core.AppPaths;
import app.core.ContinuationImpl2;
import core.FailureInfo;
import app.core.HeaderRunnable;
import app.core.NativeAdHolder;
import core.ObjectHolder;

import java.util.Date;

import lib3c.ads.AdsEnabler;

public final class ce1 extends AppPaths {
    public final ObjectHolder a;

    public ce1(ObjectHolder a) {
        this.a = a;
    }

    @Override
    public final Object a(NativeAdHolder nativeAdHolder, ContinuationImpl2 continuationImpl2) {
        AdsRequestWrapper adsRequestWrapper = (AdsRequestWrapper) nativeAdHolder;
        xh1 callback = new xh1(adsRequestWrapper);
        ObjectHolder holder = this.a;
        // Being static, the callback holds one value at a time: each success replaces it, and the
        // failure path sets it to null.
        AdsEnabler.callback = callback;
        // The holder must carry an Activity as target and a Date as payload, or these casts throw
        // ClassCastException.
        Activity activity = (Activity) holder.target;
        Date date = (Date) holder.payload;
        activity.runOnUiThread(new HeaderRunnable(0, activity, date));
        return c.sz1.a;
    }

    @Override
    public final void a(FailureInfo failureInfo) {
        AdsEnabler.callback = null;
    }
}
