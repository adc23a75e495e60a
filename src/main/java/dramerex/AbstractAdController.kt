/*
 * Holds one native ad's configuration, trace metadata and collaborators, and sends loading,
 * cancellation and teardown to the shared callback handler. Construction writes the ad unit id and
 * the config's response id into the trace metadata. Loading waits on the handler, then passes this
 * ad to the response handler. Teardown flushes pending listener events once.
 */
package dramerex

import app.core.AdRequestParams
import app.core.AdResponseInfo
import app.core.DispatcherConstants
import app.core.ListenerEventBlock
import app.core.NativeAdHolder
import dramerex.ParamBundle
import kotlinx.coroutines.launch
import java.util.Optional

internal abstract class AbstractAdController(
    adUnitId: String,
    private val config: AdConfiguration,
    private val scope: CommonConfiguration,
    private val sessionFactory: TraceMetaSet,
    optional: Optional<*>,
    private val loadCoordinator: AdCallbackHandler,
    private val eventSink: AdEventSink,
    private val responseHandler: AdResponseHandler,
    private val renderer: ClickHandler,
    private val stateTracker: SequenceCounter,
    requestParams: AdRequestParams,
) : NativeAdHolder {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    final override lateinit var responseInfo: AdResponseInfo

    init {
        sessionFactory.adTraceMeta.apply {
            this.adUnitId = adUnitId
            this.responseId = config.responseId
        }
    }

    final override val traceMeta: TraceMetaSet
        get() = sessionFactory

    override val paramBundle: ParamBundle?
        get() = null

    final override fun getAdConfiguration(): AdConfiguration = config

    fun getScope(): CommonConfiguration = scope

    /** Waits for the callback handler, then hands this ad and its renderer to the response handler. */
    override suspend fun awaitAndLoad() {
        // The response handler must not see this ad until the callback handler reports ready.
        loadCoordinator.awaitReady()
        responseHandler.handle(this, renderer)
    }

    final override fun cancelLoad(callback: GoEmitContinuation) {
        loadCoordinator.cancel()
    }

    fun getEventSink(): AdEventSink = eventSink

    fun getStateTracker(): SequenceCounter = stateTracker

    open fun destroy() {
        // getAndSet(true) lets only the first destroy call dispatch pending events, and later
        // calls skip the loop.
        if (!loadCoordinator.dispatchedFlag.getAndSet(true)) {
            loadCoordinator.pendingEvents.forEach {
                // Each pending entry is launched as its own coroutine on the handler's scope.
                loadCoordinator.scopeHolder.launch(
                    DispatcherConstants.dispatcher,
                    block = ListenerEventBlock(ListenerEventCoroutine(it.key, it.value, 6)),
                )
            }
        }
    }
}
