/*
 * Drives a two-piece expandable ad. openTwoPieceWithOptions loads a fresh web view through
 * webViewLoader, registers it with the session tracker, puts the url or html content into it,
 * stores display options on the base class and opens the activity on the UI scope.
 * loadTwoPieceContent wraps that content load in a tracing span and turns thrown errors into ad
 * exceptions. show, createToolbar and shouldShowPreviousWebView later read pendingUrl and
 * previousWebView, so openTwoPieceWithOptions must run before them.
 */
package dramerex

import android.content.Context
import android.widget.RelativeLayout
import android.widget.Toolbar
import common.AbortedException
import common.AdActivityLauncher
import common.ControlFlowException
import common.DefaultSpanOptions
import common.NetworkMonitorProvider
import common.SessionTarget
import common.SessionTracker
import common.launchSafely
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Controller for two-piece expandable ads.
 */
internal class TwoPieceAdController(
    context: Context,
    uiScope: CoroutineScope,
    uiDispatcher: CoroutineContext,
    backgroundScope: CoroutineScope,
    adContext: AdContext,
    renderer: AdRenderer,
    adUnitId: String,
    eventReporter: AdEventReporter,
    stateHolder: AdStateHolder,
    viewRegistry: AdViewRegistry,
    clickHandler: AdClickHandler,
    networkMonitorProvider: NetworkMonitorProvider,
    loadListener: AdLoadListener,
    val loadConfig: AdLoadConfig,
    val requestContext: AdRequestContext,
    val webViewLoader: WebViewLoader,
    val sessionTracker: SessionTracker,
    activityLauncher: AdActivityLauncher,
    val tracer: Tracer,
) : TwoPieceBase<RelativeLayout>(
    context, uiScope, uiDispatcher, backgroundScope,
    adContext, renderer, adUnitId, eventReporter,
    stateHolder, viewRegistry, clickHandler, networkMonitorProvider,
    loadListener, activityLauncher,
) {
    /**
     * Whether the controller of the previous web view is notified when this ad is shown.
     */
    var previousWebViewShown: Boolean = false

    /**
     * Url of the two-piece content, used when the toolbar is created.
     */
    var pendingUrl: String? = null

    /**
     * The web view that was showing before the two-piece ad was opened.
     */
    lateinit var previousWebView: AdWebView

    /**
     * Runs the base show first, then notifies the previous web view only when the open call asked
     * to keep it. The safe call skips a view with no controller. The impression is recorded on the
     * background scope, so it does not hold up the layout update on the UI dispatcher.
     */
    override suspend fun show(layout: RelativeLayout) {
        super.show(layout)
        if (previousWebViewShown) {
            previousWebView.controller?.notifyExpanded()
        }
        backgroundScope.launchSafely {
            recordImpression()
        }
        withContext(uiDispatcher) {
            updateLayout()
        }
    }

    /**
     * pendingUrl stays null until openTwoPieceWithOptions has run, so an earlier toolbar gets no
     * url.
     */
    override fun createToolbar(layout: RelativeLayout): Toolbar = createToolbar(layout, pendingUrl)

    /**
     * Loads a two piece expandable ad with the provided [url], [html], and [baseUrl] into the [webView].
     */
    suspend fun loadTwoPieceContent(
        webView: AdWebView,
        url: String?,
        html: String?,
        baseUrl: String?,
    ): Boolean {
        // Start a root span when none is active, otherwise a child of the current one.
        val session = if (Tracing.current().span == null) {
            tracer.startSpan(
                CuiName.CUI_NAME_TWO_PIECE_EXPANDABLE_LOAD,
                DefaultSpanOptions,
                requestContext,
            )
        } else {
            Tracing.startChildSpan(
                CuiName.CUI_NAME_TWO_PIECE_EXPANDABLE_LOAD,
                DefaultSpanOptions,
                true,
            )
        }
        // use ends the session however the block exits, including the early return@use paths and
        // rethrown exceptions.
        return session.use {
            try {
                // A url wins over html, and baseUrl is used only with html. With both url and html
                // set, only loadUrl runs.
                val result = when {
                    url != null -> webView.loadUrl(url)
                    html != null -> webView.loadHtml(html, baseUrl)
                    else -> {
                        AdLogger.log(6, "Cannot open two piece expandable with no url or html", null)
                        return@use false
                    }
                }
                if (result is LoadFailure) {
                    // Report the load failure and stop.
                    AdLogger.logFailure(result, false)
                    return@use false
                }
                // With no toolbar the load still counts as a success. Attaching happens on the UI
                // dispatcher.
                val currentToolbar = toolbar ?: return@use true
                withContext(uiDispatcher) {
                    webView.attachToToolbar(currentToolbar)
                }
                true
            } catch (e: Throwable) {
                // Record the failure on the span and rethrow it as an ad exception.
                session.recordException(e)
                // The order matters. Control-flow exceptions pass through unchanged. Aborts and
                // cancellations are wrapped but never mark the span failed. Existing AdExceptions
                // are rethrown as they are. Anything else becomes an AdInternalException. So false
                // comes back only for missing content or a LoadFailure.
                if (e is ControlFlowException) {
                    throw e
                }
                if (e !is AbortedException && e !is CancellationException) {
                    session.markFailed(e)
                }
                if (e is AbortedException) {
                    throw AdAbortedException(e)
                }
                if (e is CancellationException) {
                    throw AdCancelledException(e)
                }
                if (e is AdException) {
                    throw e
                }
                throw AdInternalException(e)
            }
        }
    }

    suspend fun openTwoPieceWithOptions(
        floating: Boolean, height: Int, openInSpeedcap: Boolean, url: String?, html: String?, baseUrl: String?,
        webView: AdWebView, showActivityMessage: Boolean, keepPrevious: Boolean,
    ) {
        pendingUrl = url
        previousWebView = webView
        // On a loader failure the method returns after logging. pendingUrl and previousWebView are
        // already overwritten by then.
        val loaded = when (val result = webViewLoader.load(WebViewSize(4), requestContext, loadConfig)) {
            is LoadFailure -> {
                AdLogger.logFailure(result, false)
                return
            }

            is LoadSuccess -> result.value
        }
        val loadedWebView = loaded.webView
        // The delegate is used as the session target when it implements SessionTarget. Otherwise
        // the loaded web view is wrapped.
        sessionTracker.track(loadedWebView.delegate() as? SessionTarget ?: WebViewSessionTarget(loadedWebView))

        // This check runs after a web view has been loaded and tracked, so a call with neither url
        // nor html still uses up a load.
        if (url == null && html == null) {
            AdLogger.log(6, "Cannot open two piece expandable with no url or html", null)
            return
        }
        // The flag defaults to true, and its string value is parsed with toBoolean. When it is
        // true, a failed content load no longer stops the activity from opening. When it is false,
        // a false result returns before any option below is set.
        if (flags.get("gads:should_show_two_piece_activity_before_load", true) { it.toBoolean() }) {
            // Show the activity right away and load the content in the background.
            backgroundScope.launchSafely {
                loadTwoPieceContent(loaded.webView, url, html, baseUrl)
            }
        } else if (!loadTwoPieceContent(loaded.webView, url, html, baseUrl)) {
            return
        }
        // Speedcap and keeping the previous view are honoured only while the previous web view is
        // not destroyed. Precaching also needs the previous view's size to differ from
        // WebViewSize(4).
        openingInSpeedcap = openInSpeedcap && !previousWebView.destroyed.get()
        previousWebViewShown = keepPrevious && !previousWebView.destroyed.get()
        webViewShouldPrecache = !previousWebView.destroyed.get() &&
            previousWebView.size() != WebViewSize(4)
        isToolbarFloating = floating
        webViewHeight = height
        webViewHidden = false
        shouldShowTwoPieceActivityMessage = showActivityMessage
        // Falls back to the controller's own context when no activity is currently tracked.
        val activityContext = activityTracker.currentActivity() ?: context
        // Both fields point at the same new load result before the activity is opened.
        loadedAd = loaded
        currentAd = loaded
        uiScope.launchSafely {
            openTwoPieceActivity(activityContext)
        }
    }

    /**
     * The base preparation runs first, then the provider's current view is initialized as an
     * AdWebView.
     */
    override suspend fun prepareWebView() {
        super.prepareWebView()
        (webViewProvider.get() as AdWebView).initialize()
    }

    /**
     * The previous web view is restored only when the base check allows it. That requires
     * previousWebView to have been set by openTwoPieceWithOptions.
     */
    override suspend fun shouldShowPreviousWebView(): Boolean {
        if (!super.shouldShowPreviousWebView()) {
            return false
        }
        restoreWebView(previousWebView)
        return true
    }
}
