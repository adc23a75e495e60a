/*
 * Handles action 39 by turning the ad's native type into a click. Type 0 does nothing. A mapped
 * value of 1 clicks the bound view's asset "3010" through the binder's own click handler. A mapped
 * value of 2 runs the presenter's performClick for "_videoMediaView", and any other mapped value
 * does nothing. Every path returns sz1.a.
 */
package dramerex;

import android.view.View;

import app.core.ActionHandler;
import app.core.AdViewBinding;
import app.core.StringBuilders;
import app.core.d03;
import app.core.pu;
import app.core.sz1;

import java.util.Map;

public final class ClickActionHandler implements ActionHandler {
    public final NativeAdAssets actionConfig;
    public final AdPresenter adRunner;

    public ClickActionHandler(AdPresenter adPresenter, NativeAdAssets nativeAdAssets) {
        adPresenter.getClass();
        nativeAdAssets.getClass();
        this.adRunner = adPresenter;
        this.actionConfig = nativeAdAssets;
    }

    @Override
    public final Object handle(AdRequestScope scope, Map map, pu continuation) {
        int nativeAdType = this.actionConfig.nativeAdType;
        int actionType;
        if (nativeAdType == 0) {
            actionType = -1;
        } else {
            // The table d03.a is indexed by the ordinal of the type, not by its raw value.
            actionType = d03.a[StringBuilders.ordinalOf(nativeAdType)];
        }

        sz1 unit = sz1.a;
        if (actionType == -1) {
            return unit;
        }
        AdPresenter presenter = this.adRunner;
        if (actionType != 1) {
            if (actionType == 2) {
                presenter.getClass();
                AdPresenter.performClick(presenter, null, null, "_videoMediaView", null, 48);
            }
        } else {
            // If no listener is bound, or the bound binder has no view for "3010", no click
            // happens.
            AdViewBinding eventListener = (AdViewBinding) presenter.eventListenerProvider.get();
            if (eventListener != null) {
                NativeAdViewBinder binder = (NativeAdViewBinder) eventListener;
                View assetView = binder.getAssetView("3010");
                if (assetView != null) {
                    binder.onClick(assetView);
                }
            }
        }
        return unit;
    }

    @Override
    public final int actionId() {
        return 39;
    }
}
