package dramerex

import android.content.Context
import android.net.Uri
import com.google.gson.JsonObject
import common.Clock
import common.CoroutineContexts
import common.EngineSignalTask
import common.EventLogger
import common.FlagsLoader
import common.HttpClient
import common.MessageBus
import common.RecordedException
import common.SafeTask
import common.SdkResult
import common.SessionContext
import app.core.TaskHolder
import java.net.URL
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class SdkCoreLoader(
  context: Context,
  val scope: CoroutineScope,
  val backgroundScope: CoroutineScope,
  val config: AdContext,
  val timeSource: Clock,
  val httpClient: HttpClient,
  val flagsStore: FlagsStore,
  val requestHandler: SdkCoreCache,
  wf: FlagsLoader,
  val tokenProvider: TokenProvider,
  val tracer: Tracer,
  val logger: EventLogger,
  val messageBus: MessageBus,
  val geoProvider: GeoProvider,
) : AbstractSessionHandler() {
  lateinit var consentStringsProvider: AdQueue

  /**
   * Tells whether the cached SDK core may still be used.
   *
   * A blank cache is never usable. A non-positive TTL means the cache does not expire; otherwise
   * the cache is usable until its fetch time plus the TTL has passed.
   *
   * @return `true` if the cached SDK core is usable, `false` otherwise.
   */
  suspend fun isCacheFresh(): Boolean {
    var fresh = true
    val content = requestHandler.load().content
    if (content.isBlank()) {
      fresh = false
      return fresh
    }
    val ttl =
      config.flags.read("gads:sdk_core_ttl_seconds", 30.toDuration(DurationUnit.DAYS), FlagKeys.DURATION)
        as Duration
    // A zero or negative TTL means the cache never expires.
    if (ttl <= Duration.ZERO) {
      return fresh
    }
    val now = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
    val fetchedAt = requestHandler.load().timestampMillis.toDuration(DurationUnit.MILLISECONDS)
    val currentTtl =
      config.flags.read("gads:sdk_core_ttl_seconds", 30.toDuration(DurationUnit.DAYS), FlagKeys.DURATION)
        as Duration
    // The boundary counts as stale. With the default 30 days, content fetched at time T is stale
    // from exactly T + 30 days.
    if (now >= fetchedAt + currentTtl) {
      fresh = false
    }
    return fresh
  }

  /**
   * Loads a session for the given input and, if that succeeds, makes it the current session
   * through [replaceSession].
   */
  suspend fun fetchAndStore(url: String) {
    val result = loadSession(url)
    // A failed load leaves the current session untouched and the failure is dropped.
    if (result !is Failure) {
      replaceSession((result as Success).value as Session)
    }
  }

  /**
   * Fetches the SDK core from [url] and stores non-blank content in the cache.
   *
   * @return The fetched content, or `null` if the request failed or had no body.
   */
  suspend fun loadJavascriptEngine(url: String): String? {
    val result = fetchRemoteContent(url)
    var content: String? = null
    if (result is Failure) {
      return null
    }
    val body = ((result as Success).value as HttpResponse).body
    if (body != null) {
      content = ResponseBody.decodeText(body)
    }
    // Blank content is still returned to the caller but is never written to the cache.
    if (content != null && !content.isBlank()) {
      requestHandler.store(content)
    }
    return content
  }

  /**
   * Applies the consent strings to [session].
   *
   * When consent strings need not be awaited, or the server flags are already loaded, the update
   * runs in the background; otherwise this waits for the consent strings first.
   */
  override suspend fun handleRequest(session: Session?) {
    if (session == null) {
      return
    }
    val config = this.config
    // && binds tighter than ||. The update runs in the background when no wait is configured (a
    // wait time of zero or below counts as none) or when the server flags are already loaded.
    if (!config.waitForConsent && !(config.consentWaitTime > 0.0) ||
      (config.flagsLoader as ServerFlagsLoader).loaded.get()
    ) {
      backgroundScope.launch(SessionContext, block = SafeTask(SessionUpdateTask(this, session, null, 2), null))
      return
    }
    // This suspends until the consent strings are ready, then updates the session in the caller's
    // coroutine.
    consentStringsProvider.ready.join()
    flagsStore.update(session, consentStringsProvider.getConsentStrings())
  }

  /** Loads the SDK core inside a trace span; failures are reported before being returned. */
  override suspend fun loadSession(url: String): SdkResult {
    val handlers = TraceHandlers(StartHandler(), EndHandler(), ErrorHandler(), AttributeHandler())
    // A nested span is started when a trace span is already active; otherwise a new trace is
    // created with these handlers.
    val span =
      if (TraceScope.current().span != null) {
        TraceScope.startSpan(CuiName.CUI_NAME_SDKINIT_SDKCORE, TaskHolder, true)
      } else {
        tracer.create(CuiName.CUI_NAME_SDKINIT_SDKCORE, TaskHolder, handlers)
      }
    return span.use {
      try {
        val result = loadSdkCore(url)
        if (result is Failure) {
          ErrorReporter.report(result, false)
        }
        result
      } catch (e: Throwable) {
        span.recordThrowable(e)
        // A RecordedException is passed on unwrapped.
        if (e is RecordedException) {
          throw e
        }
        // Timeouts and cancellations are recorded on the span but not reported as errors.
        if (e !is TimeoutCancellationException && e !is CancellationException) {
          span.reportError(e)
        }
        // This must come before the CancellationException check. TimeoutCancellationException is a
        // subclass of it and would otherwise be wrapped as SdkCancellationException.
        if (e is TimeoutCancellationException) {
          throw SdkTimeoutException(e)
        }
        if (e is CancellationException) {
          throw SdkCancellationException(e)
        }
        if (e is SdkException) {
          throw e
        }
        // Anything that is not already an SdkException is wrapped, so callers only see
        // SdkException types.
        throw InternalSdkException(e)
      }
    }
  }

  /**
   * Queues [signals] on the engine of the current session and hands them to the engine.
   *
   * @return `false` if there is no session or engine, otherwise the engine's result.
   */
  suspend fun submitSignals(signals: List<*>, executor: Executor): Any? {
    val result = getSession()
    if (result is Failure) {
      // A missing session yields false, not a failure result.
      return false
    }
    val session = (result as Success).value as Session
    val engine = session.engine
    if (engine == null) {
      return false
    }
    // The signals are queued before the engine task runs in the session's coroutine context.
    engine.pendingSignals.offer(signals)
    return withContext(session.environment.coroutineContext(), EngineSignalTask(engine, executor, null, 12))
  }

  /**
   * Loads the SDK core from the location set in the flags, within the configured timeout.
   *
   * On a timeout the engine is released in the background and an error result is returned.
   */
  suspend fun loadSdkCore(url: String): SdkResult {
    // This holder is shared by the load task and the cleanup tasks below. It carries the engine
    // across the timeout boundary.
    val engineRef = EngineRef(0)
    // A null country code selects the fallback used for every other country.
    val countryCode = GeoProvider.resolve(geoProvider.context).countryCode
    val isRussia =
      if (countryCode != null) {
        countryCode.lowercase(Locale.ROOT) == "ru"
      } else {
        false
      }
    val config = this.config
    val location: String =
      if (isRussia) {
        // Both branches read the same flag key; only the fallback location differs.
        config.flags.read(
          "gads:sdk_core_location:decagon",
          "https://mediation.goog/mads/static/sdk/native/sdk-core-v40.html",
          FlagKeys.STRING,
        ) as String
      } else {
        config.flags.read(
          "gads:sdk_core_location:decagon",
          "https://googleads.g.doubleclick.net/mads/static/sdk/native/sdk-core-android.html",
          FlagKeys.STRING,
        ) as String
      }
    // Only string values of the configured query parameters are appended to the location.
    val builder = Uri.parse(location).buildUpon()
    val queryParams =
      config.flags.read("sdk_core_query_params", JsonObject(), FlagKeys.JSON) as JsonObject
    for ((key, value) in queryParams.entrySet()) {
      // Numbers, booleans, objects, arrays and JSON null are skipped.
      if (value.isJsonPrimitive && value.asJsonPrimitive.isString) {
        builder.appendQueryParameter(key, value.asString)
      }
    }
    val sdkCoreUrl = builder.build().toString()
    val cacheEnabled = config.flags.read("gads:cache_sdk_core:enabled", true, FlagKeys.BOOLEAN) as Boolean
    val fetchSeparately =
      config.flags.read("gads:fetch_initial_sdk_core_separately:enabled", false, FlagKeys.BOOLEAN) as Boolean
    return try {
      val timeoutMillis = config.flags.timeoutMillis()
      // The whole load runs under the flag-configured timeout. The load task records the engine it
      // creates in engineRef, so a timeout here can still release that engine.
      withTimeout(
        timeoutMillis,
        SdkCoreLoadTask(url, cacheEnabled, this, fetchSeparately, engineRef, sdkCoreUrl, null),
      )
    } catch (e: TimeoutCancellationException) {
      // Cleanup is launched rather than awaited, so the failure result is returned without waiting
      // for the engine to be released.
      scope.launch(CoroutineContexts.background, block = EngineCleanupTask(engineRef, null, 0))
      ExceptionFailure("Timed out waiting on /jsLoaded gmsg while loading a JavascriptEngine", e)
    } catch (e: SdkTimeoutException) {
      scope.launch(CoroutineContexts.background, block = EngineCleanupTask(engineRef, null, 1))
      ExceptionFailure("Timed out waiting on /jsLoaded gmsg while loading a JavascriptEngine", e)
    }
  }

  /**
   * Performs a GET request to [url] inside a trace span; failures are reported before being
   * returned.
   */
  suspend fun fetchRemoteContent(url: String): SdkResult {
    val handlers = TraceHandlers(StartHandler(), EndHandler(), ErrorHandler(), AttributeHandler())
    val span =
      if (TraceScope.current().span != null) {
        TraceScope.startSpan(CuiName.CUI_NAME_SDKINIT_SDKCORE_REQUEST, TaskHolder, true)
      } else {
        tracer.create(CuiName.CUI_NAME_SDKINIT_SDKCORE_REQUEST, TaskHolder, handlers)
      }
    return span.use {
      try {
        val result = httpClient.get(URL(url))
        if (result is Failure) {
          ErrorReporter.report(result, false)
        }
        result
      } catch (e: Throwable) {
        span.recordThrowable(e)
        if (e is RecordedException) {
          throw e
        }
        if (e !is TimeoutCancellationException && e !is CancellationException) {
          span.reportError(e)
        }
        if (e is TimeoutCancellationException) {
          throw SdkTimeoutException(e)
        }
        if (e is CancellationException) {
          throw SdkCancellationException(e)
        }
        if (e is SdkException) {
          throw e
        }
        throw InternalSdkException(e)
      }
    }
  }

  /**
   * Waits for the server flags to load, if needed.
   *
   * @return A success if the flags are loaded, otherwise the session error or a coded failure.
   */
  suspend fun checkCsrbFlags(): SdkResult {
    val loader = config.flagsLoader as ServerFlagsLoader
    if (!loader.loaded.get()) {
      loader.load(null)
    }
    // Loading can return without the loaded flag set, so the flag is re-read after load and again
    // after the session is obtained.
    if ((config.flagsLoader as ServerFlagsLoader).loaded.get()) {
      return Success(Unit)
    }
    val result = getSession()
    if (result is Failure) {
      return result
    }
    (result as Success).value as Session
    if ((config.flagsLoader as ServerFlagsLoader).loaded.get()) {
      return Success(Unit)
    }
    // This is reached only when the flags are still not loaded after both checks.
    return CodedFailure(1, "Failed to get the CSRB flags")
  }
}
