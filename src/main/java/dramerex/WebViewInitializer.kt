/*
 * Builds and configures an ad webview as a suspendable two-argument coroutine body. It first
 * reserves a slot with the shared webview tracker's capper, then creates a WebViewWrapper under a
 * trace and waits for the preparer. Finally it wires a data source, an intercepting client, a
 * chrome client and a JavaScript bridge onto the webview. The label field records progress, so a
 * resume after the preparer suspends re-enters at state 1 and reads the webview back from the
 * webView field. An optional last step assigns a named multi-profile and discards any failure, and
 * the result is AdSuccessResult wrapping the webview.
 */
package dramerex

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import common.AdDataSource
import common.BinaryFunction
import common.CoroutineLambda
import common.CoroutineLaunch
import common.CoroutineSignals
import app.core.Decoder
import common.EmptyContext
import common.InterruptSignal
import common.LazyProvider
import common.PassThroughException
import common.Preconditions
import common.ResultUtils
import common.SuspendContinuation
import common.UnitResult
import java.util.concurrent.CancellationException

/**
 * Constructor values are copied unchanged into each fresh instance by create; continuation is the
 * completion that receives the final result.
 */
class WebViewInitializer(
    val params: AdLoader3,
    val preload: Boolean,
    val webViewClientFactory: AdDataSource?,
    val profileFactory: AdRequestInfo,
    val jsInterfaceFactory: SequenceCounter,
    val sessionTracker: ImpressionDataReader,
    val skipProfile: Boolean,
    val settings: AdLoaderConfig,
    val url: String,
    val adFormat: AdSize,
    continuation: SuspendContinuation?,
) : CoroutineLambda(2, continuation), BinaryFunction {

    /**
     * Holds the created webview across the suspension in prepare; it is set before label becomes 1
     * and read back in state 1.
     */
    lateinit var webView: WebViewWrapper
    /**
     * Coroutine state: 0 before start and 1 after the preparer call; any other value fails as a
     * resume before invoke.
     */
    var label: Int = 0

    /**
     * Returns a new instance with the same arguments and the given completion, so every run starts
     * at label 0; value is not used.
     */
    override fun create(completion: SuspendContinuation, value: Any?): SuspendContinuation {
        return WebViewInitializer(
            params, preload, webViewClientFactory, profileFactory, jsInterfaceFactory,
            sessionTracker, skipProfile, settings, url, adFormat, completion
        )
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // Scope is not stored; the new instance runs from its first state with a unit result as
        // its initial input.
        return (create(continuation as SuspendContinuation, scope) as WebViewInitializer).invokeSuspend(UnitResult.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val traceContext = EmptyContext.INSTANCE
        // Starts as the cap-reached error and is replaced by a success carrying the new active
        // count only when a slot is taken, so leaving the capping block early keeps the error in
        // place.
        var capResult: Any? = WebViewCapReachedError.INSTANCE
        val flagSource = FlagKeys.CAPPING
        val suspended = CoroutineSignals.COROUTINE_SUSPENDED
        val adWebView: WebViewWrapper
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                val tracker = params.webViewTracker
                // A preload request bypasses the limit and only increments the count.
                val skipCapping = preload
                val capper = tracker.capper
                // With capping on, at most five webviews are counted as active at once
                run capping@{
                    if (capper.flags.getFlag("gads:webview_capping:enabled", false, flagSource) as Boolean && !skipCapping) {
                        if (!(capper.flags.getFlag("gads:webview_capping:enabled", false, flagSource) as Boolean) || capper.activeCount.get() < 5) {
                            var current: Int
                            var next: Int
                            // Compare-and-set loop: read the count, give up at five, otherwise try
                            // to store count plus one and retry if another thread changed it in
                            // between; from 4 the swap stores 5 and reports 5, and a later caller
                            // reads 5 and leaves.
                            do {
                                current = capper.activeCount.get()
                                if (current >= 5) {
                                    return@capping
                                }
                                next = current + 1
                            } while (!capper.activeCount.compareAndSet(current, next))
                            capper.lastCount = next
                            capResult = AdSuccessResult(next)
                        }
                    } else {
                        // With capping off, or for a preload, the count rises with no upper bound.
                        val count = capper.activeCount.incrementAndGet()
                        capper.lastCount = count
                        capResult = AdSuccessResult(count)
                    }
                }
                if (capResult is AdErrorResult) {
                    return capResult
                }
                // The trace spans only the constructor call and is closed as soon as construction
                // succeeds.
                val trace = AdLoadSession.startTrace(CuiName.CUI_NAME_WEBVIEW_INITIALIZATION, traceContext, false)
                val created = try {
                    WebViewWrapper(
                        params.dispatcher, params.scope, params.backgroundScope, settings,
                        params.traceRecorder, params.environment, params.context, url, adFormat,
                        params.profileManager, params.cacheStore, params.flags, params.webViewTracker
                    )
                } catch (e: Throwable) {
                    // Every construction failure is turned into one of a few types before leaving:
                    // pass-through and fatal errors go out unchanged, the two cancellation kinds
                    // are wrapped, and anything else is wrapped in WrappedThrowableException; only
                    // non-cancellation errors are logged on the trace.
                    try {
                        trace.markFailed(e)
                        if (e is PassThroughException) {
                            throw e
                        }
                        if (e !is InterruptSignal && e !is CancellationException) {
                            trace.logError(e)
                        }
                        if (e is InterruptSignal) {
                            throw CancellationWrapper2(e)
                        }
                        if (e is CancellationException) {
                            throw CancellationWrapper(e)
                        }
                        if (e is FatalException) {
                            throw e
                        }
                        throw WrappedThrowableException(e)
                    } catch (failure: Throwable) {
                        // Whatever ends up thrown, the trace is handed to Decoder.closeWithCause
                        // with that cause before it propagates.
                        try {
                            throw failure
                        } finally {
                            Decoder.closeWithCause(trace, failure)
                        }
                    }
                }
                trace.close()
                val releaseFlag = created.releaseFlag
                // The callback carries the tracker and the wrapper's release flag into the
                // preparer.
                val callback = ReleaseCallback()
                callback.tracker = params.webViewTracker
                callback.released = releaseFlag
                val preparer = params.preparer
                // Both fields must be set before calling prepare: if it suspends, the resumed call
                // goes to state 1 and takes the webview from the field.
                this.webView = created
                this.label = 1
                if (WebViewPreparer.prepare(preparer, created, callback, this) === suspended) {
                    return suspended
                }
                adWebView = created
            }
            1 -> {
                adWebView = this.webView
                ResultUtils.throwOnFailure(result)
            }
            else -> {
                Preconditions.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A supplied data source is used as is; otherwise one is built around this webview.
        var dataSource = webViewClientFactory
        if (dataSource == null) {
            dataSource = WebViewAdDataSource(
                adWebView, params.eventSink, profileFactory, params.navigationHandler,
                params.backgroundScope, params.flags
            )
        }
        // One host serves as the webview client, is kept on the wrapper and backs the chrome
        // client, so navigation and chrome callbacks share one data source.
        val host = InterceptHost(
            dataSource, adWebView, params.backgroundScope, params.navigationHandler,
            params.environment, params.flags, params.impressionTracker, params.viewabilityTracker
        )
        val providers = params.jsBridgeFactory.providers
        // Bridge dependencies come from the bridge factory's lazy providers, cast to their
        // expected types; a provider of another type fails here with a ClassCastException.
        val eventSink = (providers.eventSinkProvider as LazyProvider).get() as AdEventSink
        val environment = (providers.environmentProvider as LazyProvider).get() as SdkEnvironment
        val flags = (providers.flagsProvider as LazyProvider).get() as SdkFlags
        // The bridge is exposed to page scripts under a fixed interface name.
        adWebView.addJavascriptInterface(
            AdsJsBridge(adWebView, profileFactory, jsInterfaceFactory, sessionTracker, eventSink, environment, flags),
            "googleAdsJsInterface"
        )
        adWebView.setWebViewClient(host)
        adWebView.interceptHost = host
        adWebView.setWebChromeClient(HostChromeClient(host))
        adWebView.dataSource = dataSource
        // Failures while assigning the webview profile are ignored
        run profile@{
            if (!skipProfile) {
                if (params.flags.getFlag("creative_webview_init_set_profile:enabled", false, flagSource) as Boolean) {
                    val profileManager = params.profileManager
                    val profileState = try {
                        val state = profileManager.profileState
                        // Without MULTI_PROFILE support in the installed WebView, the step stops
                        // before touching the profile.
                        if (!WebViewFeature.isFeatureSupported("MULTI_PROFILE")) {
                            return@profile
                        }
                        state
                    } catch (e: Throwable) {
                        return@profile
                    }
                    val name: String? = try {
                        profileState.profile?.name
                    } catch (e: Throwable) {
                        null
                    }
                    val profileTrace = try {
                        // If there is no profile yet and creation is allowed, creation is launched
                        // in the profile state's scope and this call still goes on to set the
                        // profile; a profile with another name, or a missing one when creation is
                        // not allowed, ends the step.
                        if (name == null && profileState.profileCreationAllowed.get() as Boolean) {
                            CoroutineLaunch.launch(profileState.scope, null, null, ProfileCreationTask(profileState, null), 3)
                        } else if (name == null || name != "GMA_WEBVIEW_PROFILE") {
                            return@profile
                        }
                        AdLoadSession.startTrace(CuiName.CUI_NAME_WEBVIEW_PROFILE_SET, traceContext, true)
                    } catch (e: Throwable) {
                        return@profile
                    }
                    try {
                        // A failure here is translated the same way as for construction and the
                        // trace is closed with it, but the result is then dropped, so profile
                        // problems do not fail initialization.
                        WebViewCompat.setProfile(adWebView, "GMA_WEBVIEW_PROFILE")
                    } catch (e: Throwable) {
                        try {
                            profileTrace.markFailed(e)
                            if (e is PassThroughException) {
                                throw e
                            }
                            if (e !is InterruptSignal && e !is CancellationException) {
                                profileTrace.logError(e)
                            }
                            if (e is InterruptSignal) {
                                throw CancellationWrapper2(e)
                            }
                            if (e is CancellationException) {
                                throw CancellationWrapper(e)
                            }
                            if (e is FatalException) {
                                throw e
                            }
                            throw WrappedThrowableException(e)
                        } catch (failure: Throwable) {
                            try {
                                try {
                                    throw failure
                                } finally {
                                    Decoder.closeWithCause(profileTrace, failure)
                                }
                            } catch (ignored: Throwable) {
                                return@profile
                            }
                        }
                    }
                    // Closing is reached only when setProfile succeeded; errors from closing are
                    // ignored too.
                    try {
                        profileTrace.close()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
        // Reached both straight from state 0 and after a resume in state 1.
        return AdSuccessResult(adWebView)
    }
}
