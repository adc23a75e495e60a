/*
 * Controls an in-app ad inspector. It keeps persisted inspector settings (test device, linked
 * device, gesture, cached JSON, allowlist), decides whether the inspector may run, starts shake or
 * flick sensor detection, records ad requests and opens a web-based inspector session. runTask
 * calls prepare, which loads settings from the data store before anything reads the lateinit
 * settings field, then keeps that field in step with later store emissions. Three suspend locks
 * split the shared state: settingsMutex covers settings and the flags derived from them,
 * requestMutex covers stored requests and the log byte budget, and signalMutex covers the open
 * session. Opening passes manifest, test-mode and feature checks, then loads content and the UI
 * page and shows a session, and each failure is reported to the listener on the main dispatcher.
 */
package dramerex

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import app.core.AbortException
import app.core.BundleAdapter
import app.core.ContextHolder
import app.core.ContextKeys
import app.core.DetachedContext
import app.core.ErrorDetails
import dramerex.InspectorError
import app.core.InspectorPayload
import app.core.InspectorViewRegistry
import app.core.JsonList
import app.core.NetworkClient
import app.core.OnAdInspectorClosedListener
import app.core.Outcome
import app.core.Provider2
import app.core.SessionHolder
import app.core.SettingsDataStore
import app.core.SuspendLock
import app.core.TaskHolder
import app.core.ThreadState
import app.core.TimeoutCancellationError
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Extends AbstractAdLoader so the SDK init flow runs runTask under the ad inspector init event.
 * The detectors, the view registry and the linked device loader arrive as Provider2 and are cast
 * where they are used.
 */
