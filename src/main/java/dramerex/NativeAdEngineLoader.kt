/*
 * Loads the native-ad JavaScript engine inside a traced span. handleRequest gets a web view from
 * engineLoader, runs renderer.prepare, loads an engine page whose URL comes from a flag, and on
 * success wraps the web view in a NativeJsEngine. A failed create or page load is logged and
 * returned as an outcome, and a failed page load also destroys the web view on the main
 * dispatcher. Thrown errors are recorded on the span and rethrown as native-engine exception
 * types.
 */
package dramerex

import app.core.EngineLoader
import app.core.EnginePreparer
import app.core.EngineSpec
import app.core.LoadException
import app.core.LoadSpec
import app.core.Outcome
import app.core.PassThroughException
import app.core.SdkDispatchers
import app.core.TraceAttributes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeAdEngineLoader(
    val appScope: CoroutineScope,
    val dispatcher: CoroutineScope,
    val config: FlagConfig,
    val engineLoader: WebViewFactory,
    val engineContext: EngineSpec,
    val renderer: EnginePreparer,
    val jsEngineFactory: TraceFactory
) : BaseLoader(), EngineLoader {
    override fun getSpec(): LoadSpec = engineContext

    override suspend fun handleRequest(request: String): Outcome {
        val cuiName = CuiName.CUI_NAME_LOAD_NATIVE_JS_ENGINE

        // Without an active trace a new root trace is started, otherwise a child span of it.
        val span = if (Tracing.context().span == null) {
            jsEngineFactory.startSpan(
                cuiName,
                TraceAttributes.EMPTY,
                TraceMetadata(
                    AppInfo(), RequestInfo(), SdkInfo(),
                    DeviceInfo()
                )
            )
        } else {
            Tracing.startSpan(
                cuiName,
                TraceAttributes.EMPTY,
                true
            )
        }

        // use ends the span however the block exits, whether by a normal result, the early return
        // or any throw below.
        return span.use {
            try {
                val created = engineLoader.create(WebViewOptions(1, 0, 0, 14), engineContext, false)
                if (created is FailureOutcome) {
                    OutcomeLogger.log(created, false)
                    OutcomeLogger.log(created, false)
                    // Returns the failure from handleRequest at once, skipping web-view setup.
                    return created
                }
                // Anything that is not a FailureOutcome is taken to be a SuccessOutcome holding a
                // NativeWebView; any other shape throws ClassCastException, which the catch wraps
                // as NativeEngineInternalException.
                val jsWebView = (created as SuccessOutcome).value as NativeWebView
                jsWebView.setWillNotDraw(true)
                renderer.prepare(engineContext)

                // The URL comes from a string flag, with a built-in default.
                val url = config.getFlag(
                    "gads:native:engine_url_with_protocol",
                    "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/native_ads.html",
                    FlagType.STRING
                ) as String
                val loaded = jsWebView.loadEngine(url)
                if (loaded is FailureOutcome) {
                    // Destruction is launched in appScope on the main dispatcher rather than run
                    // in this coroutine, so the failure outcome returns without waiting for it.
                    appScope.launch(SdkDispatchers.main) { jsWebView.destroy() }
                    OutcomeLogger.log(loaded, false)
                    loaded
                } else {
                    SuccessOutcome(
                        NativeJsEngine(jsWebView, appScope, dispatcher, jsEngineFactory, config, false)
                    )
                }
            } catch (e: Throwable) {
                // The checks below run in order. A PassThroughException is rethrown unchanged and
                // not logged. LoadException and cancellation are mapped to their own types without
                // logging. An existing NativeEngineException is logged and rethrown as is.
                // Anything else is logged and wrapped as internal.
                span.recordError(e)
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is LoadException && e !is CancellationException) {
                    span.logError(e)
                }
                if (e is LoadException) {
                    throw NativeEngineLoadException(e)
                }
                if (e is CancellationException) {
                    throw NativeEngineCancelledException(e)
                }
                if (e is NativeEngineException) {
                    throw e
                }
                throw NativeEngineInternalException(e)
            }
        }
    }
}
