/*
 * Holds flag lookups for ad requests and static per-signal default tables. loadCsrbFlags must run
 * to completion before csrbEnabled, csrbAbtestRatio and csrbBreakGlassMode reflect the flag store;
 * until then they keep their initializers. Each getter passes a key, a default and a value kind to
 * the inherited lookup, then casts the result to the type it returns. The companion tables are
 * ParamBundles keyed by the decimal string of a SignalType number, so readers must build keys the
 * same way.
 */
package dramerex

import core.AdRequestSource
import core.Clock
import dramerex.ConfigReader
import core.FlagSource
import dramerex.ParamBundle
import core.ScopeProvider
import core.SignalCollector
import core.SignalSpeeds
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Flag accessors for ad requests, including the CSRB switches and the
 * per-signal default policies.
 */
class CsrbConfig(
  val adRequestSource: AdRequestSource,
  val signalCollector: SignalCollector,
  val clock: Clock,
  val configReader: ConfigReader,
  val scope: ScopeProvider,
  flagSource: FlagSource,
) : ProtoWriter(flagSource) {

  /**
   * Loads the CSRB flags once the flag store has been prepared on [context].
   */
  suspend fun loadCsrbFlags(context: CoroutineContext, coroutineScope: CoroutineScope) {
    // flagSource must be a FlagStore at runtime, or this cast throws ClassCastException before any
    // flag is read.
    val flagStore = flagSource as FlagStore
    // Let the flag store prepare itself before the values are read
    withContext(context) {
      // withContext suspends until load finishes in the given context, so the get calls below
      // always read a prepared store.
      flagStore.load(coroutineScope)
    }

    // Master toggle
    csrbEnabled = flagStore.get("gads:csrb:enabled", FlagKeys.BOOLEAN) as Boolean? ?: true

    // A/B test ratio
    csrbAbtestRatio = flagStore.get("gads:csrb_abtest_enabled:ratio", FlagKeys.DOUBLE) as Double? ?: 0.0

    // Break-glass mode
    csrbBreakGlassMode = flagStore.get("gads:csrb_break_glass_mode", FlagKeys.INT) as Int? ?: 0
  }

  // State fields
  var csrbEnabled: Boolean = false
  /**
   * Overwritten by loadCsrbFlags, where a null store result becomes 0.0; csrbEnabled above instead
   * falls back to true there, not to its initializer false.
   */
  var csrbAbtestRatio: Double = 0.0
  /**
   * A null Int from the store becomes 0, the same value it holds before loading.
   */
  var csrbBreakGlassMode: Int = 0

  companion object {
    /**
     * Fallback used by getHttpUrlConnectionTimeoutMillis.
     */
    val DEFAULT_HTTP_TIMEOUT = 20.seconds
    val MIN_TIMEOUT = 1.seconds
    /**
     * Holds the numeric value of PerformanceTier.TIER_LOW, not the enum constant.
     */
    val DEVICE_TIER_LOW = PerformanceTier.TIER_LOW.number

    /**
     * AD_ID_INFO is the one entry written directly with putNumber, value 500; every other type
     * goes through SignalSpeeds.put with a speed class.
     */
    val SIGNAL_SPEED_POLICY: ParamBundle = ParamBundle().apply {
      putNumber(SignalType.AD_ID_INFO.number.toString(), 500)
      SignalSpeeds.put(this, SignalType.AD_REQUEST, SignalSpeed.FAST)
      // AD_SPAM and RTB_SIGNAL are the only SUPER_SLOW entries; AUDIO and
      // AD_RESPONSE_ENCRYPTION_KEY are the only SLOW ones.
      SignalSpeeds.put(this, SignalType.AD_SPAM, SignalSpeed.SUPER_SLOW)
      SignalSpeeds.put(this, SignalType.AD_SIZE, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.AD_TYPE, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.APP_OPEN, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.APP_PERMISSIONS, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.APP_SET_ID, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.AUDIO, SignalSpeed.SLOW)
      SignalSpeeds.put(this, SignalType.BATTERY, SignalSpeed.FAST)
      // MEDIUM goes to CLD, the analytics and inspector signals, NATIVE_AD and UNDEFINED; every
      // other type in this bundle is FAST.
      SignalSpeeds.put(this, SignalType.CLD, SignalSpeed.MEDIUM)
      SignalSpeeds.put(this, SignalType.DEBUG_SIGNAL, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.EXPERIMENT_IDS, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.IN_MEMORY_SDK_CORE_DATA, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.MEMORY, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.OMID, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.PACKAGE_INFO, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.PER_APP_ID_V1, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.PER_APP_ID_V2, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.STATIC_DEVICE, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.TELEPHONY, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.CONSENT_STRINGS, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.AD_ID_PERMISSION, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.QUALITY, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.REQUEST_ID, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.SDK_ENV, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.ADAPTER_VERSIONS, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.RTB_SIGNAL, SignalSpeed.SUPER_SLOW)
      SignalSpeeds.put(this, SignalType.SESSION_ID, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.TRUSTLESS_TOKEN, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.FIREBASE_ANALYTICS, SignalSpeed.MEDIUM)
      SignalSpeeds.put(this, SignalType.INSPECTOR_SIGNAL, SignalSpeed.MEDIUM)
      SignalSpeeds.put(this, SignalType.AMAZON_FIRE_AD_ID, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.DISPLAY_COUNT, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.CSRB_ECO_DATA, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.PARENT_AD_CONFIG, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.NATIVE_AD, SignalSpeed.MEDIUM)
      SignalSpeeds.put(this, SignalType.ICON_AD, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.UNDEFINED, SignalSpeed.MEDIUM)
      SignalSpeeds.put(this, SignalType.AD_RESPONSE_ENCRYPTION_KEY, SignalSpeed.SLOW)
      SignalSpeeds.put(this, SignalType.SCAR_SIGNAL_TYPE, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.DEVICE_TIER, SignalSpeed.FAST)
      SignalSpeeds.put(this, SignalType.PICTURE_IN_PICTURE_AD_REQUEST, SignalSpeed.FAST)
    }

    /**
     * Same five types and values as SIGNAL_ENABLED_FLAGS below: only AD_ID_INFO is true.
     */
    val SIGNAL_ENABLED_DEFAULTS: ParamBundle = ParamBundle().apply {
      putBoolean(SignalType.AD_ID_INFO.number.toString(), true)
      putBoolean(SignalType.AUDIO.number.toString(), false)
      putBoolean(SignalType.BATTERY.number.toString(), false)
      putBoolean(SignalType.TRUSTLESS_TOKEN.number.toString(), false)
      putBoolean(SignalType.UNDEFINED.number.toString(), false)
    }

    /**
     * A separate ParamBundle instance, so writing to one of the two tables leaves the other
     * unchanged.
     */
    val SIGNAL_ENABLED_FLAGS: ParamBundle = ParamBundle().apply {
      putBoolean(SignalType.AD_ID_INFO.number.toString(), true)
      putBoolean(SignalType.AUDIO.number.toString(), false)
      putBoolean(SignalType.BATTERY.number.toString(), false)
      putBoolean(SignalType.TRUSTLESS_TOKEN.number.toString(), false)
      putBoolean(SignalType.UNDEFINED.number.toString(), false)
    }

    /**
     * Four entries are 0; TRUSTLESS_TOKEN is 30 seconds converted to milliseconds, 30000.
     */
    val SIGNAL_RETRY_COUNTS: ParamBundle = ParamBundle().apply {
      putNumber(SignalType.AD_ID_INFO.number.toString(), 0)
      putNumber(SignalType.AUDIO.number.toString(), 0)
      putNumber(SignalType.BATTERY.number.toString(), 0)
      putNumber(SignalType.TRUSTLESS_TOKEN.number.toString(), 30.seconds.inWholeMilliseconds)
      putNumber(SignalType.UNDEFINED.number.toString(), 0)
    }

    /**
     * All values are milliseconds: AD_ID_INFO 10 minutes is 600000, AUDIO 30000, BATTERY 5 minutes
     * and TRUSTLESS_TOKEN 300 seconds are both 300000, UNDEFINED 0.
     */
    val SIGNAL_TIMEOUTS: ParamBundle = ParamBundle().apply {
      putNumber(SignalType.AD_ID_INFO.number.toString(), 10.minutes.inWholeMilliseconds)
      putNumber(SignalType.AUDIO.number.toString(), 30.seconds.inWholeMilliseconds)
      putNumber(SignalType.BATTERY.number.toString(), 5.minutes.inWholeMilliseconds)
      putNumber(SignalType.TRUSTLESS_TOKEN.number.toString(), 300.seconds.inWholeMilliseconds)
      putNumber(SignalType.UNDEFINED.number.toString(), 0)
    }

    /**
     * Differs from SIGNAL_ENABLED_FLAGS only for TRUSTLESS_TOKEN, which is true here.
     */
    val SIGNAL_ABTEST_FLAGS: ParamBundle = ParamBundle().apply {
      putBoolean(SignalType.AD_ID_INFO.number.toString(), true)
      putBoolean(SignalType.AUDIO.number.toString(), false)
      putBoolean(SignalType.BATTERY.number.toString(), false)
      putBoolean(SignalType.TRUSTLESS_TOKEN.number.toString(), true)
      putBoolean(SignalType.UNDEFINED.number.toString(), false)
    }

    /**
     * Every entry is false, AD_ID_INFO included.
     */
    val SIGNAL_DISABLED_FLAGS: ParamBundle = ParamBundle().apply {
      putBoolean(SignalType.AD_ID_INFO.number.toString(), false)
      putBoolean(SignalType.AUDIO.number.toString(), false)
      putBoolean(SignalType.BATTERY.number.toString(), false)
      putBoolean(SignalType.TRUSTLESS_TOKEN.number.toString(), false)
      putBoolean(SignalType.UNDEFINED.number.toString(), false)
    }
  }

  /**
   * Returns a Duration, not a millisecond count; the flag is read with kind DURATION_MS and falls
   * back to 60 seconds. The key prefix is gad, not gads, so the flag must be stored under exactly
   * this spelling.
   */
  fun getSignalCollectionTimeoutMs(): Duration {
    val default = 60.seconds
    val lookup = lookup("gad:signal_collection_timeout_ms", default, FlagKeys.DURATION_MS)
    // The cast throws ClassCastException if lookup returns anything other than a Duration.
    return lookup as Duration
  }

  /**
   * Falls back to DEFAULT_HTTP_TIMEOUT, 20 seconds.
   */
  fun getHttpUrlConnectionTimeoutMillis(): Duration {
    val default = DEFAULT_HTTP_TIMEOUT
    val lookup = lookup("gads:http_url_connection_factory:timeout_millis", default, FlagKeys.DURATION_MS)
    return lookup as Duration
  }

  /**
   * The only boolean getter here whose fallback is false; the viewability, stop and inspector
   * getters fall back to true.
   */
  fun shouldUrlEncodeScarAdResponsePayload(): Boolean {
    return lookup("gads:url_encode_scar_ad_response_payload", false, FlagKeys.BOOLEAN) as Boolean
  }

  fun isViewabilityActivityLifecycleEnabled(): Boolean {
    return lookup("gads:viewability_activity_lifecycle:enabled", true, FlagKeys.BOOLEAN) as Boolean
  }

  fun isStopApiEnabled(): Boolean {
    return lookup("gads:enable_stop_api:enabled", true, FlagKeys.BOOLEAN) as Boolean
  }

  /**
   * The fallback is a fully qualified class name; the flag can only swap in another name string,
   * and nothing here checks that the class exists.
   */
  fun getFirebaseAnalyticsClassName(): String {
    val default = "com.google.android.gms.measurement.api.AppMeasurementSdk"
    return lookup("gads:firebase_analytics_class_name", default, FlagKeys.STRING) as String
  }

  /**
   * This key joins the prefix with an underscore, not a colon like the other keys, so it must be
   * stored under exactly this spelling.
   */
  fun getFirebaseAnalyticsUrlMacro(): String {
    val default = "%5Bgw_fbsaeid%5D"
    return lookup("gads_firebase_analytics_url_macro", default, FlagKeys.STRING) as String
  }

  /**
   * Falls back to 5 seconds, read with kind DURATION_MS like the other duration getters except
   * getAdapterInitializationTimeout.
   */
  fun getImmersiveVideoMediaDataTimeoutMs(): Duration {
    val default = 5.seconds
    val lookup = lookup("gads:immersive_video_media_data_timeout_ms", default, FlagKeys.DURATION_MS)
    return lookup as Duration
  }

  fun isInspectorEnabled(): Boolean {
    return lookup("gads:inspector:enabled", true, FlagKeys.BOOLEAN) as Boolean
  }

  /**
   * Default keys are CuiName numbers as decimal strings; values range from 0.0003 for
   * CUI_NAME_SIGNAL_UPDATE_SIGNALS through 0.1 for ad request, init and webview entries to 1.0 for
   * install referrer, lifecycle, service and inspector entries.
   */
  fun getPerTraceSampleRates(): Map<String, Double> {
    val default = mapOf(
      CuiName.CUI_NAME_SIGNAL.number.toString() to 0.003,
      CuiName.CUI_NAME_SIGNAL_UPDATE_SIGNALS.number.toString() to 0.0003,
      CuiName.CUI_NAME_ADREQUEST.number.toString() to 0.1,
      CuiName.CUI_NAME_SDKINIT_SDKCORE.number.toString() to 0.1,
      CuiName.CUI_NAME_WEBVIEW_INITIALIZATION.number.toString() to 0.1,
      CuiName.CUI_NAME_WEBVIEW_LOAD.number.toString() to 0.1,
      CuiName.CUI_NAME_INSTALL_REFERRER_DETAILS.number.toString() to 1.0,
      CuiName.CUI_NAME_INSTALL_REFERRER_TASK.number.toString() to 1.0,
      CuiName.CUI_NAME_POST_CLICK_LIFECYCLE_MONITORING.number.toString() to 1.0,
      CuiName.CUI_NAME_HSDP_SERVICE.number.toString() to 1.0,
      CuiName.CUI_NAME_AD_INSPECTOR_DISABLED.number.toString() to 1.0,
      CuiName.CUI_NAME_AD_INSPECTOR_GLOBAL_ALLOWLIST_OVERRIDE.number.toString() to 1.0
    )
    // The cast to Map<String, Double> is unchecked because of type erasure, so a value of another
    // type only fails where an entry is read as a Double.
    return lookup("gads:per_trace_sample_rate", default, FlagKeys.MAP) as Map<String, Double>
  }

  /**
   * Unlike the other duration getters, passes FlagKeys.DURATION rather than DURATION_MS; the
   * fallback is 30 seconds.
   */
  fun getAdapterInitializationTimeout(): Duration {
    val default = 30.seconds
    val lookup = lookup("gads:adapter_initialization:timeout", default, FlagKeys.DURATION)
    return lookup as Duration
  }
}
