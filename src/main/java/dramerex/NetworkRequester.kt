/*
 * Sends HTTP requests through c41 clients and returns each outcome as an AdResult, optionally
 * tracing requests and responses as JSON events through DebugLog. createClient must run before any
 * path that reads okHttpClient; createPooledClient optionally adds a second client that callers
 * prefer when they ask for it. The public entry points build an fe1 request, attach headers, and
 * all end in sendRequest. sendRequest suspends until the callback resumes it, then turns the we1
 * response into AdSuccessResult, ErrorResult or ResultWithCode. The header provider and traffic
 * gate are set at any time and read on every request.
 */
package dramerex

import android.net.Uri
import android.util.Base64
import android.util.Log
import app.core.b41
import app.core.bc1
import app.core.c41
import app.core.dc1
import app.core.dp0
import app.core.fe1
import app.core.h11
import app.core.hv
import app.core.jc1
import app.core.jf1
import app.core.k12
import app.core.l60
import app.core.mp1
import app.core.oz
import app.core.p10
import app.core.sj0
import app.core.sk
import app.core.to0
import app.core.ts
import app.core.vl0
import app.core.vz0
import app.core.we1
import app.core.z61
import app.core.zz
import core.AdResult
import core.HashUtil
import app.core.NetworkClient
import app.core.ReportUploader
import core.RequestJson
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.suspendCancellableCoroutine

