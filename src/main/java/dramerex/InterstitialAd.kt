/*
 * An interstitial ad built on BaseInterstitial that is shown through showWithView, while show2
 * only traces, logs and hands off a task. showWithView opens a show span, sets started, registers
 * this object as a WebViewWrapper's signal listener and runs the show callback to completion
 * before calling onShowStarted. Signals then flow through onSignalReceived and dispatchEvent to
 * adLoaderContext, gated on started. awaitSetup detaches the listener, may dispatch one last event
 * depending on a flag, and notifies completion. Both show paths map failures to ad exceptions the
 * same way.
 */
package dramerex

import android.content.Context
import app.core.AdSignalListener
import dramerex.BufferedCodedOutput
import app.core.CoroutineUtils
import app.core.EventEmitterHolder
import app.core.LaunchContext
import app.core.PassthroughException
import app.core.SafeLaunchBlock
import app.core.ServiceException
import app.core.SizedByteHolder
import app.core.SpanContext
import app.core.SuspendAnyHolder
import app.core.TaskHolder
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

internal class InterstitialAd(
    context: Context,
    executor: TaskHolder,
    executorDispatcher: BufferedCodedOutput,
    scheduledExecutor: TaskHolder,
    coroutineDispatcher: AdContext,
    eventDispatcher: AdEventListener,
    clearcutLoggerProvider: ClientConfig,
    adUnitId: String,
    adLoaderContext: AdSettings,
    webViewProvider: SuspendAnyHolder,
    adErrorHandler: AdResponseHolder,
    showRunner: EventLoggerFactory,
    showParams: AdRequestInfo,
    iconHandler: AdSlotInfo,
    adResponse: AdFormatConfig,
    listenersContainer: EventEmitterHolder,
    internalShowListener: AdViewConfig,
    assetsHandler: SizedByteHolder,
) : BaseInterstitial(
    context,
    executor,
    executorDispatcher,
    scheduledExecutor,
    coroutineDispatcher,
    eventDispatcher,
    adUnitId,
    iconHandler,
    adResponse,
    listenersContainer,
    internalShowListener,
    assetsHandler,
    Optional.of(webViewProvider),
),
    AdSignalListener {
    val adLoaderContext: AdSettings = adLoaderContext
    val showRunner: EventLoggerFactory = showRunner
    val showParams: AdRequestInfo = showParams
    private val hasRecordedShowCall: AtomicBoolean =
        AtomicBoolean(/* initialValue = */ false)

    /**
     * Both response holders start out pointing at the same handler passed in.
     */
    init {
        adResponseHolder = adErrorHandler
        currentResponseHolder = adErrorHandler
    }

    /**
     * Each signal goes through dispatchEvent, so signals are dropped until started is set.
     */
    override suspend fun onSignalReceived() {
        dispatchEvent()
    }

    /**
     * Showing a cross-process ad directly is not supported: the call is traced,
     * the error is logged and the show task is dispatched on the ad's scope.
     */
    override fun show2(
        activityContext: Context,
        isRewardedInterstitial: Boolean,
        adDisplayEventListener: Boolean,
    ) {
        // With no active span in the current session, a new top-level show span is opened, tagged
        // with requestId and showParams; inside an existing one, a child span is opened that
        // closes the session.
        val span =
            if (AdLoadSession.current().activeSpan == null) {
                showRunner.startSpan(
                    showName = AdLoadEventType.CUI_NAME_ADSHOW,
                    descriptions = listOf(
                        requestId.toString(),
                    ),
                    adRequestInfo = showParams,
                )
            } else {
                AdLoadSession.startChildSpan(
                    cuiEventType = AdLoadEventType.CUI_NAME_ADSHOW,
                    coroutineContext = SpanContext,
                    closeSession = true,
                )
            }
        span.use {
            try {
                Log2.log("show() is not supported for cross-process ad. Use getView() instead.", null)
                // Although showing is refused, a ShowCallback for this ad is still handed to
                // coroutineScope between the two log calls.
                AdLogger.runAsync(
                    coroutineScope,
                    ShowCallback(
                        this,
                        null,
                        2,
                    ),
                )
                AdLogger.log(6, "show() is not supported for cross-process ad.", null)
            } catch (e: Throwable) {
                // Every throwable is recorded on the span and, unless it is a
                // PassthroughException, ServiceException or CancellationException, also reported.
                // PassthroughException and AdException are rethrown as they are, ServiceException
                // becomes ServiceAdException, CancellationException becomes CancelledAdException,
                // and anything else, say an IllegalStateException, becomes InternalAdException.
                span.recordException(e)
                if (e is PassthroughException) {
                    throw e
                }
                if (e !is ServiceException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is ServiceException) {
                    throw ServiceAdException(e)
                }
                if (e is CancellationException) {
                    throw CancelledAdException(e)
                }
                if (e is AdException) {
                    throw e
                }
                throw InternalAdException(e)
            }
        }
    }

    override suspend fun awaitSetup() {
        // Detaching the listener first means later signals no longer reach onSignalReceived
        // through this wrapper.
        webViewWrapper().signalListener = null
        // With the flag off, which is its default, the publisher is notified here before
        // completion is signalled; with it on, only notifyCompletion runs.
        if (!(flags.getFlag("gad:interstitial_notify_publisher_without_delay", false, FlagKeys.booleanType) as Boolean)) {
            dispatchEvent()
        }
        adLoaderContext.notifyCompletion()
    }

    override suspend fun dispatchEvent() {
        if (started.get()) {
            adLoaderContext.notifyEvent()
        }
    }

    override fun onEvent(page: Int) {
        // 0 stands for a missing event
        if (page == 0) {
            throw NullPointerException()
        }
        // Any other value launches a ShowCallback on coroutineScope through SafeLaunchBlock.
        CoroutineUtils.launch(
            coroutineScope,
            LaunchContext,
            block = SafeLaunchBlock(
                ShowCallback(
                    this,
                    null,
                    0,
                ),
                null,
            ),
        )
    }

    override fun showWithView() {
        val span =
            if (AdLoadSession.current().activeSpan == null) {
                showRunner.startSpan(
                    showName = AdLoadEventType.CUI_NAME_ADSHOW_WITH_VIEW,
                    descriptions = listOf(
                        requestId.toString(),
                    ),
                    adRequestInfo = showParams,
                )
            } else {
                AdLoadSession.startChildSpan(
                    cuiEventType = AdLoadEventType.CUI_NAME_ADSHOW_WITH_VIEW,
                    coroutineContext = SpanContext,
                    closeSession = true,
                )
            }
        span.use {
            try {
                // started is set before the listener is registered and the callback runs, so
                // signals arriving during the show already pass the check in dispatchEvent.
                started.set(true)
                (validatorOverlayProvider.get() as WebViewWrapper).signalListener = this
                // runBlocking holds the calling thread until the show callback finishes, and
                // onShowStarted runs only if the callback did not throw.
                CoroutineUtils.runBlocking(
                    ShowCallback(
                        this,
                        null,
                        1,
                    ),
                )
                onShowStarted()
            } catch (e: Throwable) {
                // Same mapping as in show2: the span records everything, and only
                // PassthroughException and AdException escape unwrapped.
                span.recordException(e)
                if (e is PassthroughException) {
                    throw e
                }
                if (e !is ServiceException && e !is CancellationException) {
                    span.reportError(e)
                }
                if (e is ServiceException) {
                    throw ServiceAdException(e)
                }
                if (e is CancellationException) {
                    throw CancelledAdException(e)
                }
                if (e is AdException) {
                    throw e
                }
                throw InternalAdException(e)
            }
        }
    }
}
