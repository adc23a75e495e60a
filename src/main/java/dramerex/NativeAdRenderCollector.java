/*
 * Collects a boolean state. The first time it sees true with a bound view that has an asset
 * container, it starts the presenter: it launches a start task, builds a click signal from the
 * asset views, collects view signals and launches a report task. The presenter's started flag
 * makes this happen once per presenter. Every emission returns Unit.INSTANCE.
 */
package dramerex;

import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.AdViewBinding;
import app.core.Continuation;
import app.core.DebugSettings;
import app.core.StateCollector;
import app.core.SysFs;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.Map;

public final class NativeAdRenderCollector implements StateCollector {

    public final DispatchHolder layoutHolder;
    public final AdPresenter renderer;

    public NativeAdRenderCollector(AdPresenter adPresenter) {
        this.renderer = adPresenter;
        this.layoutHolder = new DispatchHolder('\0', 14);
    }

    @Override
    public final Object emit(boolean z3, Continuation continuation) {
        FrameLayout assetViewContainer;
        // layoutHolder.value is checked for null before requireValue is called, so an unbound view
        // skips rendering instead of throwing. A null asset container or a false z3 also ignores
        // the emission.
        if (z3 && this.layoutHolder.value != null && (assetViewContainer = ((NativeAdViewBinder) ((AdViewBinding) this.layoutHolder.requireValue("The backing field has not yet been initialized."))).getAssetViewContainer()) != null) {
            AdPresenter adPresenter = this.renderer;
            Map map = ((NativeAdViewBinder) ((AdViewBinding) this.layoutHolder.requireValue("The backing field has not yet been initialized."))).getAssetViews();
            ImageView.ScaleType scaleType = ((NativeAdViewBinder) ((AdViewBinding) this.layoutHolder.requireValue("The backing field has not yet been initialized."))).getScaleType();
            // A binder without a scale type falls back to NativeAdDefaults.IMAGE_SCALE_TYPE.
            if (scaleType == null) {
                scaleType = NativeAdDefaults.IMAGE_SCALE_TYPE;
            }
            // getAndSet(true) lets only the first caller through, even under concurrent emissions;
            // later true values do nothing.
            if (!adPresenter.started.getAndSet(true)) {
                TaskHolder taskHolder = adPresenter.scope;
                // The start task is launched in the presenter's scope before any signals are
                // built.
                DebugSettings.launch(taskHolder, null, null, new PresenterStartTask(adPresenter, null, 1), 3);
                ClickSignal clickSignal = SysFs.buildClickSignal(adPresenter.signalContext, adPresenter.signalConfig, adPresenter.assetSource, assetViewContainer, map, scaleType);
                String viewSignals = adPresenter.collectViewSignals(assetViewContainer);
                boolean testMode = false;
                // In test mode, an impression is recorded at once and true is passed to the
                // reporter.
                if (adPresenter.settings.testModeEnabled) {
                    adPresenter.impressionTracker.record();
                    testMode = true;
                }
                DebugSettings.launch(taskHolder, null, null, new NativeAdSignalReporter(adPresenter, clickSignal, viewSignals, testMode, 0), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
