/*
 * Handles a message that shows a validator overlay web view in its own application window over an
 * activity, sized and placed from message params given in dp, with flag values as fallbacks. It
 * takes the current web view, the overlay layout and the activity's window manager from the
 * presenter, and stores weak references to them in the holder. The layout change and the addView
 * call are passed to DebugSettings.launch on the task holder. If the layout is visible on screen,
 * a scroll listener keeps the window anchored to it. Finally it loads the overlay URL under a
 * trace, sends an "htmlLoaded" message on success and maps failures to SDK exceptions.
 */
package dramerex

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import app.core.ActivityHelper
import app.core.ClickTrackingProvider
import app.core.ContextHolder
import app.core.DebugSettings
import core.DefaultTraceOptions
import core.FlagDefaults
import core.GmsgHandler
import core.OperationTimeoutException
import core.PassThroughException
import app.core.TaskHolder
import core.ValidatorScrollListener
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

/**
 * Apart from its constructor values, the handler keeps no state of its own; the references it
 * creates are written into weakReferenceHolder.
 */
class ValidatorOverlayHandler(
    val adContext: AdContext,
    val adPresenter: AdPresenter,
    val eventListenerProvider: ClickTrackingProvider,
    val clickReporter: ClickReporter,
    val taskHolder: TaskHolder,
    val weakReferenceHolder: WeakReferenceHolder,
) : GmsgHandler {
    @Throws(InternalAdSdkException::class)
    override suspend fun loadValidatorOverlay(
        webView: WebViewWrapper,
        params: Map<String, String>,
    ): Unit {
        // Without an overlay_url param the call returns before any state is touched.
        val overlayUrl = params["overlay_url"] ?: return
        val currentWebView: WebViewWrapper? = adPresenter.adUnitConfigProvider.get()
        val overlayLayout = (adPresenter.eventListenerProvider.get() as OverlayContainer?)?.getOverlayLayout()
        val activity =
            (adPresenter.eventListenerProvider.get() as OverlayContainer?)?.assetViewContainer?.context as? Activity
        val localWindowManager = activity?.getSystemService(WindowManager::class.java)

        // All three are required. If any is missing, the call logs an error and returns without
        // storing references or adding a view.
        if (currentWebView == null || overlayLayout == null || localWindowManager == null) {
            CoroutineUtils.log(Log.ERROR, "Handling load violation gmsg while overlay not available", null)
            return
        }

        // Weak references let other code reach the web view and window manager later without
        // keeping them from being garbage collected.
        weakReferenceHolder.webViewRef = WeakReference<WebViewWrapper>(currentWebView)
        weakReferenceHolder.windowManagerRef = WeakReference<WindowManager>(localWindowManager)

        // Sizes and offsets arrive in dp and are converted to pixels
        val context: Context = overlayLayout.context
        // A missing or non-numeric value is treated as 0 dp.
        val parseFpToIntP = { str: String? -> ActivityHelper.dpToPx(context, str?.toIntOrNull() ?: 0).toInt() }

        val widthDp: Int = adContext.getFlag(
            "gads:policy_validator_overlay_width:dp",
            FlagDefaults.defaultFor(adContext, "gads:policy_validator_overlay_width:dp", 350),
            FlagParsers.INT,
        )
        // A validator_width param overrides the flag value. The flag's fallback comes from
        // FlagDefaults, seeded with 350.
        val width = ActivityHelper.dpToPx(context, params["validator_width"]?.toIntOrNull() ?: widthDp).toInt()
        // Unlike the width, the height flag's fallback is the literal 140 and does not go through
        // FlagDefaults.
        val heightDp: Int = adContext.getFlag(
            "gads:policy_validator_overlay_height:dp",
            140,
            FlagParsers.INT,
        )
        val height = ActivityHelper.dpToPx(context, params["validator_height"]?.toIntOrNull() ?: heightDp).toInt()
        val x = parseFpToIntP(params["validator_x"])
        val y = parseFpToIntP(params["validator_y"])

        // The web view's own layout params are set to the same pixel size as the window.
        DebugSettings.launch(taskHolder) {
            currentWebView.layoutParams = ViewGroup.LayoutParams(width, height)
        }

        // The constructor arguments are width, height, type, flags and format. The WRAP_CONTENT
        // sizes and the zero type and flags are all replaced in the apply block.
        val overlayWindowParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            0,
            0,
            PixelFormat.TRANSPARENT,
        ).apply {
            // The window flags are read through clickReporter's adContext, not the handler's own
            // adContext.
            flags = clickReporter.adContext.getFlag(
                "gads:policy_validator_layoutparam:flags",
                FlagDefaults.defaultFor(clickReporter.adContext, "gads:policy_validator_layoutparam:flags", 808),
                FlagParsers.INT,
            )
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            // With TOP|START gravity, x and y are pixel offsets from the top-left corner.
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            this.y = y
            this.width = width
            this.height = height
        }

        DebugSettings.launch(taskHolder) {
            localWindowManager.addView(currentWebView, overlayWindowParams)
        }

        val orientation: String? = params["orientation"]

        // Keep the overlay anchored to the layout while it scrolls
        val rect = Rect()
        // Scroll anchoring is set up only when some part of the layout is visible on screen.
        // Otherwise the window stays where it was first placed.
        if (overlayLayout.getGlobalVisibleRect(rect)) {
            // Orientation "1" or "2" measures from the layout's bottom edge; any other value
            // measures from its top. For example, rect.top 400 with y 50 gives an offset of 350.
            val finalYOffset: Int =
                (if ("1" == orientation || "2" == orientation) rect.bottom else rect.top) - y

            ValidatorScrollListener(
                    view = overlayLayout,
                    adOverlay = currentWebView,
                    orientation = orientation,
                    overlayWindowParams = overlayWindowParams,
                    finalYOffset = finalYOffset,
                    validatorViewDelegate = this,
                    windowManager = localWindowManager,
                )
                .also { scrollListener ->
                    val observer = overlayLayout.viewTreeObserver
                    // The references are stored only when the listener is actually registered.
                    // Otherwise the holder keeps its earlier values.
                    if (observer != null && observer.isAlive) {
                        observer.addOnScrollChangedListener(scrollListener)
                        weakReferenceHolder.scrollListenerRef = WeakReference(scrollListener)
                        weakReferenceHolder.viewTreeObserverRef = WeakReference(observer)
                    }
                }
        }

        val trace = AdLoadSession.startTrace(
            AdLoadEventType.CUI_NAME_NATIVE_POLICY_VALIDATOR_WEBVIEW_LOAD,
            DefaultTraceOptions,
            true
        )
        trace.use {
            try {
                // An AdErrorResult is only logged. Any other result counts as loaded and sends
                // htmlLoaded with the request's id, which is null if the param is absent.
                when (val htmlLoadResult = currentWebView.load(overlayUrl)) {
                    is AdErrorResult ->
                        CoroutineUtils.log(
                            Log.ERROR,
                            "Error loading validator overlay url: $htmlLoadResult",
                            null,
                        )
                    else ->
                        eventListenerProvider.sendMessage(
                            ContextHolder().apply {
                                put("messageType", "htmlLoaded")
                                put("id", params["id"])
                            }
                        )
                }
            } catch (e: Throwable) {
                // Record the failure on the trace and map it to an SDK exception
                trace.recordError(e)
                // The error is already recorded on the trace. Pass-through errors are rethrown
                // unchanged. Timeouts and cancellations are not reported and become
                // TimeoutAdSdkException and CancelledAdSdkException. An existing AdSdkException is
                // rethrown as is, and anything else is wrapped in InternalAdSdkException.
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is OperationTimeoutException && e !is CancellationException) {
                    trace.reportException(e)
                }
                if (e is OperationTimeoutException) {
                    throw TimeoutAdSdkException(e)
                }
                if (e is CancellationException) {
                    throw CancelledAdSdkException(e)
                }
                if (e is AdSdkException) {
                    throw e
                }
                throw InternalAdSdkException(e)
            }
        }
    }

    /**
     * A constant value, the same for every instance.
     */
    override val typeId: Int
        get() = 51
}