internal class AdInspectorController(
    private val context: Context,
    private val scope: TaskHolder,
    private val afmaVersion: String,
    private val shakeDetectorRef: Provider2,
    private val flickDetectorRef: Provider2,
    private val gson: BundleAdapter,
    private val flags: AdContext,
    private val clock: SessionHolder,
    private val requestClient: NetworkClient,
    private val coroutineFactory: CoroutineFactory,
    private val appInfoProvider: AppContextHolder,
    private val networkFetcher: SettingsManager2,
    private val responseHandler: AdSignalFactory,
    private val taskRunner: RequestLoader,
    private val eventLogger: EventLoggerFactory,
    private val clockProvider: ClockProvider,
    private val linkedDeviceLoader: Provider2,
    private val adInfoCollector: AdapterStatusCollector,
    private val initializer: AdQueue,
    private val motionSensors: FloatFlagHolder,
    private val diagnostics: InitConfigHolder,
) : AbstractAdLoader(AdLoadEventType.CUI_NAME_SDKINIT_INIT_AD_INSPECTOR, false) {

  /**
   * Unset until loadSettings runs, so any read or updateSettings call before that throws. After
   * runTask, a collector replaces it on each store emission.
   */
  private lateinit var storedInspectorSettings: InspectorSettings
  /**
   * Last allowlist object from updateAllowlistStatus. The inspector state reports an allowlist
   * only when its members are non-empty, and the payload passes it through unchanged.
   */
  private var allowlistSettings: ContextHolder = ContextHolder()
  /**
   * App name, package, app id and icon JSON, built once by initialize. It stays empty if the
   * application label lookup fails.
   */
  private var appInfoSettings: ContextHolder = ContextHolder()
  /**
   * Set by each openAdInspector call that passes the gating checks, and reported by name in the
   * payload.
   */
  private var status: InspectorStatus = InspectorStatus.UNKNOWN
  /**
   * Guards initialize, so listeners, gesture detection and app info are set up at most once per
   * instance.
   */
  private var started: Boolean = false
  /**
   * Guards the stored settings. The non-Locked helpers below expect their callers to hold it
   * already.
   */
  private val settingsMutex: SuspendLock = SuspendLock()
  /**
   * Guards requestsById, requestLists and loggedBytes.
   */
  private val requestMutex: SuspendLock = SuspendLock()
  /**
   * Keyed by request id. Its size is the cap checked in addAdRequest, so a repeated id replaces
   * its entry without raising the count.
   */
  private val requestsById: LinkedHashMap<String, AdRequestInfo> =
      LinkedHashMap<String, AdRequestInfo>()
  /**
   * Requests grouped by caller key in insertion order. A repeated request id is appended again
   * here even though requestsById keeps only one entry.
   */
  private val requestLists: LinkedHashMap<String, MutableList<AdRequestInfo>> =
      LinkedHashMap<String, MutableList<AdRequestInfo>>()
  /**
   * Bytes counted so far against the ad response log budget. Nothing here lowers it.
   */
  private var loggedBytes: Long = 0L
  /**
   * Serializes opening and closing, so two opens cannot both pass the already-open check.
   */
  private val signalMutex: SuspendLock = SuspendLock()
  /**
   * Weak, so a dismissed session can be collected. It starts empty, so the first open finds
   * nothing open.
   */
  private var inspectorRef: WeakReference<AdSessionSettings> =
      WeakReference<AdSessionSettings>(null)
  /**
   * These one-shot flags make the manifest info log and each manifest span fire at most once per
   * instance.
   */
  private val disabledWarningLogged: AtomicBoolean = AtomicBoolean(false)
  private val disabledOpened: AtomicBoolean = AtomicBoolean(false)
  private val allowlistOverrideOpened: AtomicBoolean = AtomicBoolean(false)
  /**
   * Manifest value read once and cached; null means it has not been read yet.
   */
  private var manifestDisabled: Boolean? = null

  /** Builds the debug signals status URL for this linked device. */
  suspend fun buildDebugSignalsUri(url: String, adSlotPath: String?, debugData: ContextHolder?): Uri {
    // Query parameters are appended in this order: linkedDeviceId, optional adSlotPath,
    // afmaVersion, optional debugData. Reading the id takes settingsMutex.
    val builder = Uri.parse(url).buildUpon()
    builder.appendQueryParameter("linkedDeviceId", getStoredSettings().linkedDeviceId)
    if (adSlotPath != null) {
      builder.appendQueryParameter("adSlotPath", adSlotPath)
    }
    builder.appendQueryParameter("afmaVersion", afmaVersion)
    if (debugData != null) {
      // debugData is sent as its toString form.
      builder.appendQueryParameter("debugData", debugData.toString())
    }
    return builder.build()
  }

  /**
   * Has no effect when the feature flag is off or the type is unchanged. Otherwise the new type is
   * persisted before any detector work, so if initialize runs here it already starts the new type.
   */
  suspend fun setGestureType(gestureType: GestureType) {
    if (!flags.isInspectorFeatureEnabled()) {
      return
    }
    settingsMutex.lock()
    try {
      if (storedInspectorSettings.gestureType == gestureType) {
        return
      }
      updateSettings(gestureType = gestureType)
      // A manifest-disabled app still gets the setting stored, but no detector is touched.
      if (isDisabledFromManifest()) {
        return
      }
      // initialize is a no-op once started. Both detectors are then stopped, so only the newly
      // chosen one listens.
      if (isInspectorEnabled()) {
        initialize()
        (shakeDetectorRef.get() as ShakeDetector).stop()
        (flickDetectorRef.get() as FlickDetector).stop()
        startGestureDetection(gestureType)
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Each gating check takes settingsMutex only for its own read, so that lock is never held across
   * listener calls or the content load.
   */
  suspend fun openAdInspector(status: InspectorStatus, listener: OnAdInspectorClosedListener) {
    traced(AdLoadEventType.CUI_NAME_SHOW_AD_INSPECTOR) {
      settingsMutex.lock()
      val disabledFromManifest =
          try {
            isDisabledFromManifest()
          } finally {
            settingsMutex.unlock(null)
          }
      // The checks run in a fixed order and each failure sends its own error: the manifest check
      // sends R, the test-mode check sends Q and the feature flag sends P.
      if (disabledFromManifest) {
        notifyClosed(listener, R)
        ErrorReporter.log(
            6,
            "Ad inspector cannot be opened because it is disabled in the AndroidManifest.xml.",
            null,
        )
        return
      }
      settingsMutex.lock()
      val enabled =
          try {
            isInspectorEnabled()
          } finally {
            settingsMutex.unlock(null)
          }
      if (!enabled) {
        notifyClosed(listener, Q)
        ErrorReporter.log(
            6,
            "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.",
            null,
        )
        return
      }
      if (!flags.isInspectorFeatureEnabled()) {
        notifyClosed(listener, P)
        ErrorReporter.log(6, "Ad inspector is disabled", null)
        return
      }
      settingsMutex.lock()
      try {
        // Stored before the open is attempted, so the payload built for this session reports it.
        this.status = status
      } finally {
        settingsMutex.unlock(null)
      }
      signalMutex.lock()
      try {
        // A session counts as open only while the weak reference still holds it and its dismissed
        // flag is false. A collected or dismissed session allows a new open.
        val openInspector = inspectorRef.get()
        val dismissed = openInspector?.isDismissed
        if (openInspector != null && dismissed != null && !dismissed.get()) {
          notifyClosed(listener, N)
          ErrorReporter.log(6, "Ad inspector cannot be opened because it is already open.", null)
          return
        }
        // A failed content load and a failed page load both send O to the listener and log the
        // failure.
        val loadResult = taskRunner.load(AdLoadOptions(4), null, true)
        val content =
            when (loadResult) {
              is OutcomeFailure -> {
                notifyClosed(listener, O)
                ErrorReporter.logFailure(loadResult)
                return
              }
              is OutcomeSuccess -> loadResult.value as InspectorContent
            }
        (linkedDeviceLoader.get() as InspectorViewRegistry).register(content.webView())
        // The content's web view is registered before the UI page loads. The UI address comes from
        // a flag with a built-in default.
        val uiUrl =
            flags.get(
                "gads:inspector:ui_url",
                "https://admob-gmats.uc.r.appspot.com/",
                AdExperimentFlags.STRING,
            ) as String
        val pageResult = content.loadUrl(uiUrl)
        if (pageResult is OutcomeFailure) {
          notifyClosed(listener, O)
          ErrorReporter.logFailure(pageResult)
          return
        }
        // The reference is kept only when show returns true, so a session that fails to show does
        // not block later opens.
        val session = responseHandler.create(this, content, listener)
        if (session.show()) {
          inspectorRef = WeakReference(session)
        }
      } finally {
        signalMutex.unlock(null)
      }
    }
  }

  /**
   * Any failure to read is_globally_allowlisted, such as a missing key, counts as false. The
   * setting is written only when it changes. Because allowlisting can lift the manifest disable,
   * the inspector may start here.
   */
  suspend fun updateAllowlistStatus(allowlistInfo: ContextHolder) {
    settingsMutex.lock()
    try {
      allowlistSettings = allowlistInfo
      val isGloballyAllowlisted =
          try {
            allowlistInfo.get("is_globally_allowlisted").booleanValue()
          } catch (e: Exception) {
            false
          }
      if (isGloballyAllowlisted != storedInspectorSettings.isGloballyAllowlisted) {
        updateSettings(isGloballyAllowlisted = isGloballyAllowlisted)
      }
      if (isInspectorEnabled() && !started) {
        initialize()
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Locking wrapper around isInspectorEnabled for callers that do not already hold settingsMutex.
   */
  suspend fun isInspectorEnabledLocked(): Boolean {
    settingsMutex.lock()
    try {
      return isInspectorEnabled()
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /** Persists the given values; a null argument keeps the stored value. */
  suspend fun updateSettings(
      isTestDevice: Boolean? = null,
      isLinkedDeviceEnabled: Boolean? = null,
      gestureType: GestureType? = null,
      settingsJson: String? = null,
      expirationSeconds: Long? = null,
      linkedDeviceId: String? = null,
      linkedAdSlotPath: String? = null,
      debugSettingsJson: String? = null,
      isGloballyAllowlisted: Boolean? = null,
  ) {
    // Builds a complete new settings message from the arguments and the current values. Example:
    // updateSettings(gestureType = FLICK) copies every other field unchanged. Callers in this
    // class hold settingsMutex around it.
    val builder = InspectorSettings.newBuilder()
    builder.setIsTestDevice(isTestDevice ?: storedInspectorSettings.isTestDevice)
    builder.setIsLinkedDeviceEnabled(
        isLinkedDeviceEnabled ?: storedInspectorSettings.isLinkedDeviceEnabled
    )
    builder.setGestureType(gestureType ?: storedInspectorSettings.gestureType)
    builder.setExpirationSeconds(expirationSeconds ?: storedInspectorSettings.expirationSeconds)
    builder.setInspectorSettingsJson(settingsJson ?: storedInspectorSettings.inspectorSettingsJson)
    builder.setLinkedDeviceId(linkedDeviceId ?: storedInspectorSettings.linkedDeviceId)
    builder.setLinkedAdSlotPath(linkedAdSlotPath ?: storedInspectorSettings.linkedAdSlotPath)
    builder.setDebugSettingsJson(debugSettingsJson ?: storedInspectorSettings.debugSettingsJson)
    builder.setIsGloballyAllowlisted(
        isGloballyAllowlisted ?: storedInspectorSettings.isGloballyAllowlisted
    )
    val newSettings = builder.build()
    // The data store's result becomes the stored settings at once, without waiting for the runTask
    // collector to see the emission.
    storedInspectorSettings =
        (coroutineFactory.settingsStoreProvider.get() as SettingsDataStore).updateData {
          newSettings
        } as InspectorSettings
  }

  /** Asks the debug signals service whether this device is linked and stores the result. */
  suspend fun linkDebugSignals(adSlotPath: String?, debugData: ContextHolder?): Boolean {
    // The whole exchange runs inside a trace span, and thrown errors are mapped by traced.
    return traced(AdLoadEventType.CUI_NAME_DEBUG_SIGNALS_LINKING) {
      val client = requestClient
      val requestBuilder = HttpRequestBuilder()
      val url =
          flags.get(
              "gads:drx_debug:debug_signal_status_url",
              "https://www.google.com/dfp/debugSignals",
              AdExperimentFlags.STRING,
          ) as String
      val uri = buildDebugSignalsUri(url, adSlotPath, debugData)
      requestBuilder.url(uri.toString())
      val request = requestBuilder.build()
      // The request timeout comes from a flag and defaults to five seconds.
      val timeout =
          flags.get(
              "gads:drx_debug:timeout_ms",
              5.toDuration(DurationUnit.SECONDS),
              AdExperimentFlags.DURATION,
          ) as Duration
      val response = client.send(request, timeout)
      // A failed send is logged and treated as not linked, and the stored settings stay unchanged.
      if (response is OutcomeFailure) {
        ErrorReporter.logFailure(response, false)
        return false
      }
      val httpResponse = (response as OutcomeSuccess).value as HttpResponse
      val debugMode: String
      try {
        val responseBody = httpResponse.body?.readText()
        if (responseBody == null) {
          ErrorReporter.log(6, "Null response body when fetching debug settings", null)
          return false
        }
        // A body that parses to null, or that has no readable debug_mode, yields an empty mode,
        // which counts as not linked.
        val debugSettings: ContextHolder? =
            BundleAdapter().fromJson(responseBody, ContextHolder::class.java)
        debugMode =
            if (debugSettings != null) {
              try {
                debugSettings.get("debug_mode").stringValue()
              } catch (e: Exception) {
                ""
              }
            } else {
              ""
            }
      } catch (e: Throwable) {
        // Read or parse errors are reported on the current span, marked non-reportable, and return
        // false without changing settings.
        val span = Tracing.currentSpan()
        span.metadata().reportable = false
        span.reportError(e)
        return false
      }
      // Only the exact string "1" means linked. The slot path is stored only when the device is
      // linked and a path is given; otherwise it is cleared. For example, mode "1" with a null
      // path clears the path, and so does mode "0". setLinkedDeviceEnabled may skip storing when
      // flags are off, but the result is still returned.
      val isLinked = debugMode == "1"
      setLinkedDeviceEnabled(isLinked)
      setLinkedAdSlotPath(if (!isLinked || adSlotPath == null) "" else adSlotPath)
      isLinked
    }
  }

  suspend fun setLinkedAdSlotPath(adSlotPath: String) {
    settingsMutex.lock()
    try {
      updateSettings(linkedAdSlotPath = adSlotPath)
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Unlike setTestDeviceEnabled, this writes even when the value is unchanged. It does nothing
   * when either the feature flag or the linked-device flag is off.
   */
  suspend fun setLinkedDeviceEnabled(enabled: Boolean) {
    if (!flags.isInspectorFeatureEnabled()) {
      return
    }
    if (!(flags.get(
        "gads:inspector:linked_device_enable_inspector",
        true,
        AdExperimentFlags.BOOLEAN,
    ) as Boolean)) {
      return
    }
    settingsMutex.lock()
    try {
      updateSettings(isLinkedDeviceEnabled = enabled)
      if (isDisabledFromManifest()) {
        return
      }
      // Enabling on a test device leaves detection as test mode started it. Enabling on a non-test
      // device starts the stored gesture.
      if (!started && enabled) {
        initialize()
      }
      if (enabled && !storedInspectorSettings.isTestDevice) {
        startGestureDetection(storedInspectorSettings.gestureType)
        return
      }
      // When the change leaves neither test mode nor linking active, both detectors are stopped.
      if (!isInspectorEnabled()) {
        (shakeDetectorRef.get() as ShakeDetector).stop()
        (flickDetectorRef.get() as FlickDetector).stop()
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  suspend fun getStoredSettings(): InspectorSettings {
    settingsMutex.lock()
    try {
      return storedInspectorSettings
    } finally {
      settingsMutex.unlock(null)
    }
  }

  suspend fun setDebugSettingsJson(debugSettingsJson: String) {
    settingsMutex.lock()
    try {
      updateSettings(debugSettingsJson = debugSettingsJson)
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Returns early for an unchanged value, so a repeated call neither persists anything nor touches
   * the detectors.
   */
  suspend fun setTestDeviceEnabled(enabled: Boolean) {
    if (!flags.isInspectorFeatureEnabled()) {
      return
    }
    settingsMutex.lock()
    try {
      if (storedInspectorSettings.isTestDevice == enabled) {
        return
      }
      updateSettings(isTestDevice = enabled)
      if (isDisabledFromManifest()) {
        return
      }
      if (!started && enabled) {
        initialize()
      }
      // Mirrors setLinkedDeviceEnabled: if linking is already on, detection is already running, so
      // only the first mode to turn on starts it.
      if (enabled && !storedInspectorSettings.isLinkedDeviceEnabled) {
        startGestureDetection(storedInspectorSettings.gestureType)
        return
      }
      if (!isInspectorEnabled()) {
        (shakeDetectorRef.get() as ShakeDetector).stop()
        (flickDetectorRef.get() as FlickDetector).stop()
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  suspend fun isDisabledFromManifestLocked(): Boolean {
    settingsMutex.lock()
    try {
      return isDisabledFromManifest()
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Dismisses the live session if the weak reference still holds one; otherwise it does nothing.
   */
  suspend fun closeAdInspector() {
    signalMutex.lock()
    try {
      inspectorRef.get()?.dismiss()
    } finally {
      signalMutex.unlock(null)
    }
  }

  /**
   * prepare loads settings before the collector starts, since both write the lateinit field. The
   * collector runs in a detached context in scope and ignores null emissions. The task reports
   * success without waiting for it.
   */
  override suspend fun runTask(): Outcome {
    prepare()
    scope.launch(DetachedContext) {
      (coroutineFactory.settingsStoreProvider.get() as SettingsDataStore).data.collect { updated ->
        if (updated != null) {
          storedInspectorSettings = updated as InspectorSettings
        }
      }
    }
    return OutcomeSuccess(Unit)
  }

  /** Returns true and counts the bytes if the ad response log budget allows them. */
  suspend fun reserveLogBytes(bytes: Int): Boolean {
    // The check uses >=, so the running total must stay strictly below the cap, which is a flag
    // defaulting to 20971520 bytes. Example: 20971000 logged plus 600 gives 20971600, which is
    // refused and not counted. Passing 0 only asks whether any room remains.
    requestMutex.lock()
    try {
      val loggedSoFar = loggedBytes
      val added = bytes.toLong()
      if (loggedSoFar + added >=
          (flags.get(
              "gads:inspector:max_ad_response_logs_bytes",
              20971520L,
              AdExperimentFlags.LONG,
          ) as Number).toLong()) {
        return false
      }
      loggedBytes += added
      return true
    } finally {
      requestMutex.unlock(null)
    }
  }

  /**
   * Requests past the flag cap, which defaults to 1000, are dropped with a warning. The cap counts
   * distinct ids in requestsById, not list entries.
   */
  suspend fun addAdRequest(requestKey: String, request: AdRequestInfo) {
    requestMutex.lock()
    try {
      val size = requestsById.size
      val maxLifeCycles =
          (flags.get("gads:inspector:max_ad_life_cycles", 1000, AdExperimentFlags.INT) as Number)
              .toInt()
      if (size >= maxLifeCycles) {
        SdkLog.warn(
            "Maximum number of stored ad requests reached. Dropping the current request.",
            null,
        )
        return
      }
      requestLists.getOrPut(requestKey) { ArrayList() }.add(request)
      requestsById[request.requestId] = request
    } finally {
      requestMutex.unlock(null)
    }
  }

  /**
   * Not locked by settingsMutex. It synchronizes on the chosen detector, so concurrent starts
   * cannot register twice. Each branch does nothing if its flag is off, the device lacks the
   * sensor, or the detector already listens. Other gesture types start nothing.
   */
  fun startGestureDetection(gestureType: GestureType) {
    when (gestureType) {
      GestureType.SHAKE -> {
        val shakeDetector = shakeDetectorRef.get() as ShakeDetector
        synchronized(shakeDetector) {
          if (shakeDetector.flags.get(
              "gads:inspector:shake_enabled",
              true,
              AdExperimentFlags.BOOLEAN,
          ) as Boolean) {
            val sensorManager = shakeDetector.context.getSystemService(SensorManager::class.java)
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (!shakeDetector.isListening && sensorManager != null && sensor != null) {
              shakeDetector.sensorManager = sensorManager
              shakeDetector.sensor = sensor
              // The fourth registerListener argument is the maximum report latency in
              // microseconds. The 500 ms default interval gives 500000 / 10 = 50000.
              val defaultInterval = 500.toDuration(DurationUnit.MILLISECONDS)
              sensorManager.registerListener(
                  shakeDetector,
                  sensor,
                  SensorManager.SENSOR_DELAY_NORMAL,
                  (shakeDetector.flags.get(
                          "gads:inspector:shake_interval",
                          defaultInterval,
                          AdExperimentFlags.DURATION,
                      ) as Duration)
                      .toLong(DurationUnit.MICROSECONDS)
                      .toInt() / 10,
              )
              // nextShakeTime is set one interval ahead. Example: an elapsed time of 10000 ms with
              // the 500 ms default gives 10500 ms.
              val now = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
              shakeDetector.nextShakeTime =
                  now +
                      (shakeDetector.flags.get(
                          "gads:inspector:shake_interval",
                          500.toDuration(DurationUnit.MILLISECONDS),
                          AdExperimentFlags.DURATION,
                      ) as Duration)
              // Set after registration, so a later call under the same lock skips registering
              // again.
              shakeDetector.isListening = true
              SdkLog.debug("Listening for shake gestures.", null)
            }
          }
        }
      }
      GestureType.FLICK -> {
        val flickDetector = flickDetectorRef.get() as FlickDetector
        synchronized(flickDetector) {
          if (flickDetector.flags.get(
              "gads:inspector:flick_enabled",
              true,
              AdExperimentFlags.BOOLEAN,
          ) as Boolean) {
            val sensorManager = flickDetector.context.getSystemService(SensorManager::class.java)
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
            if (!flickDetector.isListening && sensorManager != null && sensor != null) {
              flickDetector.sensorManager = sensorManager
              flickDetector.sensor = sensor
              // Here the latency is the reset time divided by 100. The 3000 ms default gives
              // 3000000 / 100 = 30000 microseconds.
              val defaultResetTime = 3000.toDuration(DurationUnit.MILLISECONDS)
              sensorManager.registerListener(
                  flickDetector,
                  sensor,
                  SensorManager.SENSOR_DELAY_NORMAL,
                  (flickDetector.flags.get(
                          "gads:inspector:flick_reset_time_ms",
                          defaultResetTime,
                          AdExperimentFlags.DURATION,
                      ) as Duration)
                      .toLong(DurationUnit.MICROSECONDS)
                      .toInt() / 100,
              )
              flickDetector.isListening = true
              SdkLog.debug("Listening for flick gestures.", null)
            }
          }
        }
      }
      else -> {}
    }
  }

  /** Returns the stored inspector settings JSON, or "{}" when disabled or expired. */
  fun getCachedSettingsJson(): String {
    // Not locked itself; the callers shown here hold settingsMutex. Expiration is in epoch
    // seconds, and 0 means no expiration.
    if (!isInspectorEnabled()) {
      return "{}"
    }
    if (storedInspectorSettings.expirationSeconds > 0L) {
      val expiration: Long = storedInspectorSettings.expirationSeconds
      // Example: an expiration of 1000 with now at 1001999 ms gives 1001 seconds, so the settings
      // are expired. The clear runs asynchronously in scope, and "{}" is returned at once.
      if (expiration < clock.currentTimeMillis() / 1000) {
        scope.launch { updateSettings(settingsJson = "{}", expirationSeconds = 0L) }
        return "{}"
      }
    }
    return storedInspectorSettings.inspectorSettingsJson
  }

  /**
   * Sets this controller as the listener on both detectors before detection starts, then builds
   * the app info once.
   */
  fun initialize() {
    if (started) {
      return
    }
    (shakeDetectorRef.get() as ShakeDetector).listener = this
    val flickDetector = flickDetectorRef.get() as FlickDetector
    flickDetector.listener = this
    started = true
    startGestureDetection(storedInspectorSettings.gestureType)

    val appInfo = appInfoProvider.applicationInfo
    val cachedIcon = appInfoProvider.cachedIcon
    val applicationContext: Context = appInfoProvider.context
    val iconSize = 256
    val appInfoJson = ContextHolder()
    // The block yields InternalFailure when the application label lookup fails, which leaves
    // appInfoSettings as it was.
    val appInfoResult: Any =
        run {
          try {
            appInfoJson.putString(
                "name",
                applicationContext.packageManager
                    .getApplicationLabel(
                        applicationContext.packageManager.getApplicationInfo(appInfo.packageName, 0)
                    )
                    .toString(),
            )
          } catch (e: PackageManager.NameNotFoundException) {
            return@run InternalFailure(e)
          }
          appInfoJson.putString("packageName", appInfo.packageName)
          val appId = appInfoProvider.appIdSource.read()
          var encodedIcon = ""
          // The app id is the second element of the pair read from the source, or empty when
          // nothing is stored.
          appInfoJson.putString("adMobAppId", if (appId != null) appId.second as String else "")
          // The icon is rendered only when the shared cache is blank. It is drawn into a 256 by
          // 256 ARGB bitmap, compressed to PNG and stored as unwrapped Base64.
          if ((cachedIcon.get() as CharSequence?).isNullOrBlank()) {
            var drawable: Drawable? = null
            try {
              val iconAppInfo =
                  applicationContext.packageManager.getApplicationInfo(
                      applicationContext.applicationInfo.packageName,
                      0,
                  )
              drawable = applicationContext.packageManager.getApplicationIcon(iconAppInfo)
            } catch (e: PackageManager.NameNotFoundException) {
              // No icon is available; an empty icon is cached.
            }
            if (drawable != null) {
              drawable.setBounds(0, 0, 256, 256)
              val bitmap: Bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
              drawable.draw(Canvas(bitmap))
              val byteStream = ByteArrayOutputStream()
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream)
              encodedIcon = Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP)
            }
            cachedIcon.set(encodedIcon)
          }
          // The icon fields and the 256 pixel dimensions are added only when a non-blank icon is
          // cached.
          if (!(cachedIcon.get() as CharSequence?).isNullOrBlank()) {
            appInfoJson.putString("icon", cachedIcon.get() as String)
            appInfoJson.putNumber("iconWidthPx", iconSize)
            appInfoJson.putNumber("iconHeightPx", iconSize)
          }
          OutcomeSuccess(appInfoJson)
        }
    if (appInfoResult is OutcomeSuccess) {
      appInfoSettings = appInfoResult.value as ContextHolder
    }
    SdkLog.info("Ad inspector enabled. Ad inspector can increase memory usage on test devices.")
  }

  /** True if the manifest disables the ad inspector and the device is not globally allowlisted. */
  fun isDisabledFromManifest(): Boolean {
    // With the manifest flag check turned off, the manifest is ignored. Otherwise the manifest
    // boolean is read once and cached, and a missing package or missing meta-data counts as not
    // disabled.
    val disabledInManifest: Boolean
    if (!(flags.get(
        "gads:inspector:disable_ad_inspector_from_manifest_enabled",
        true,
        AdExperimentFlags.BOOLEAN,
    ) as Boolean)) {
      disabledInManifest = false
    } else {
      val cached = manifestDisabled
      if (cached != null) {
        disabledInManifest = cached
      } else {
        val fromManifest =
            try {
              context.packageManager
                  ?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                  ?.metaData
                  ?.getBoolean(
                      "com.google.android.libraries.ads.mobile.sdk.flag.DISABLE_AD_INSPECTOR",
                      false,
                  ) ?: false
            } catch (e: PackageManager.NameNotFoundException) {
              false
            }
        manifestDisabled = fromManifest
        disabledInManifest = fromManifest
      }
    }
    val isGloballyAllowlisted = storedInspectorSettings.isGloballyAllowlisted
    // Global allowlisting overrides the manifest. The spans record either the override or the
    // disable, once each, and the info log fires once.
    val disabled = disabledInManifest && !isGloballyAllowlisted
    if (disabledInManifest) {
      if (isGloballyAllowlisted) {
        if (allowlistOverrideOpened.compareAndSet(false, true)) {
          startSpan(AdLoadEventType.CUI_NAME_AD_INSPECTOR_GLOBAL_ALLOWLIST_OVERRIDE).close()
        }
      } else if (disabledOpened.compareAndSet(false, true)) {
        startSpan(AdLoadEventType.CUI_NAME_AD_INSPECTOR_DISABLED).close()
      }
    }
    if (disabled && disabledWarningLogged.compareAndSet(false, true)) {
      SdkLog.info("Ad inspector is disabled in the AndroidManifest.xml.")
    }
    return disabled
  }

  fun isInspectorEnabled(): Boolean {
    // Enabled when the app is not manifest-disabled and the device is either a test device, or
    // linked with the linked-device flag on. Example: a non-test linked device with that flag off
    // gives false.
    if (!isDisabledFromManifest()) {
      if (!storedInspectorSettings.isTestDevice) {
        if (!storedInspectorSettings.isLinkedDeviceEnabled) {
          return false
        }
        if (!(flags.get(
            "gads:inspector:linked_device_enable_inspector",
            true,
            AdExperimentFlags.BOOLEAN,
        ) as Boolean)) {
          return false
        }
      }
      return true
    }
    return false
  }

  suspend fun getInspectorSettingsJson(): String {
    // Maps the "{}" result of getCachedSettingsJson to an empty string.
    val settingsJson = getCachedSettingsJson()
    return if (settingsJson == "{}") "" else settingsJson
  }

  suspend fun getInspectorState(): InspectorState {
    // All fields are read under settingsMutex. canLogResponses comes from reserveLogBytes(0),
    // which takes only requestMutex and reports whether the log budget still has room.
    settingsMutex.lock()
    try {
      val settingsJson = getInspectorSettingsJson()
      val isTestDevice = storedInspectorSettings.isTestDevice
      val isLinkedDeviceEnabled = storedInspectorSettings.isLinkedDeviceEnabled
      val hasAllowlist = !allowlistSettings.members.isEmpty()
      val canLogResponses = reserveLogBytes(0)
      return InspectorState(
          settingsJson,
          isTestDevice,
          isLinkedDeviceEnabled,
          hasAllowlist,
          canLogResponses,
      )
    } finally {
      settingsMutex.unlock(null)
    }
  }

  suspend fun buildInspectorPayload(): InspectorPayload {
    // Signals go through JSON to become a ContextHolder. A conversion error is recorded, and an
    // empty holder is used instead.
    val signalsBundle: Bundle = initializer.collectSignals()
    val parsedSignals: ContextHolder? =
        try {
          gson.fromJson(gson.toJson(signalsBundle), ContextHolder::class.java)
        } catch (e: Exception) {
          ErrorDetails.of(e).errorMessages.add(e.message ?: e.javaClass.name)
          null
        }
    val signals = parsedSignals ?: ContextHolder()
    // The lists are copied under requestMutex, so the JSON is built without holding it while
    // addAdRequest may keep appending.
    requestMutex.lock()
    val requests: Map<String, MutableList<AdRequestInfo>> =
        try {
          Collections.unmodifiableMap(requestLists.mapValues { ArrayList(it.value) })
        } finally {
          requestMutex.unlock(null)
        }
    val adRequests = ContextHolder()
    for ((requestKey, requestList) in requests) {
      val requestArray = JsonList()
      val reportedRequests = ArrayList<AdRequestInfo>()
      // Only requests whose shouldReport is true are serialized. A key with none still gets an
      // empty array.
      for (request in requestList) {
        if (request.shouldReport()) {
          reportedRequests.add(request)
        }
      }
      for (request in reportedRequests) {
        requestArray.add(request.toJson())
      }
      adRequests.put(requestKey, requestArray)
    }
    val privacySettings = ContextHolder()
    clockProvider.getConfiguration()
    // tfcd and tfua are always written as -1. The configuration reads beside them do not affect
    // these values.
    privacySettings.putNumber("tfcd", -1)
    clockProvider.getConfiguration()
    privacySettings.putNumber("tfua", -1)
    // The rest is read under settingsMutex. This includes the cached settings JSON, which may
    // schedule a clear when it has expired.
    settingsMutex.lock()
    try {
      val appInfo = appInfoSettings
      val version = afmaVersion
      val gestureName = storedInspectorSettings.gestureType.name
      val isLinkedDeviceEnabled = storedInspectorSettings.isLinkedDeviceEnabled
      val isMainThread = ThreadState.isMainThread()
      val adapterStatuses = adInfoCollector.collect()
      val settingsJson = getCachedSettingsJson()
      val allowlist = allowlistSettings
      // Blank remote settings text parses as an empty object. Any fetch or parse error is reported
      // on the current span and replaced by an empty holder.
      val fetchedSettings: ContextHolder? =
          try {
            val parser = BundleAdapter()
            val content = networkFetcher.fetchSettings().readContent()
            val parsed: ContextHolder =
                parser.fromJson(if (content.isBlank()) "{}" else content, ContextHolder::class.java)
            parsed
          } catch (e: Exception) {
            val span = Tracing.currentSpan()
            span.reportError(e)
            span.metadata().errorMessages.add(e.message ?: e.javaClass.name)
            null
          }
      val remoteSettings = fetchedSettings ?: ContextHolder()
      // The stored debug settings JSON gets the same blank and error handling.
      val parsedDebugSettings: ContextHolder? =
          try {
            val parser = BundleAdapter()
            val debugJson = storedInspectorSettings.debugSettingsJson
            val parsed: ContextHolder =
                parser.fromJson(
                    if (debugJson.isBlank()) "{}" else debugJson,
                    ContextHolder::class.java,
                )
            parsed
          } catch (e: Exception) {
            val span = Tracing.currentSpan()
            span.reportError(e)
            span.metadata().errorMessages.add(e.message ?: e.javaClass.name)
            null
          }
      val debugSettings = parsedDebugSettings ?: ContextHolder()
      val statusName = status.name
      val appVolume = motionSensors.appVolume
      val isAppMuted = motionSensors.isAppMuted
      val contentRating = clockProvider.getConfiguration().contentRating.value
      val privacySetting = clockProvider.getConfiguration().privacySetting.value
      diagnostics.refresh()
      return InspectorPayload(
          appInfo,
          version,
          gestureName,
          isLinkedDeviceEnabled,
          isMainThread,
          adapterStatuses,
          settingsJson,
          allowlist,
          remoteSettings,
          debugSettings,
          signals,
          statusName,
          adRequests,
          appVolume,
          isAppMuted,
          contentRating,
          privacySetting,
          privacySettings,
      )
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Falls back to the default instance when the store has no data. It then syncs the test-device
   * flag from the request configuration, and creates a random UUID link id when the stored id has
   * length zero, so later calls keep that id.
   */
  suspend fun loadSettings() {
    settingsMutex.lock()
    try {
      val settingsStore = coroutineFactory.settingsStoreProvider.get() as SettingsDataStore
      val loaded = settingsStore.data.firstOrNull() as InspectorSettings?
      storedInspectorSettings = loaded ?: InspectorSettings.getDefaultInstance()
      val isTestDevice = clockProvider.getConfiguration().isTestDevice(context)
      if (isTestDevice != storedInspectorSettings.isTestDevice) {
        updateSettings(isTestDevice = isTestDevice)
      }
      if (storedInspectorSettings.linkedDeviceId.length == 0) {
        updateSettings(linkedDeviceId = UUID.randomUUID().toString())
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /**
   * Settings load even with the feature off, so the lateinit field is set for later callers. The
   * started and manifest check and the enable check run in separate lock sections.
   */
  suspend fun prepare() {
    loadSettings()
    if (!flags.isInspectorFeatureEnabled()) {
      return
    }
    settingsMutex.lock()
    val alreadyHandled =
        try {
          started || isDisabledFromManifest()
        } finally {
          settingsMutex.unlock(null)
        }
    if (alreadyHandled) {
      return
    }
    settingsMutex.lock()
    try {
      if (isInspectorEnabled()) {
        initialize()
      }
    } finally {
      settingsMutex.unlock(null)
    }
  }

  /** Tells the listener on the main dispatcher that the inspector could not be opened. */
  private suspend fun notifyClosed(listener: OnAdInspectorClosedListener, error: InspectorError) {
    // Removing the span, job and exception handler keys detaches the launch from the caller's job.
    // The callback therefore still runs on the main dispatcher if the caller is cancelled right
    // after.
    CoroutineScope(
            coroutineContext.plus(Dispatchers.Main)
                .minusKey(SpanContext.KEY)
                .minusKey(ContextKeys.JOB)
                .minusKey(ContextKeys.EXCEPTION_HANDLER)
        )
        .launch { listener.onAdInspectorClosed(error) }
  }

  /**
   * Starts a root span through eventLogger when none is active; otherwise it starts a child of the
   * active span.
   */
  private fun startSpan(eventType: AdLoadEventType): TraceSpan =
      if (Tracing.current().activeSpan == null) {
        eventLogger.startSpan(
            eventType,
            emptyMap(),
            SpanOptions(SpanSampler(), SpanFilter(), SpanExporter(), SpanClock()),
        )
      } else {
        Tracing.startSpan(eventType, emptyMap(), true)
      }

  /** Runs the block inside a trace span and maps failures to SDK exceptions. */
  private inline fun <T> traced(eventType: AdLoadEventType, block: () -> T): T {
    // AbortException passes through unchanged, timeouts and cancellations are wrapped without
    // being reported, SdkException is rethrown, and anything else becomes InternalSdkException.
    // use closes the span in every case. Because the function is inline, a return inside block
    // leaves the caller.
    val span = startSpan(eventType)
    return span.use {
      try {
        block()
      } catch (e: Throwable) {
        span.recordException(e)
        if (e is AbortException) {
          throw e
        }
        if (e !is TimeoutCancellationError && e !is CancellationException) {
          span.reportError(e)
        }
        // The timeout type is tested before CancellationException, so it maps to
        // InspectorTimeoutException.
        if (e is TimeoutCancellationError) {
          throw InspectorTimeoutException(e)
        }
        if (e is CancellationException) {
          throw InspectorCancelledException(e)
        }
        if (e is SdkException) {
          throw e
        }
        throw InternalSdkException(e)
      }
    }
  }

  /**
   * Errors passed to the open listener; each number is the code the listener receives.
   */
  companion object {

    /**
     * Sent when a live, undismissed session is already showing.
     */
    @JvmField
    val N: InspectorError =
        InspectorError(4, "Ad inspector cannot be opened because it is already open.")

    /**
     * Sent when either the content or the UI page fails to load.
     */
    @JvmField val O: InspectorError = InspectorError(2, "Ad inspector failed to load.")

    /**
     * Sent when the feature flag is off.
     */
    @JvmField val P: InspectorError = InspectorError(1, "Ad inspector had an internal error.")

    /**
     * Sent when neither test mode nor linking enables the inspector.
     */
    @JvmField
    val Q: InspectorError =
        InspectorError(
            3,
            "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.",
        )

    /**
     * Sent when the manifest disables the inspector and no global allowlist overrides it.
     */
    @JvmField
    val R: InspectorError =
        InspectorError(
            5,
            "Ad inspector cannot be opened because it is disabled in the AndroidManifest.xml.",
        )
  }
}
