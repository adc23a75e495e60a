/*
 * Reads the WebView variations header, decodes it, caches it, and offers it as an outbound header
 * for ad URLs. execute runs initializeVariations only when its flag is on. Under the mutex,
 * initializeVariations reuses a cached value or an in-flight load, or else starts an async load
 * and possibly a second refresh load. loadVariations writes the cache only after a successful
 * parse. getVariationsHeaders reads the cache without the lock and starts background
 * initialization when the cache is empty.
 */
package dramerex

import android.net.Uri
import android.util.Base64
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.core.hk2
import app.core.o60
import app.core.wv1
import core.InitializationTask
import core.Outcome
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Provides methods to load, initialize, and retrieve Chrome Variations headers using webview
 * Jetpack API. Handles caching and refreshing of variations.
 */
internal class ChromeVariationsManager(
  private val scope: CoroutineScope,
  private val webViewHelper: WebViewHelper,
  private val eventLogger: EventLogger,
  val flags: FlagStore,
  private val urlMatcher: AdRequestUrlMatcher,
) : InitializationTask() {
  /**
   * Held only while choosing or starting a load; loadVariations and getVariationsHeaders touch
   * variationsHeader outside it.
   */
  private val mutex = Mutex()
  /**
   * Once set, this deferred is never cleared, so later callers with an empty cache await the same
   * finished result, null included.
   */
  private var variationsJob: Deferred<ChromeVariations?>? = null
  private var variationsHeader: ChromeVariations? = null
  /**
   * Set at most once, so at most one refresh load is ever launched.
   */
  private var refreshJob: Job? = null

  companion object {
    /**
     * Reads variations header ID from webview and stores it in the variations manager. Then, it
     * returns the loaded variations.
     */
    fun loadVariations(manager: ChromeVariationsManager): ChromeVariations? {
      val flagType = FlagType.BOOLEAN
      val logger = manager.eventLogger
      val cuiName = CuiName.CUI_NAME_GET_WEBVIEW_VARIATIONS
      val attributes = o60.a
      val requestInfo = RequestInfo(RequestStats(), LatencyTracker(), ErrorTracker(), AdapterTracker())
      // Starts a root trace when none is active, otherwise a child of the active one.
      val trace =
        if (Tracing.context().activeTrace == null) {
          EventLogger.startRootTrace(logger, cuiName, attributes, requestInfo)
        } else {
          Tracing.startChild(cuiName, attributes, true)
        }

      // `use` closes the trace on every exit path, including the early `return null`s.
      trace.use {
        try {
          val header =
            try {
              // A failure to read the header is recorded on the current trace and yields null
              // without caching.
              WebViewCompat.getVariationsHeader()
            } catch (e: Exception) {
              val current = Tracing.current()
              current.state().isSuccessful = false
              current.recordException(e)
              return null
            }
          if (header.isBlank()) return null
          try {
            // The header is decoded twice: once for the ids, and once more for the client header
            // only when the parse flag is on (default true).
            val decodedMetadata = VariationsIds.parse(Base64.decode(header, Base64.DEFAULT))
            val parsedClientHeaders =
              if (manager.flags.getFlag("gads:parse_chrome_variations_client_header", true, flagType)) {
                ClientVariations.parse(Base64.decode(header, Base64.NO_WRAP), ParseRegistry.empty())
              } else {
                null
              }
            val loadedVariations = ChromeVariations(header, decodedMetadata, parsedClientHeaders)
            manager.variationsHeader = loadedVariations
            return loadedVariations
          } catch (e: Throwable) {
            val current = Tracing.current()
            current.state().isSuccessful = false
            current.recordException(e)
            return null
          }
        } catch (e: Throwable) {
          trace.markFailed(e)
          // The checks run in this order, so the first match decides. hk2 is rethrown raw, wv1 and
          // cancellation are wrapped, other TracedExceptions are rethrown, and everything else is
          // wrapped as unexpected. Only exceptions that are neither wv1 nor cancellation are
          // recorded.
          if (e is hk2) {
            throw e
          }
          if (e !is wv1 && e !is CancellationException) {
            trace.recordException(e)
          }
          if (e is wv1) {
            throw TracedWrappedException(e)
          }
          if (e is CancellationException) {
            throw TracedCancellationException(e)
          }
          if (e is TracedException) {
            throw e
          }
          throw TracedUnexpectedException(e)
        }
      }
    }

    /**
     * Returns the loaded variations, starting the load under a mutex if needed. Also, if refresh
     * is enabled and no refresh job is running, it starts one.
     */
    suspend fun initializeVariations(manager: ChromeVariationsManager): ChromeVariations? {
      // Without WebView support nothing is started and no state changes.
      if (!WebViewFeature.isFeatureSupported("GET_VARIATIONS_HEADER")) return null
      val deferred: Deferred<ChromeVariations?> =
        manager.mutex.withLock {
          // Priority is the cached value as an already-completed deferred, then the existing job,
          // then a new async load.
          manager.variationsHeader?.let { CompletableDeferred(it) }
            ?: manager.variationsJob
            ?: manager.scope.async { loadVariations(manager) }
              .also { job ->
                manager.variationsJob = job
                // A refresh is launched only alongside a new load, while the flag is on and no
                // refresh job exists. It runs loadVariations again concurrently, and its result
                // only matters through the cache write.
                if (manager.flags.getFlag(
                  "gads:chrome_variations_refresh_enabled",
                  true,
                  FlagType.BOOLEAN,
                ) &&
                  manager.refreshJob == null
                ) {
                  manager.refreshJob =
                    manager.scope.launch { loadVariations(manager) }
                }
              }
        }
      // Awaiting after the lock is released keeps other callers from blocking for the whole load.
      return deferred.await()
    }

    /**
     * Always reports success, even when no variations could be loaded.
     */
    suspend fun runInitialization(manager: ChromeVariationsManager): Outcome {
      if (
        manager.flags.getFlag(
          "gads:chrome_variations_initialization_task_enabled",
          true,
          FlagType.BOOLEAN,
        )
      ) {
        initializeVariations(manager)
      }
      return OutcomeSuccess(Unit)
    }
  }

  override suspend fun execute(): Outcome = runInitialization(this)

  /** Returns the variations headers to be appended to the outbound request. */
  fun getVariationsHeaders(uri: Uri): Map<String, String>? {
    if (
      !flags.getFlag(
        "gads:parse_chrome_variations_client_header",
        true,
        FlagType.BOOLEAN,
      )
    ) {
      return null
    }

    // If the request isn't a targeted ad request, return null.
    if (!urlMatcher.isAdRequestUrl(uri) && !urlMatcher.isAdResourceUrl(uri)) {
      if (!urlMatcher.isAdServerUrl(uri)) return null
      val requestUrl = uri.toString()
      val patterns =
        urlMatcher.flags.getFlag(
          "gads:ad_request_url_pattern_match",
          listOf("^[^?]*(/mads/gma|/gampad/ads|/pagead/ads).*"),
          FlagType.STRING_LIST,
        )
      val matches = patterns.any { pattern -> Pattern.compile(pattern).matcher(requestUrl).find() }

      if (!matches) return null
    }

    // Read once, so the null check and the returned header use the same value.
    val current = variationsHeader
    if (current == null) {
      // This call still returns null; a later call gets the header once the background load has
      // cached it.
      scope.launch { initializeVariations(this@ChromeVariationsManager) }
    }

    // The header name comes from a flag, defaulting to `x-client-data`. A cached entry without a
    // client header also gives null.
    return current
      ?.clientHeader
      ?.let { Base64.encodeToString(it.toByteArray(), 10) }
      ?.let { header ->
        mapOf(flags.getFlag("gads:client_data_header", "x-client-data", FlagType.STRING) to header)
      }
  }
}
