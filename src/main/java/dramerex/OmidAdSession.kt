/*
 * Runs one OMID measurement session for a native ad, with one mutex guarding its state. initialize
 * checks the runtime, the enable_omid config value and the ad format, then calls
 * startOmidMonitoring. startOmidMonitoring picks a view by media type and launches a job that
 * creates the session. Each event method goes through runSessionBlock, which waits for that job
 * before using the view and session. destroySession tears everything down and clears the fields,
 * so hasActiveSession then reports false.
 */
package dramerex

import android.view.View
import app.core.ContextHolder
import core.MediaViews
import core.OmidRuntime
import core.OmidSessionCallbacks
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class OmidAdSession(
    dispatcher: CoroutineDispatcher,
    val scope: CoroutineScope,
    val adConfig: ContextHolder,
    val adConfiguration: AdConfiguration,
    val environment: Listener,
    val adState: NativeAdAssets,
    context: AdContext,
    val timeSource: ClickHandler,
) : ScopedRequest(context = context, dispatcher = dispatcher), OmidSessionCallbacks {
    var mediaView: WebViewWrapper? = null
    /**
     * Launched by startOmidMonitoring to create omidSession; runSessionBlock joins it, and while
     * it is non-null hasActiveSession is true even before the session exists.
     */
    var mediaJob: Job? = null
    var omidSession: AdSlot? = null
    val mutex = Mutex()
    /**
     * In the shown code this list is only ever cleared, in destroySession.
     */
    val pendingViews: MutableList<Any?> = Collections.synchronizedList(ArrayList())
    /**
     * Fixed at construction; a null omidConfig counts as not video.
     */
    val isVideoAd = adState.omidConfig?.mediaType == NativeMediaType.VIDEO

    override suspend fun destroySession() {
        mutex.withLock {
            mediaJob?.cancel()
            adState.omidWebView?.cancel()
            pendingViews.clear()
            // The flag-set delay runs only when a session existed, and it runs while the mutex is
            // still held, so every other locked call waits through it.
            omidSession?.let { session ->
                withContext(dispatcher) { session.destroy() }
                // Waits for the flag-configured delay before the webview is destroyed.
                delay(context.readFlag("gads:omid:destroy_webview_delay", 2.seconds, FlagParsers.DURATION))
            }
            // Callers waiting in runSessionBlock resume after this lock is released, find
            // mediaView null and return without running their block.
            mediaView?.destroy()
            mediaJob = null
            omidSession = null
            mediaView = null
        }
    }

    override suspend fun hasActiveSession(): Boolean =
        mutex.withLock {
            omidSession != null || mediaJob != null
        }

    override suspend fun initialize() {
        val reporter = environment.errorReporter
        // Any exception from the runtime check is reported and treated as inactive; only a
        // definite true goes on.
        val isActive =
            try {
                OmidRuntime.isActive
            } catch (e: Exception) {
                reporter.report("IsActive", e)
                null
            }
        if (isActive != true) return
        adConfig ?: return
        try {
            // A missing or non-boolean enable_omid value throws here and disables monitoring
            // without a report.
            if (!adConfig.get("enable_omid").asBoolean()) return
        } catch (e: Exception) {
            return
        }
        // Skips a second start once a job or session exists, which keeps repeat initialize calls
        // from launching duplicates.
        if (hasActiveSession()) return
        // Format 2 with display media is never monitored.
        if (adState.adFormat == 2 && adState.omidConfig?.mediaType == NativeMediaType.DISPLAY) return
        startOmidMonitoring(
            uri = "Acme",
            verbose = true,
            mediaType = OmidConstants.MediaType.ONE_PIXEL,
        )
    }

    // Waits for the running monitoring job, then runs the block with the media view and the OMID session.
    suspend fun runSessionBlock(
        name: String,
        block: suspend (WebViewWrapper, AdSlot) -> Unit,
    ) {
        // The lock is held only to read the job, so join does not block other locked calls; with
        // no job launched, the method returns at once.
        val job = mutex.withLock { mediaJob } ?: return
        try {
            job.join()
            mutex.withLock {
                // Because withLock is inline, these returns leave runSessionBlock entirely,
                // skipping the block.
                val webView = mediaView ?: return
                val session = omidSession ?: return
                runTask { block(webView, session) }
            }
        } catch (e: CancellationException) {
            AdLogger.w("Ad session was cancelled in $name", null)
        }
    }

    suspend fun startOmidMonitoring(
        uri: String,
        verbose: Boolean,
        mediaType: OmidConstants.MediaType,
    ) {
        mutex.withLock {
            val config = adState.omidConfig ?: return
            var adView: Any? = null
            var creativeType: OmidCreativeType? = null
            var owner: OmidOwner? = null
            // Video needs a media webview that has a video controller, and derives the ad view
            // from it. Display uses the OMID webview for both views. Every early return leaves
            // mediaJob null, so a later initialize can try again.
            when (config.mediaType) {
                NativeMediaType.VIDEO -> {
                    val webView = adState.mediaWebView
                    if (webView == null) {
                        AdLogger.w("No media webview in OmidNativeMonitor", null)
                        return
                    }
                    if (webView.videoController() == null) {
                        AdLogger.w("No video controller in OmidNativeMonitor", null)
                        return
                    }
                    adView = MediaViews.adViewOf(webView)
                    mediaView = webView
                    creativeType = OmidCreativeType.VIDEO
                    owner = OmidOwner.JAVASCRIPT
                }
                NativeMediaType.DISPLAY -> {
                    val omidWebView = adState.omidWebView
                    if (omidWebView == null) {
                        AdLogger.w("No omid webview in OmidNativeMonitor", null)
                        return
                    }
                    adView = omidWebView
                    mediaView = omidWebView
                    creativeType = OmidCreativeType.NATIVE_DISPLAY
                    owner = OmidOwner.NONE
                    if (context.readFlag("gads:native_click_protection:enabled", false, FlagParsers.BOOLEAN)) {
                        // Fire-and-forget in the outer scope; it does not hold the mutex or delay
                        // session creation.
                        scope.launch { omidWebView.enableClickProtection(this@OmidAdSession) }
                    }
                }
                NativeMediaType.UNSPECIFIED -> {
                    AdLogger.w("Unknown media type in OmidNativeMonitor", null)
                    return
                }
            }
            // The session is assigned inside the launched job, after this lock is released.
            mediaJob =
                scope.launch {
                    omidSession = AdSlot.create(adView, uri, creativeType, mediaType, owner, verbose)
                }
        }
    }

    override suspend fun addFriendlyObstruction(
        view: View,
        reason: ObstructionReason,
    ) {
        runSessionBlock("addFriendlyObstruction") { _, session ->
            session.addFriendlyObstruction(view, reason)
        }
    }

    override suspend fun updateRegisteredAdView(view: View) {
        // Only non-video ads re-register their ad view.
        if (!isVideoAd) {
            runSessionBlock("updateRegisteredAdView") { _, session ->
                session.registerAdView(view)
            }
        }
    }

    override suspend fun release() {
        destroySession()
    }

    override suspend fun measurePreviousView() {
        runSessionBlock("measurePreviousView") { _, session -> session.measurePreviousView() }
    }

    override suspend fun onAdClicked() {
        // Clicks are forwarded only for video ads.
        if (adState.omidConfig?.mediaType == NativeMediaType.VIDEO) {
            runSessionBlock("onAdClicked") { _, session -> session.onAdClicked() }
        }
    }

    override suspend fun onAdImpression() {
        runSessionBlock("onAdImpression") { _, session -> session.onAdImpression() }
    }
}
