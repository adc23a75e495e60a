/*
 * Carries out one ad action chosen by the type given at construction: 0 treats the source as an
 * ai1, 1 as an ey2, and any other value as an fh. Each branch takes a context from the source, or
 * a fallback field when that lookup returns null, and then reports the ad property for that kind
 * as uninitialized by name.
 */
package app.core;

import android.content.Context;

import dramerex.ai1;
import dramerex.ey2;
import dramerex.fh;
import dramerex.ko1;

public final class AdShowTask implements AdAction {
    public final AdSource ad;
    public final int type;

    public AdShowTask(ko1 wrappedAd, AdSource ad, int type) {
        this.type = type;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ai1 interstitial = (ai1) ad;
                // If both this context and the fallback field are null, the getClass call below
                // throws NullPointerException before anything is reported.
                Context ctx = interstitial.d.b();
                (ctx == null ? interstitial.c_3 : ctx).getClass();
                // reports the uninitialized ad property
                FileFactory.throwUninitialized("interstitialAd");
                throw null;
            case 1:
                ey2 rewarded = (ey2) ad;
                Context ctx2 = rewarded.e.b();
                (ctx2 == null ? rewarded.d : ctx2).getClass();
                FileFactory.throwUninitialized("rewardedAd");
                throw null;
            default:
                fh appOpen = (fh) ad;
                Context ctx3 = appOpen.d.b();
                (ctx3 == null ? appOpen.c_3 : ctx3).getClass();
                FileFactory.throwUninitialized("appOpenAd");
                throw null;
        }
    }
}
