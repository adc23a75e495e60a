/*
 * Top-level suspend functions that each run one unit of work against a single receiver, mostly
 * forwarding one call and returning its result. A few hold real logic: runCase12 drains a sink's
 * queued events under its lock and delivers each in a fresh coroutine, and runCase22 applies
 * cached settings only when they pass format and freshness checks. runCase23 keeps a prewarm
 * connection open for a flag-controlled time before closing it, and runCase29 turns an ad fetch
 * into either an error or a success carrying a response with raw JSON. The functions share no
 * state of their own, so any required call order lives in their receivers.
 */
package dramerex

import app.core.AdLoaderComponent
import app.core.AppSettings
import app.core.BackgroundContext
import app.core.CoroutineKeys
import app.core.ErrorLog
import app.core.JsonMapper
import app.core.PendingOperation
import app.core.ResultSource
import app.core.SignalChannel
import app.core.SuspendAction
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

internal suspend fun runCase0(request: AbstractAdRequest): Any? {
    return request.fetchAd(false)
}

internal suspend fun runCase1(loader: AdFillLoader): Unit {
    loader.runFillLoop()
}

internal suspend fun runCase2(store: ConfigStore): Any? {
    val data = store.storeProvider.get().data
    // Falls back to the default instance when nothing is stored yet
    return data.firstOrNull() ?: StoredConfig.getDefaultInstance()
}

internal suspend fun runCase3(work: DeferredWork) {
    work.perform()
}

internal suspend fun runCase4(component: AdLoaderComponent) {
    component.loaderProvider.get().load()
}

internal suspend fun runCase5(listener: AdEventListener) {
    // The two tasks run in sequence, so followUpTask starts only after primaryTask returns and is
    // skipped if primaryTask throws.
    listener.primaryTask.execute()
    listener.followUpTask.execute()
}

internal suspend fun runCase6(collector: EventCollector) {
    collector.collectEvents()
}

internal suspend fun runCase7(task: BackgroundTask) {
    task.execute()
}

internal suspend fun runCase8(runner: TaskRunner) {
    runner.delegate.execute()
}

internal suspend fun runCase9(manager: AdPreloadManager) {
    manager.preload()
}

internal suspend fun runCase10(client: CronetNetworkClient) {
    client.sendRequest(client.requestRef, client.listener, null)
}

internal suspend fun runCase11(initializer: AdsInitializer) {
    initializer.configStore.load()
}

internal suspend fun runCase12(sink: AdEventSink) {
    // Copying, clearing and resetting flushScheduled happen under one lock on sink, so a writer
    // that also locks sink cannot add an event between the copy and the clear and have it dropped.
    val events = synchronized(sink) {
        val pending = sink.pendingEvents.toList()
        sink.pendingEvents.clear()
        sink.flushScheduled.set(false)
        pending
    }
    for ((name, value) in events) {
        val dispatcher = SdkDispatchers.io
        val context = coroutineContext
        // Each event is delivered in its own coroutine, detached from the caller's keys
        CoroutineScope(
            (BackgroundContext.instance + context)
                .minusKey(TraceContext.Key)
                .minusKey(CoroutineKeys.jobKey)
                .minusKey(CoroutineKeys.nameKey)
        ).launch {
            sink.deliver(name, value)
        }
    }
}

internal suspend fun runCase13(handler: ResponseHandler) {
    handler.handle()
}

internal suspend fun runCase14(task: SdkInitTask) {
    task.initializer.start()
}

internal suspend fun runCase15(source: ResultSource): Any? {
    return source.fetch()
}

internal suspend fun runCase16(controller: CloseTimeoutController) {
    controller.preloadManager.resume(CuiName.CUI_NAME_CENTRALIZED_MANAGER_RESUME_FOR_AD_CLOSE)
}

internal suspend fun runCase17(task: SdkStartupTask) {
    task.initializer.start()
}

internal suspend fun runCase18(overlay: OverlayController) {
    overlay.session.tracker.flush()
}

internal suspend fun runCase19(spec: AdRequestSpec): Any? {
    return spec.buildRequest().execute()
}

internal suspend fun runCase20(action: SuspendAction): Any? {
    return action.invoke()
}

internal suspend fun runCase21(initializer: AdapterInitializer) {
    initializer.initialize(null)
}

internal suspend fun runCase22(settingsManager: SettingsManager2) {
    val cached = settingsManager.settingsStore.storeProvider.get().data.firstOrNull()
    // Settings are used only when a cached record exists, its JSON is non-empty and its format
    // version is at least 2, so a record at version 1 is ignored entirely.
    if (cached != null && !cached.settingsJson().isEmpty() && cached.formatVersion() >= 2) {
        val flags = settingsManager.flags
        // Without the expiry check, cached settings are always applied
        if (!(flags.getFlag("gads:app_settings_expiry_check_on_init:enabled", false, FlagParsers.booleanParser) as Boolean)
            || settingsManager.isFresh(cached)
        ) {
            var settings: AppSettings? = null
            // A parse failure records the exception message, or the class name when the message is
            // null, and leaves settings null, so nothing is applied and no exception escapes.
            try {
                settings = JsonMapper().fromJson(cached.settingsJson(), AppSettings::class.java)
            } catch (e: Exception) {
                ErrorLog.of(e).messages.add(e.message ?: e.javaClass.name)
            }
            if (settings != null) {
                settingsManager.applySettings(cached, settings)
            }
        }
    }
}

internal suspend fun runCase23(prewarmManager: PlayPrewarmManager) {
    val flags = prewarmManager.flags
    // 180 seconds is passed as the fallback value for the connection-duration flag.
    val defaultDuration = 180.toDuration(DurationUnit.SECONDS)
    val duration = flags.getFlag(
        "gads:play_prewarm_manager_connection_duration",
        defaultDuration,
        FlagParsers.durationParser
    ) as Duration
    // delay is cancellable, so cancelling this coroutine during the wait means closeConnection is
    // never reached.
    delay(duration)
    prewarmManager.closeConnection()
}

internal suspend fun runCase24(operation: PendingOperation) {
    operation.finish()
}

internal suspend fun runCase25(config: AdLoaderConfig) {
    config.refresh()
}

internal suspend fun runCase26(coroutine: RefreshCoroutine) {
    coroutine.invoke()
}

internal suspend fun runCase27(channel: SignalChannel) {
    channel.send(Unit)
}

internal suspend fun runCase28(maintenance: MaintenanceTask) {
    maintenance.runMaintenance()
}

internal suspend fun runCase29(adLoader: TimedAdLoader): Any {
    val result = adLoader.adSource.fetchResult()
    // An error result is returned unchanged, and any other result is cast to a success wrapping
    // AdResponseWrapper, so the casts throw for a different shape.
    return if (result is AdErrorResult) result
    else {
        val response = ((result as AdSuccessResult<*>).value as AdResponseWrapper).response
        // A response with null rawJson becomes error code 1 instead of a success, and a valid
        // response is rewrapped on its own without the outer wrapper.
        if (response.rawJson == null) {
            AdLoadError(1, "Raw JSON for cache is missing")
        } else {
            AdSuccessResult(response)
        }
    }
}
