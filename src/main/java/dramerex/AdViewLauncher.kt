/*
 * Runs a supplied suspend action against an ad view controller, then hands its result and the held
 * ad view to the paired state holder as a launch-completed event. The event is dispatched through
 * a task holder taken from the app component, and other events go straight to that same holder.
 */
package dramerex

import app.core.AdStateHolder
import app.core.AppEvent
import app.core.AppPaths
import app.core.DebugSettings
import app.core.LaunchResult
import app.core.NativeAdHolder
import app.core.TaskHolder
import com.google.android.libraries.ads.mobile.sdk.banner.AdView

internal class AdViewLauncher(
    private val adViewHolder: DynamicValueHolder<AdStateHolder, AdView?>,
    private val action: suspend (AdViewController) -> LaunchResult
) : AppPaths() {

    suspend fun launch(adViewController: AdViewController) {
        // The action finishes before anything is scheduled, so the dispatched event carries its
        // final result.
        val calculatedLaunchResult = action(adViewController)

        val universalTaskManager = (MobileAdsInitializer.getInstance() as AppComponent).scopeProvider.get() as TaskHolder
        val adStateHolder = adViewHolder.firstValue
        val adView = adViewHolder.secondValue

        // The holder and view are read before this block is built, so it dispatches to those
        // captured values.
        val launchAction: suspend TaskHolder.() -> Unit = {
            adStateHolder.dispatch(
                AppEvent.LaunchCompleted(
                    payload = calculatedLaunchResult,
                    item = adView
                )
            )
        }

        DebugSettings.launch(
            universalTaskManager,
            block = launchAction
        )
    }

    override suspend fun launch(supplier: NativeAdHolder) {
        // Narrows the supplier to AdViewController so the overload above does the work.
        launch(supplier as AdViewController)
    }

    override fun onEvent(appEvent: AppEvent) {
        adViewHolder.firstValue.dispatch(appEvent)
    }
}
