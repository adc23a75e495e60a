/*
 * Keeps one parsed settings snapshot and its raw JSON in memory, guarded by a coroutine mutex, and
 * answers ad unit and adapter lookups from it. updateSettings turns a server response into a
 * ProtoMessage, stores it through setSettings and then notifies the config holder on adContext.
 * Readers copy the snapshot under the lock and do their work outside it, so each lookup sees one
 * consistent snapshot even if an update lands midway. Behind a flag, the settings and raw settings
 * getters drop an expired snapshot before returning, leaving the empty default in its place.
 */
package dramerex

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.core.AppPaths
import app.core.SessionHolder
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds the app settings parsed from the server response and answers lookups for ad units and
 * formats.
 */
internal class SettingsManager2(
    private val adContext: CoroutineContext,
    private val config: ConfigHolder,
    private val clock: SessionHolder,
    private val flags: AdContext,
) {
    /** Guards [settings] and [rawSettings]. */
    private val mutex = Mutex()
    /**
     * Starts as the empty default instance and is replaced whole by setSettings or resetSettings,
     * never changed in place.
     */
    private var settings: ProtoMessage = ProtoMessage.getDefaultInstance()
    /**
     * Always reassigned together with settings under the mutex, so both come from the same
     * response.
     */
    private var rawSettings: JsonObject = JsonObject()

    /** Parses the app settings [response] and stores the result with the given [timestampMillis]. */
    suspend fun updateSettings(response: JsonObject, timestampMillis: Long) {
        // Null means the response was rejected or failed to parse; any exception in the block is
        // logged and also yields null, so a bad response leaves the stored settings untouched.
        val parsed: Pair<ProtoMessage, JsonObject>? =
            try {
                // The message is only built when verbose logging is on; it is split into pieces by
                // LoggingUtils.splitter and each piece is logged with the current thread name.
                if (LoggingUtils.isLoggable(Log.VERBOSE, "GoogleMobileAds")) {
                    for (line in LoggingUtils.splitter.split("AppSettings raw response: $response")) {
                        Log.v("GoogleMobileAds", "${Thread.currentThread().name}: $line")
                    }
                }
                // A missing isSuccessful field makes get return null and the dereference throw,
                // which the outer catch turns into null.
                if (!response.get("isSuccessful").asBoolean) {
                    null
                } else {
                    // appSettingsJson is a JSON string nested in the response and is parsed a
                    // second time; the string itself is kept so it can be stored in the snapshot.
                    val appSettingsJson = response.get("appSettingsJson").asString
                    val settingsJson = Gson().fromJson(appSettingsJson, JsonObject::class.java)
                    // Only status 1 is accepted; a missing status reads as the default 0 and is
                    // rejected. The server's errorReason is logged when present, otherwise the
                    // actual status value.
                    if (JsonUtils.getInt(settingsJson, "status", 0) != 1) {
                        val errorReason = settingsJson.get("errorReason")?.asString
                        Log2.log(
                            Log.ERROR,
                            errorReason
                                ?: "status is not 1, was ${JsonUtils.getInt(settingsJson, "status", 0)}",
                            null,
                        )
                        null
                    } else {
                        // A missing or non-numeric cache_ttl_sec throws inside the inner try and
                        // falls back to 0, which isSettingsExpired treats as having no server TTL.
                        val cacheTtlSecs =
                            if (settingsJson != null) {
                                try {
                                    settingsJson.get("cache_ttl_sec").asLong
                                } catch (e: Exception) {
                                    0L
                                }
                            } else {
                                0L
                            }

                        // common_settings is optional; when absent the loeid list stays empty and
                        // the stored json is the empty string.
                        val commonSettings = settingsJson.getAsJsonObject("common_settings")
                        val loeidArray = commonSettings?.getAsJsonArray("loeid")
                        val loeids = ArrayList<Long>()
                        // A non-numeric loeid element throws and rejects the whole response
                        // through the outer catch.
                        loeidArray?.forEachIndexed { _, element -> loeids.add(element.asLong) }

                        // LinkedHashMap keeps the server order; entries the parser returns null
                        // for are dropped instead of failing the update.
                        val adUnitPatterns = LinkedHashMap<String, AdUnitPattern>()
                        settingsJson.getAsJsonObject("ad_unit_patterns")?.entrySet()?.forEach {
                            (key, value) ->
                            SettingsParser.parseAdUnitPattern(value.asJsonArray)?.let {
                                adUnitPatterns[key] = it
                            }
                        }

                        // Keyed by whatever the parser returns as first; a later element with the
                        // same key overwrites an earlier one.
                        val adUnitIdSettings = LinkedHashMap<Any?, Any?>()
                        settingsJson.getAsJsonArray("ad_unit_id_settings")?.forEach { element ->
                            SettingsParser.parseAdUnitIdSettings(element.asJsonObject)?.let {
                                adUnitIdSettings[it.first] = it.second
                            }
                        }

                        val adUnitFormatSettings = LinkedHashMap<Any?, Any?>()
                        settingsJson.getAsJsonArray("ad_unit_id_settings")?.forEach { element ->
                            SettingsParser.parseAdUnitFormatSettings(element.asJsonObject)?.let {
                                adUnitFormatSettings[it.first] = it.second
                            }
                        }

                        val signalAdapters = LinkedHashMap<Any?, Any?>()
                        settingsJson.getAsJsonArray("signal_adapters")?.forEach { element ->
                            SettingsParser.parseSignalAdapter(element.asJsonObject)?.let {
                                signalAdapters[it.first] = it.second
                            }
                        }

                        val admobAdapterSettings = LinkedHashMap<Any?, Any?>()
                        // The same adapter_settings array is parsed twice with a different network
                        // name, filling the AdMob and Ad Manager maps that getAdUnitSettings
                        // chooses between.
                        settingsJson.getAsJsonArray("adapter_settings")?.forEach { element ->
                            SettingsParser.parseAdapterSettings(element.asJsonObject, "admob")?.let {
                                admobAdapterSettings[it.first] = it.second
                            }
                        }

                        val adManagerAdapterSettings = LinkedHashMap<Any?, Any?>()
                        settingsJson.getAsJsonArray("adapter_settings")?.forEach { element ->
                            SettingsParser.parseAdapterSettings(element.asJsonObject, "ad_manager")
                                ?.let { adManagerAdapterSettings[it.first] = it.second }
                        }

                        // A missing initializer_settings or config falls back to an empty object,
                        // so the loop adds nothing.
                        val initializerSettings =
                            settingsJson.get("initializer_settings")?.asJsonObject
                        val initializerConfigJson =
                            initializerSettings?.get("config")?.asJsonObject ?: JsonObject()
                        val initializerConfigs = LinkedHashMap<String, InitializerConfig>()
                        for ((key, value) in initializerConfigJson.entrySet()) {
                            SettingsParser.parseInitializerConfig(value.asJsonObject)?.let {
                                initializerConfigs[key] = it
                            }
                        }

                        // The timestamp passed by the caller is stored, and isSettingsExpired
                        // measures the snapshot's age from it rather than from the time of this
                        // call.
                        val newSettings =
                            ProtoMessage.newBuilder()
                                .setLoaded(true)
                                .setTimestampMillis(timestampMillis)
                                .setCacheTtlSecs(cacheTtlSecs)
                                .setAppSettingsJson(appSettingsJson)
                                .addAllLoeid(loeids)
                                .setJson(commonSettings?.toString() ?: "")
                                .putAllAdUnitPatterns(adUnitPatterns)
                                .putAllSignalAdapters(signalAdapters)
                                .putAllAdmobAdapterSettings(admobAdapterSettings)
                                .putAllAdManagerAdapterSettings(adManagerAdapterSettings)
                                .putAllInitializerConfigs(initializerConfigs)
                                .putAllAdUnitIdSettings(adUnitIdSettings)
                                .putAllAdUnitFormatSettings(adUnitFormatSettings)
                                .build()
                        // The parsed JSON travels with the proto so setSettings can store it as
                        // the raw settings.
                        Pair(newSettings, settingsJson)
                    }
                }
            } catch (e: Exception) {
                Log2.logException(e)
                null
            }

        // Rejected responses return here before the lock or the config callback are touched.
        val (newSettings, settingsJson) = parsed ?: return
        setSettings(newSettings, settingsJson)
        // The config holder is notified only after the new snapshot is stored, so anything it
        // reads back through this class already sees the update.
        withContext(adContext) { config.onSettingsUpdated(newSettings) }
    }

    /** Suspends until no other operation holds the settings lock. */
    suspend fun waitForPendingUpdate() {
        // Acquires and releases the mutex at once; since the coroutine Mutex grants the lock first
        // come, first served, this returns after holders queued earlier have finished.
        mutex.withLock {}
    }

    /** Returns the current settings, resetting them first if they expired and the check is on. */
    suspend fun getSettings(): ProtoMessage {
        // The snapshot is taken under the lock, the expiry check runs outside it, and the lock is
        // taken again so the returned value reflects any reset or concurrent update.
        val current = mutex.withLock { settings }
        if (
            flags.getFlag(
                "gads:app_settings_expiry_check_in_getter:enabled",
                false,
                FlagType.BOOLEAN,
            )
        ) {
            // resetSettings compares against this snapshot, so a newer update stored in between
            // survives.
            resetSettings(current)
        }
        return mutex.withLock { settings }
    }

    /** Fetches ad unit settings and adapter settings map for a specific [adUnitId] and [format]. */
    suspend fun getAdUnitSettings(
        adUnitId: String?,
        format: String,
    ): Map<String, AdapterSettings> {
        val format = format.lowercase()
        // A null ad unit returns empty before settings are read; id and format are lowercased, so
        // mixed-case input matches lowercase keys.
        adUnitId ?: return emptyMap()
        val adUnitId = adUnitId.lowercase()
        val settings: ProtoMessage = loadSettings()

        // Both patterns come from flags with defaults: with them, /1234/home matches as Ad Manager
        // and ca-app-pub-123/456 as AdMob. Ad Manager is checked first, so an id matching both
        // uses the Ad Manager map.
        val isAdManagerAdUnit =
            Pattern.compile(
                    flags.getFlag(
                        "gads:ad_manager_ad_unit_pattern",
                        "^\\/[0-9]*\\/.*|^\\/[0-9]*,[0-9]*\\/.*",
                        FlagType.STRING,
                    )
                )
                .matcher(adUnitId.lowercase())
                .matches()
        val isAdMobAdUnit =
            Pattern.compile(
                    flags.getFlag(
                        "gads:ad_mob_ad_unit_pattern",
                        "^(ca-app-pub-[a-zA-Z0-9\\-]+)\\/([a-zA-Z0-9_\\-]+)(\\/.*)?\$",
                        FlagType.STRING,
                    )
                )
                .matcher(adUnitId.lowercase())
                .matches()

        // An id matching neither pattern gets an empty base map, so the merged result is empty
        // too.
        val adUnitSettingsKey: Map<String, AdapterSettings> =
            if (isAdManagerAdUnit) {
                settings.adManagerAdapterSettingsMap
            } else if (isAdMobAdUnit) {
                settings.admobAdapterSettingsMap
            } else {
                emptyMap()
            }

        val adapterSettings = getAdapterSettings(adUnitId, format)
        // Adapters configured for the ad unit get their parameters merged into the base settings;
        // the remaining base settings are only kept when enabled by default.
        return buildMap {
            // Example: configured adapters {a: {k=v}} with base settings a, b (enabled by default)
            // and c (not) give a with k=v put over its parameters, plus b; c is left out, and a
            // configured adapter with no base settings is dropped.
            for ((key, value) in adapterSettings) {
                val baseSettings = adUnitSettingsKey[key]
                if (baseSettings != null) {
                    put(key, baseSettings.toBuilder().putAllParameters(value).build())
                }
            }
            for ((key, value) in adUnitSettingsKey) {
                // containsKey skips adapters already merged by the first loop.
                if (!containsKey(key) && value.enabledByDefault) {
                    put(key, value)
                }
            }
        }
    }

    /** Retrieves a value for a specific [adUnitId] and [format] from the settings. */
    suspend fun getAdUnitValue(adUnitId: String?, format: String): String? {
        adUnitId ?: return null
        val format = format.lowercase()
        val adUnitId = adUnitId.lowercase()
        val settings = loadSettings()
        // The exact "id,format" key is tried first; only on a miss does
        // AppPaths.findMatchingAdUnit supply another ad unit to retry with.
        val value = settings.adUnitValuesMap["${adUnitId},${format}"]
        if (value != null) {
            return value
        }
        val gamFlagsAdUnit = AppPaths.findMatchingAdUnit(settings, adUnitId, format)
        return settings.adUnitValuesMap["${gamFlagsAdUnit},${format}"]
    }

    /** Loads and returns adapter-specific settings for a given [adUnitId] and format. */
    suspend fun getAdapterSettings(
        adUnitId: String?,
        format: String,
    ): Map<String, Map<String, String>> {
        adUnitId ?: return emptyMap()
        val format = format.lowercase()
        val adUnitId1 = adUnitId.lowercase()
        val settings = loadSettings()

        // Reassigned on the fallback path so the duplicate warning names the key actually used.
        var key = "${adUnitId1},${format}"
        var item = settings.adUnitAdaptersMap[key]

        if (item == null) {
            val adUnit = AppPaths.findMatchingAdUnit(settings, adUnitId1, format)
            key = "${adUnit},${format}"
            item = settings.adUnitAdaptersMap[key]
            if (item == null) {
                return emptyMap()
            }
        }

        val adapterSettings = LinkedHashMap<String, Map<String, String>>()
        // Each group lists adapter names sharing one parameter map, and the first group naming an
        // adapter wins. E.g. groups [x, y]{p=1} then [y, z]{p=2} give x={p=1}, y={p=1}, z={p=2},
        // with a warning for y.
        for (adapterSettingsProto in item.adapterGroupsList) {
            for (adapterSettingsKey in adapterSettingsProto.adapterNamesList) {
                if (adapterSettings.containsKey(adapterSettingsKey)) {
                    Log2.warn("Duplicate adapter ($adapterSettingsKey) for ad unit + format $key")
                    continue
                }
                adapterSettings[adapterSettingsKey] = adapterSettingsProto.parametersMap
            }
        }
        return adapterSettings
    }

    /** Stores [settings] and the [rawSettings] they were parsed from. */
    suspend fun setSettings(settings: ProtoMessage, rawSettings: JsonObject) {
        // Both fields are written in one critical section so readers never pair a snapshot with
        // another response's raw JSON.
        mutex.withLock {
            this.settings = settings
            this.rawSettings = rawSettings
        }
    }

    /**
     * Returns false if the given [settings] have outlived their time to live, true otherwise
     * (including settings without any JSON).
     */
    fun isSettingsExpired(settings: ProtoMessage): Boolean {
        // The empty default, with nothing loaded, returns true here, which resetSettings takes as
        // nothing to reset.
        if (settings.appSettingsJson.isEmpty()) {
            return true
        }

        // With the server TTL flag on, cache_ttl_sec is used unless it is 0; otherwise the SDK
        // flag applies, defaulting to -1 s.
        val expiration: Duration =
            if (flags.getFlag("gads:use_server_defined_cld_ttl:enabled", false, FlagType.BOOLEAN)) {
                val serverTtl = settings.cacheTtlSecs.seconds
                if (serverTtl == Duration.ZERO) {
                    flags.getFlag("gads:sdk_defined_cld_ttl_secs", (-1).seconds, FlagType.DURATION)
                } else {
                    serverTtl
                }
            } else {
                flags.getFlag("gads:sdk_defined_cld_ttl_secs", (-1).seconds, FlagType.DURATION)
            }

        // A non-positive expiration skips the age check. With 300 s, a snapshot stored 301000 ms
        // ago has age 301 s and returns false, while exactly 300 s still returns true. Age uses
        // the wall clock.
        if (expiration > Duration.ZERO) {
            val settingsAge = (System.currentTimeMillis() - settings.timestampMillis).milliseconds
            if (settingsAge > expiration) {
                return false
            }
        }
        return true
    }

    /** Returns the JSON string representation of the currently loaded settings. */
    suspend fun getSettingsJson(): String? {
        return mutex.withLock {
            // This is the common_settings JSON stored at parse time, not the whole app settings;
            // an empty value comes back as null.
            val rawJson = settings.json
            rawJson.ifEmpty { null }
        }
    }

    /**
     * Resets previously loaded settings and raw settings when the given [settings] have expired.
     */
    suspend fun resetSettings(settings: ProtoMessage) {
        // Goes on only when isSettingsExpired returns false, which it does for a loaded snapshot
        // older than its expiration.
        if (isSettingsExpired(settings)) {
            return
        }
        mutex.withLock {
            // Settings stored since the snapshot was taken are kept.
            if (this.settings != settings) return@withLock
            // With the default instance back in place, the lookups return empty maps or null until
            // updateSettings stores new settings.
            this.settings = ProtoMessage.getDefaultInstance()
            rawSettings = JsonObject()
        }
    }

    /** Returns the raw settings currently loaded. */
    suspend fun getRawSettings(): JsonObject {
        // Same check-then-reread pattern as getSettings; the raw JSON is cleared together with the
        // settings.
        val current = mutex.withLock { settings }
        if (
            flags.getFlag(
                "gads:app_settings_expiry_check_in_getter:enabled",
                false,
                FlagType.BOOLEAN,
            )
        ) {
            resetSettings(current)
        }
        return mutex.withLock {
            rawSettings
        }
    }

    /** Reads the stop API flag under the lock; always returns false. */
    suspend fun isSettingsEnabled(): Boolean {
        return mutex.withLock {
            flags.isStopApiEnabled()
            false
        }
    }

    /** Returns the current settings under the lock. */
    private suspend fun loadSettings(): ProtoMessage {
        // Unlike getSettings this does no expiry check, so the lookups that use it can read an
        // expired snapshot.
        return mutex.withLock {
            settings
        }
    }

    /** Returns the ad unit ids and formats where we have settings */
    suspend fun getSettingsKeys(): Set<String> {
        // Goes through getSettings, so with the expiry flag on an expired snapshot is reset first
        // and an empty set comes back.
        return getSettings().adUnitIdSettingsMap.keys
    }
}
