/*
 * Runs WebView startup and records its metrics or failure in the SDK init report. doLoad decides
 * the path from one lazily read flag: when it is on, doLoad launches initializeWebView in a
 * flag-chosen scope and returns success at once; when it is off, doLoad closes the coroutine gate.
 * startWebView reads the same flag to pick between that gate and the legacy starter.
 */
package dramerex

import app.core.AdResult
import app.core.Gate
import app.core.ReportUploader
import app.core.nx2
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Owns WebView startup work, run either on the coroutine path or through the
 * legacy starter.
 */
class WebViewStartupWorker(
    private val uiThreadExecutor: WebViewStarter,
    private val webViewConfig: ThreadPoolManager,
    private val flagStore: AdContext,
    private val defaultScope: CoroutineScope,
    private val executorScope: CoroutineScope,
    private val webViewState: AdRequestFactory,
    private val profileInitializerProvider: LazyProviderDelegate,
    private val legacyStarter: ReportUploader,
) : AbstractAdLoader() {

    private val coroutineStarter = Gate()
    /**
     * Read once on first access, so doLoad and startWebView always agree on the path even if the
     * flag store changes later.
     */
    private val useCoroutineStart = lazy { flagStore.isUseCoroutineStart() }

    /** Start up the WebView and record the startup metrics. */
    suspend fun initializeWebView() {
        // Suspends until WebViewStartupCallback resumes the continuation; an exception thrown
        // while choosing the executor or starting up resumes it with an error result instead.
        val result: AdResult = suspendCancellableCoroutine { continuation ->
            try {
                val useWebViewExecutor = flagStore.getBoolean(
                    "gads:webview_initialization_executor:enabled", false, FlagCategory.GENERAL,
                )
                val shouldRunOnUiThread = flagStore.getBoolean(
                    "gads:run_ui_thread_webview_startup_tasks", true, FlagCategory.GENERAL,
                )
                // The executor flag defaults to off, so the default scheduler is used unless it is
                // set.
                val executor = if (useWebViewExecutor) {
                    webViewConfig.webViewDispatcher
                } else {
                    webViewConfig.defaultScheduler
                }
                uiThreadExecutor.startUp(executor, shouldRunOnUiThread, WebViewStartupCallback(continuation))
            } catch (e: Exception) {
                continuation.resume(AdErrorResult(e))
            }
        }
        // Only fields the startup result actually carries are copied, so null values leave the
        // matching metric unset.
        if (result is AdSuccessResult<*>) {
            val startUpResult = result.value as nx2
            val report = SdkInitTracker.get().report
            val metrics = WebViewStartupMetrics.newBuilder()
            startUpResult.totalTimeInUiThreadMillis?.let { metrics.setTotalTimeInUiThreadMillis(it) }
            startUpResult.maxTimePerTaskInUiThreadMillis?.let { metrics.setMaxTimePerTaskInUiThreadMillis(it) }
            startUpResult.b()?.let { metrics.addAllBlockingStartUpLocations(it) }
            startUpResult.a()?.let { metrics.addAllAsyncStartUpLocations(it) }
            report.webViewStartupMetrics = metrics.build()
            // Profile initialization happens only after a successful startup and only when this
            // flag is on.
            if (flagStore.getBoolean("init_profile_after_webview_startup:enabled", false, FlagCategory.GENERAL)) {
                profileInitializerProvider.get().initialize()
            }
        } else if (result is AdFailureResult) {
            // A failure without its own exception still gets recorded, with a generic message.
            val error = result.exception ?: Exception("WebView Startup Failed")
            val tracker = SdkInitTracker.get()
            tracker.report.webViewStartupSucceeded = false
            tracker.reportFailure(error)
        }
    }

    /** Start the WebView through the coroutine path or the legacy starter. */
    suspend fun startWebView() {
        if (useCoroutineStart.value) {
            this.coroutineStarter.run()
        } else {
            this.legacyStarter.start()
        }
    }

    override suspend fun doLoad(): AdResult {
        if (useCoroutineStart.value) {
            val useWebViewExecutor = flagStore.getBoolean(
                "gads:webview_initialization_executor:enabled", false, FlagCategory.GENERAL,
            )
            // The same executor flag that picks the startup executor also picks the scope the
            // launch runs in.
            val scope = if (useWebViewExecutor) executorScope else defaultScope
            scope.launch { initializeWebView() }
        } else {
            coroutineStarter.close()
        }
        // Success is returned before startup finishes; startup failures reach the init tracker,
        // not this result.
        return AdSuccessResult(Unit)
    }
}
