/*
 * Two pieces of native-ad code. ClickSignalCollector creates an OMID session for a web view,
 * optionally registers it for tracking, and can start it and tell the web view the SDK has loaded.
 * handleNativeClick builds a nested ParamBundle: the ad JSON, optional view and click signals, a
 * "click" sub-bundle of asset, template, mute, click-signal and platform flags, and touch timings.
 * It then passes the bundle's string form to the handleClick script function. Click-signal
 * generation and the script call each run inside a trace span, and their failures are recorded and
 * rethrown as SDK exception types.
 */
package dramerex

import android.os.Build
import android.view.View
import app.core.DefaultTraceContext
import app.core.OperationTimeoutException
import dramerex.ParamBundle
import app.core.UnrecoverableError
import java.util.concurrent.CancellationException

/**
 * Creates the OMID session for an ad. When requested, the session is started and the
 * web view is notified that the SDK has been loaded.
 */
class ClickSignalCollector(
    private val abstractAdRequesterField: OmidAdController,
    private val signalConfig: AdWebView,
    private val videoProgressProvider: String,
    private val isSenderView: ImpressionType,
    private val shouldWaitForSdkLoad: Boolean,
) {
    /**
     * Both lateinit fields are read by collect, so they must be assigned before it is called, or
     * the read throws UninitializedPropertyAccessException.
     */
    lateinit var creativeType: CreativeType
    lateinit var videoEventsOwner: OmidOwner

    /** Returns the created session, or null when no session could be created. */
    suspend fun collect(): OmidSession? {
        val omidManager = abstractAdRequesterField.omidManager

        // When session creation yields null, collect returns at once, so tracking, start and the
        // onSdkLoaded event are all skipped.
        val adSession =
            OmidSessionManager.createSession(
                omidManager,
                signalConfig,
                videoProgressProvider,
                abstractAdRequesterField.adConfiguration.referenceId,
                creativeType,
                isSenderView,
                OmidOwner.JAVASCRIPT,
                videoEventsOwner,
            ) ?: return null

        // Registration with the manager happens before any start attempt, whether or not
        // shouldWaitForSdkLoad is set.
        if (abstractAdRequesterField.trackingEnabled) {
            omidManager.trackSession(adSession, signalConfig)
        }

        if (shouldWaitForSdkLoad) {
            val errorReporter = omidManager.errorReporter
            // A failed start is reported under "StartOmidSession" and swallowed, so onSdkLoaded is
            // still dispatched and the session is still returned.
            try {
                adSession.start()
            } catch (e: Exception) {
                errorReporter.report("StartOmidSession", e as Throwable)
            }
            signalConfig.dispatchEvent(ParamBundle(), "onSdkLoaded")
        }
        return adSession
    }
}

/**
 * Builds the click payload of a native ad (view, click and touch signals) and passes it
 * to the handleClick JavaScript function, tracing both the click signal generation and the call.
 */