/** Descripción: cliente de red que envía peticiones HTTP y, si está activado, registra su traza de depuración. */
public class NetworkRequester(
  private val config: AdConfig?,
  threadPools: ThreadPoolManager,
  private val userAgentSource: ReportUploader,
  private val scope: hv,
) : NetworkClient {

  /**
   * Stays null until setHeaderProvider is called; while null, no provider headers are added.
   */
  private var headerProvider: ChromeVariationsManager? = null
  /**
   * When set, its isNetworkTracingEnabled result can switch tracing on even when the Android log
   * level would not.
   */
  private var trafficGate: AdInspectorController? = null
  @Volatile private lateinit var okHttpClient: c41
  /**
   * Null until createPooledClient runs, so every reader falls back to okHttpClient.
   */
  private var clientNoRetry: c41? = null
  private val connectionPool: vz0 = threadPools.networkExecutor
  private val debugLogger: h11 = h11()

  override suspend fun createPooledClient(maxIdleConnections: Int, keepAliveDuration: Long) {
    val builder = b41()
    builder.a = p10(connectionPool)
    // Falls back to 20 seconds when config is null or returns null, so builder.a receives 20000
    // milliseconds.
    val timeout = config?.networkTimeout() ?: 20.toDuration(DurationUnit.SECONDS)
    builder.a(timeout.inWholeMilliseconds)
    // Passing idle-connection settings to builder.b is the only step that differs from
    // createClient.
    builder.b = ts(maxIdleConnections, keepAliveDuration)
    this.clientNoRetry = c41(builder)
  }

  override suspend fun createClient() {
    val builder = b41()
    builder.a = p10(connectionPool)
    val timeout = config?.networkTimeout() ?: 20.toDuration(DurationUnit.SECONDS)
    builder.a(timeout.inWholeMilliseconds)
    this.okHttpClient = c41(builder)
  }

  override suspend fun execute(request: HttpRequestModel, networkTimeout: Duration?): AdResult =
    execute(request, networkTimeout, null, false)

  override suspend fun execute(
    request: HttpRequestModel,
    networkTimeout: Duration?,
    headers: Map<String, String>?,
    usePooledClient: Boolean,
    followRedirects: Boolean
  ): AdResult {
    // A pooled request made before createPooledClient has run silently uses okHttpClient.
    var client = if (usePooledClient) {
      clientNoRetry ?: okHttpClient
    } else {
      okHttpClient
    }

    // Per-call options are applied to a rebuilt copy from client.a(), so the shared clients keep
    // their own timeout and settings.
    if (networkTimeout != null) {
      val builder = client.a()
      builder.a(networkTimeout.inWholeMilliseconds)
      client = c41(builder)
    }
    if (!followRedirects) {
      val builder = client.a()
      builder.h = false
      builder.i = false
      client = c41(builder)
    }
    // The original request is passed on as well, so the header listener and model data come from
    // the caller's object.
    val requestWithHeaders = withHeaders(request, headers)
    return sendRequest(requestWithHeaders.toRequest(), client, usePooledClient, request, followRedirects)
  }

  /** Adds the user agent, the given headers and the provider's headers for the request's URL. */
  private suspend fun withHeaders(request: HttpRequestModel, headers: Map<String, String>?): HttpRequestModel {
    // Headers are added in this order: User-Agent, then the caller's map, then the provider's
    // headers for the same URL parsed as a Uri.
    val providerHeaders = headerProvider?.getHeaders(Uri.parse(request.url.toString()))
    val builder = RequestModelBuilder(request)
    builder.addHeader("User-Agent", userAgentSource.getUserAgent())
    if (headers != null) {
      for ((key, value) in headers) {
        builder.addHeader(key, value)
      }
    }
    if (providerHeaders != null) {
      for ((key, value) in providerHeaders) {
        builder.addHeader(key, value)
      }
    }
    return builder.build()
  }

  private suspend fun sendRequest(
    request: fe1,
    client: c41,
    deferBody: Boolean,
    model: HttpRequestModel?,
    followRedirects: Boolean
  ): AdResult {
    // One UUID per call links its request, response, error and body events under the component
    // "network_request_<uuid>".
    val requestId = UUID.randomUUID()
    val tracing: Boolean
    // The disable flag overrides everything else; otherwise either the gate or Log.isLoggable at
    // level 2 (VERBOSE) for the tag enables tracing.
    if (config != null && config.getFlag("gads:disable_network_request_tracing", false, FlagParsers.BOOLEAN)) {
      tracing = false
    } else {
      val gate = trafficGate
      val gateEnabled = gate != null && gate.isNetworkTracingEnabled()
      tracing = gateEnabled || Log.isLoggable("GoogleMobileAdsNetwork", 2)
    }
    if (tracing) {
      reportEvent("onNetworkRequest", requestId, RequestJson.from(request))
    }

    val call = dc1(client, request)
    // The coroutine resumes only when ContinuationCallback is invoked; the cancellation handler is
    // built from the same call.
    val result = suspendCancellableCoroutine<AdResult> { continuation ->
      continuation.invokeOnCancellation(mp1(4, call))
      val callback = ContinuationCallback(continuation)
      // Enqueuing the same dc1 twice fails this compareAndSet and throws
      // IllegalStateException("Already Executed").
      check(call.e.compareAndSet(false, true)) { "Already Executed" }
      call.f = z61.a.g()
      // Queue the call on the client's dispatcher, sharing the per-host counter of a call to the same host.
      val dispatcher = client.a
      val asyncCall = bc1(call, callback)
      synchronized(dispatcher) {
        dispatcher.d.add(asyncCall)
        val host = request.a.d
        val existing = dispatcher.e.firstOrNull { it.c.b.a.d == host }
          ?: dispatcher.d.firstOrNull { it.c.b.a.d == host }
        if (existing != null) {
          asyncCall.b = existing.b
        }
      }
      dispatcher.b()
    }

    // Failures are returned before any response tracing, so only the request event is logged for
    // them.
    if (result is AdErrorResult) {
      return result
    }
    var response = (result as AdSuccessResult).value as we1
    if (model != null) {
      val listener = model.headersListener
      if (listener != null) {
        // Each header value is split on commas and trimmed, so "gzip, br" reaches the listener as
        // ["gzip", "br"].
        val headerValues = response.f.toMap().mapValues { (_, value) ->
          value.split(",").map { it.trim() }
        }
        listener.onHeaders(headerValues)
      }
    }

    if (tracing) {
      val responseBody = response.g
      val loggedResponse: we1
      if (responseBody != null) {
        // Reading the body here consumes it, so a read failure ends the whole request with
        // ErrorResult.
        val bytes = try {
          responseBody.a()
        } catch (e: Exception) {
          return ErrorResult(e)
        }
        // The body can only be read once, so both the logged and the returned response get a buffered copy.
        val loggedBuilder = response.c()
        val loggedBuffer = sk()
        loggedBuffer.q(bytes.size, bytes)
        loggedBuilder.g = jc1(responseBody.d(), bytes.size.toLong(), loggedBuffer, 1)
        loggedResponse = loggedBuilder.a()
        val builder = response.c()
        val buffer = sk()
        buffer.q(bytes.size, bytes)
        builder.g = jc1(responseBody.d(), bytes.size.toLong(), buffer, 1)
        response = builder.a()
      } else {
        loggedResponse = response
      }
      logResponse(loggedResponse, requestId)
    }

    // 2xx counts as success, and so does 3xx when redirects are not followed: 302 with
    // followRedirects=false returns success with the Location header, while 302 with true or 404
    // returns ResultWithCode.
    val code = response.d
    val isRedirect = code in 300 until 400
    if (code in 200 until 300 || isRedirect && !followRedirects) {
      val headers = response.f.toMap()
      val headerMap = LinkedHashMap<String, String>()
      val statusCode = response.d
      val message = response.c
      val location = if (isRedirect) we1.a(response, "Location") else null
      var body: ByteBody? = null
      var deferredBody: zz? = null
      // The body is deferred only if every condition holds: a pooled request, a body, a config,
      // the normalization flag, and a header named by the flag (default X-Afma-Is-Html-Response)
      // whose value is "true" in any case; the body is then read asynchronously in scope, and body
      // stays null.
      if (deferBody && response.g != null && config != null &&
        config.getFlag("gads:enable_normalization_before_body", false, FlagParsers.BOOLEAN) &&
        headers.isNotEmpty() &&
        headers.any { (key, value) ->
          key.equals(
            config.getFlag("gads:html_body_header", "X-Afma-Is-Html-Response", FlagParsers.STRING),
            ignoreCase = true
          ) && value.toBoolean()
        }
      ) {
        deferredBody = vl0.d(scope, l60.a, SuspendBlock(ResponseBodyReader(response, null, 1), null, 1), 2)
      } else {
        // When there is no body, an empty array is used, so a success result always carries either
        // body or deferredBody.
        val bytes = try {
          response.g?.a() ?: ByteArray(0)
        } catch (e: Exception) {
          return ErrorResult(e)
        }
        body = ByteBody(bytes)
      }
      headerMap.clear()
      headerMap.putAll(headers)
      // A negative status code throws IllegalArgumentException instead of returning a result.
      require(statusCode >= 0) { "Invalid status code: $statusCode" }
      val adResultPayload = AdResultPayload(statusCode, message, headerMap, body, deferredBody, location)
      return AdSuccessResult(adResultPayload)
    }
    // The response is closed here because the error result keeps only its code and message.
    response.close()
    return ResultWithCode(response.d, response.c)
  }

  /**
   * Builds the response events: a firstline object with the code, a headers array of name/value
   * objects that is omitted when there are no headers, an error event for non-2xx codes, and a
   * body event.
   */
  private suspend fun logResponse(response: we1, requestId: UUID) {
    val params = dp0()
    val firstLine = dp0()
    firstLine.u("code", response.d)
    params.s("firstline", firstLine)
    val headers = response.f
    if (headers.size > 0) {
      val headerArray = to0()
      for ((name, value) in headers) {
        val header = dp0()
        header.v("name", name)
        header.v("value", value)
        headerArray.s(header)
      }
      params.s("headers", headerArray)
    }
    reportEvent("onNetworkResponse", requestId, params)

    val code = response.d
    if (200 > code || code >= 300) {
      val errorParams = dp0()
      errorParams.v("error_description", response.c)
      reportEvent("onNetworkRequestError", requestId, errorParams)
    }

    val body = response.g ?: return
    val output = body.e().use { source ->
      val contentType = body.d()
      var charset: Charset? = null
      if (contentType != null) {
        charset = Charsets.UTF_8
        val parameters = contentType.b
        var charsetName: String? = null
        // Parameters are read as a flat name/value list, so ["charset", "ISO-8859-1"] matches at
        // i=0 and takes its value from index 1.
        for (i in parameters.indices step 2) {
          if (parameters[i].equals("charset", ignoreCase = true)) {
            charsetName = parameters[i + 1]
            break
          }
        }
        if (charsetName != null) {
          try {
            charset = Charset.forName(charsetName)
          } catch (e: IllegalArgumentException) {
            // ignore
          }
        }
      }
      source.y(k12.q(source, charset ?: Charsets.UTF_8))
    }
    // Blank bodies are not reported; bodies under 10000 characters are sent Base64-encoded, with
    // flag 0 meaning DEFAULT, so 9999 characters go in "body" and 10000 go in "bodydigest".
    if (!output.isBlank()) {
      val bodyParams = dp0()
      bodyParams.u("bodylength", output.length)
      if (output.length < 10000) {
        bodyParams.v("body", Base64.encodeToString(output.toByteArray(Charsets.UTF_8), 0))
      } else {
        bodyParams.v("bodydigest", HashUtil.digest(output))
      }
      reportEvent("onNetworkResponseBody", requestId, bodyParams)
    }
  }

  /**
   * The result of sendRequest is discarded, so callers learn nothing about failures.
   */
  override suspend fun requestGet(url: String, headers: Map<String, String>?) {
    val builder = oz()
    builder.m(url)
    builder.l("GET", null)
    if (headers != null) {
      for ((key, value) in headers) {
        val headerBuilder = builder.c as jf1
        vl0.f(key)
        vl0.h(value, key)
        headerBuilder.n(key, value)
      }
    }
    val userAgent = userAgentSource.getUserAgent()
    val headerBuilder = builder.c as jf1
    vl0.f("User-Agent")
    vl0.h(userAgent, "User-Agent")
    headerBuilder.n("User-Agent", userAgent)
    val request = builder.d()
    // sendRequest reports the request when tracing is on
    sendRequest(request, okHttpClient, false, null, true)
  }

  /**
   * Each event is a JSON object with timestamp, event name, a one-element components array and
   * params, written between BEGIN and FINISH lines.
   */
  private suspend fun reportEvent(event: String, uuid: UUID, params: dp0) {
    val message = dp0()
    message.u("timestamp", System.currentTimeMillis())
    message.v("event", event)
    val components = to0()
    components.t("network_request_$uuid")
    message.s("components", components)
    message.s("params", params)
    debugLogger.c()
    try {
      DebugLog.log("GMA Debug BEGIN")
      DebugLog.log("GMA Debug CONTENT $message")
      DebugLog.log("GMA Debug FINISH")
    } finally {
      // Runs in finally so the debugLogger.e call that follows c() happens even when DebugLog
      // throws.
      debugLogger.e(null)
    }
  }

  override suspend fun fetchUrl(url: URL, listener: NetworkRequestListener): AdResult {
    // The interceptor is added only when config exists; h and i are then cleared on every client
    // built here.
    val interceptor = if (config != null) NetworkListenerInterceptor(listener, config) else null
    var client = okHttpClient
    if (interceptor != null) {
      val builder = client.a()
      builder.d.add(interceptor)
      client = c41(builder)
    }
    val builder = client.a()
    builder.h = false
    builder.i = false
    client = c41(builder)

    val map = LinkedHashMap<String, String>()
    val queryParams = ArrayList<Pair<String, String>>()
    val requestUrl = if (queryParams.isNotEmpty()) {
      val uriBuilder = Uri.parse(url.toString()).buildUpon()
      for ((name, value) in queryParams) {
        uriBuilder.appendQueryParameter(name, value)
      }
      URL(uriBuilder.build().toString())
    } else {
      url
    }
    val request = withHeaders(HttpRequestModel(requestUrl, "GET", map.toMap(), null, null, null), null)
    // Passing followRedirects=false makes sendRequest treat 3xx responses as success and return
    // their Location.
    return sendRequest(request.toRequest(), client, false, null, false)
  }

  override suspend fun checkUrl(url: URL): AdResult {
    val builder = oz()
    val urlBuilder = sj0()
    urlBuilder.c(null, url.toString())
    builder.a = urlBuilder.a()
    val userAgent = userAgentSource.getUserAgent()
    val headerBuilder = builder.c as jf1
    vl0.f("User-Agent")
    vl0.h(userAgent, "User-Agent")
    headerBuilder.n("User-Agent", userAgent)
    builder.l("HEAD", null)
    val request = builder.d()
    // HEAD requests prefer the pooled client; with followRedirects=true, any 3xx becomes
    // ResultWithCode.
    val client = clientNoRetry ?: okHttpClient
    return sendRequest(request, client, false, null, true)
  }

  @Throws(MalformedURLException::class)
  override suspend fun requestUrl(url: URL, headers: Map<String, String>, followRedirects: Boolean): AdResult {
    val map = LinkedHashMap<String, String>()
    val queryParams = ArrayList<Pair<String, String>>()
    val requestUrl = if (queryParams.isNotEmpty()) {
      val uriBuilder = Uri.parse(url.toString()).buildUpon()
      for ((name, value) in queryParams) {
        uriBuilder.appendQueryParameter(name, value)
      }
      URL(uriBuilder.build().toString())
    } else {
      url
    }
    // Always uses the non-pooled client, with a GET model built from an empty header map.
    return execute(HttpRequestModel(requestUrl, "GET", map.toMap(), null, null, null), null, headers, false, followRedirects)
  }

  override fun setHeaderProvider(provider: ChromeVariationsManager) {
    this.headerProvider = provider
  }

  override fun setTrafficGate(gate: AdInspectorController) {
    this.trafficGate = gate
  }
}