suspend fun handleNativeClick(
    adPresenter: AdPresenter,
    viewSignals: ClickSignal?,
    clickSignal: ParamBundle?,
    assetId: String,
    view: View,
    isCustomClickGesture: Boolean,
) {
    // The flag defaults to false when absent, and protection is only ever switched on here, never
    // off.
    val isEnabled = adPresenter.flags.get("gads:native_click_protection:enabled", false) { it.booleanValue() }
    if (isEnabled) {
        adPresenter.clickGuard.protectionEnabled.set(true)
    }

    val maybeClickPayload = ParamBundle()

    maybeClickPayload.add("ad", adPresenter.adJson)

    if (viewSignals != null) {
        maybeClickPayload.add("asset_view_signal", viewSignals.assetViewSignal)
        maybeClickPayload.add("ad_view_signal", viewSignals.adViewSignal)
        maybeClickPayload.add("scroll_view_signal", viewSignals.scrollViewSignal)
        maybeClickPayload.add("lock_screen_signal", viewSignals.lockScreenSignal)
    }
    if (clickSignal != null) {
        maybeClickPayload.add("click_signal", clickSignal)
    }
    synchronized(adPresenter.lock) {}
    // has_custom_click_handler is always false, both in the outer bundle and in the click bundle
    // below.
    maybeClickPayload.addProperty("has_custom_click_handler", false)

    val clickFrameworkPayload = ParamBundle()

    clickFrameworkPayload.addProperty("asset_id", assetId)
    clickFrameworkPayload.addProperty("template", adPresenter.template.id)
    clickFrameworkPayload.addProperty("view_aware_api_used", false)
    clickFrameworkPayload.addProperty("custom_mute_requested", adPresenter.muteSettings.isCustomMuteRequested())
    clickFrameworkPayload.addProperty("custom_mute_enabled", adPresenter.isCustomMuteEnabled())
    synchronized(adPresenter.lock) {}
    clickFrameworkPayload.addProperty("has_custom_click_handler", false)

    val adJson = adPresenter.adJson
    var clickTrackingUrls = ParamBundle()
    // clickTrackingUrls stays an empty bundle when adJson is null or the lookup throws, so
    // click_string then falls back to the supplied default.
    if (adJson != null) {
        try {
            clickTrackingUrls = adJson.getObject("tracking_urls_and_actions")
        } catch (e: Exception) {
            // keeps the empty default
        }
    }
    val clickString = JsonUtils.getString(clickTrackingUrls, "click_string", "")

    // Trace the click signal generation
    val clickSignalsEventLogger = adPresenter.eventLogger
    val clickSignalsName = CuiName.CUI_NAME_CLICK_SIGNALS
    val clickSignalsSessionTracker = adPresenter.sessionTracker
    // With no span already active, a new span is started through the presenter's event logger and
    // session tracker; otherwise the span joins the current trace.
    val clickSignalsSpan =
        if (ActiveTraces.current().span == null) {
            EventLogger.startSpan(clickSignalsEventLogger, clickSignalsName, DefaultTraceContext, clickSignalsSessionTracker)
        } else {
            ActiveTraces.startSpan(clickSignalsName, DefaultTraceContext, true)
        }
    val clickSignals = clickSignalsSpan.use {
        try {
            adPresenter.signalGenerator.getClickSignals(view, clickString)
        } catch (e: Throwable) {
            clickSignalsSpan.recordError(e)
            if (e is UnrecoverableError) {
                throw e
            }
            if (e !is OperationTimeoutException && e !is CancellationException) {
                clickSignalsSpan.logFailure(e)
            }
            if (e is OperationTimeoutException) {
                throw SdkTimeoutException(e)
            }
            if (e is CancellationException) {
                throw SdkCancellationException(e)
            }
            if (e is SdkException) {
                throw e
            }
            throw SdkInternalException(e)
        }
    }

    clickFrameworkPayload.addProperty("click_signals", clickSignals)
    clickFrameworkPayload.addProperty("open_chrome_custom_tab", true)

    // The deep-link fallback and in-app link flags are only sent on API level 30 or higher.
    if (Build.VERSION.SDK_INT >= 30) {
        clickFrameworkPayload.addProperty("try_fallback_for_deep_link", true)
        clickFrameworkPayload.addProperty("in_app_link_handling_for_android_11_enabled", true)
    }

    // Eligibility needs both the presenter flag and a true allow_custom_click_gesture in the ad
    // JSON. A missing JSON, or a lookup or conversion that throws, counts as not eligible.
    if (adPresenter.customClickGestureEnabled.get()) {
        val gestureAdJson = adPresenter.adJson
        val setCustomClickEligible =
            if (gestureAdJson != null) {
                try {
                    gestureAdJson.get("allow_custom_click_gesture").booleanValue()
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        if (setCustomClickEligible) {
            clickFrameworkPayload.addProperty("custom_click_gesture_eligible", true)
        }
    }

    if (isCustomClickGesture) {
        clickFrameworkPayload.addProperty("is_custom_click_gesture", true)
    }

    // The click bundle is nested only after all of its properties are set.
    maybeClickPayload.add("click", clickFrameworkPayload)

    val gestureSignals = ParamBundle()
    val currentTimeMs = System.currentTimeMillis()
    // Both values are elapsed milliseconds; for example, now = 10,500 with a last touch down at
    // 10,200 gives 300.
    gestureSignals.addProperty("time_from_last_touch_down", currentTimeMs - adPresenter.lastTouchDownTime)
    gestureSignals.addProperty("time_from_last_touch", currentTimeMs - adPresenter.lastTouchTime)
    maybeClickPayload.add("touch_signal", gestureSignals)

    // Trace the handleClick call
    val handleClickEventLogger = adPresenter.eventLogger
    val handleClickName = CuiName.CUI_NAME_NATIVE_AD_HANDLE_CLICK
    val handleClickSessionTracker = adPresenter.sessionTracker
    val handleClickSpan =
        if (ActiveTraces.current().span == null) {
            EventLogger.startSpan(handleClickEventLogger, handleClickName, DefaultTraceContext, handleClickSessionTracker)
        } else {
            ActiveTraces.startSpan(handleClickName, DefaultTraceContext, true)
        }
    handleClickSpan.use {
        try {
            // An ErrorResult is handled inside the try, so any exception it raises goes through
            // the same mapping below.
            val result = adPresenter.scriptRunner.call("google.afma.nativeAds.handleClick", maybeClickPayload.toString())
            if (result is ErrorResult) {
                ResultErrors.handle(result, false)
            }
        } catch (e: Throwable) {
            // This catch maps errors exactly as the click-signal catch does.
            handleClickSpan.recordError(e)
            if (e is UnrecoverableError) {
                throw e
            }
            if (e !is OperationTimeoutException && e !is CancellationException) {
                handleClickSpan.logFailure(e)
            }
            if (e is OperationTimeoutException) {
                throw SdkTimeoutException(e)
            }
            if (e is CancellationException) {
                throw SdkCancellationException(e)
            }
            if (e is SdkException) {
                throw e
            }
            throw SdkInternalException(e)
        }
    }
}
