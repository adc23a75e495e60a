/*
 * Builds one click ping per handler. The constructor fills a shared ping builder with app, config
 * and placement fields. addClickEvent, blockClick and setRequestId then change the pending event
 * map or that builder under one mutex. Both run and flush end in sendPing, which on its first call
 * copies the pending events into the ping in insertion order, serializes it and hands one request
 * to the transport. The started flag is set before anything else, so events recorded after that
 * first call are never sent, even if the first call sent nothing.
 */
package dramerex

import app.core.ClickPingBuilder
import app.core.ClickTask
import app.core.Flushable
import app.core.NetworkClient
import app.core.ProtoEnums
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Collects the click events of an ad and sends them to the configured URL as a protobuf ping.
 */
class ClickHandler(
    placementId: String,
    adConfiguration: AdConfiguration,
    requestInfo: AdRequestInfo,
    val transport: NetworkClient,
    val slotType: AdSlotInfo,
    val flags: AdContext,
) : ClickTask, Flushable {

    val config: ClickConfig = adConfiguration.clickConfig

    /** Guards [pendingActions] and [pingBuilder]. */
    val mutex = Mutex()
    /**
     * Set by the first sendPing call whatever its outcome, so a send skipped because of the config
     * is never retried by a later call.
     */
    val started = AtomicBoolean(false)
    val clicked = AtomicBoolean(false)
    /**
     * Set only by blockClick; once true, sendPing sends even when pings are disabled in config, as
     * long as the URL is not blank.
     */
    val blocked = AtomicBoolean(false)
    val pingBuilder: ClickPingBuilder

    init {
        val builder = ClickPing.newBuilder()
        builder.copyOnWrite()
        val ping = builder.instance as ClickPing
        ClickPing.setDefaults(ping)
        ClickPing.setBitField(ping, ClickPing.getBitField(ping) or 1)
        val appDetails = adConfiguration.appDetails
        val appId = appDetails?.appId ?: ""
        builder.copyOnWrite()
        (builder.instance as ClickPing).setAppId(appId)
        val recentAppId = appDetails?.appId ?: ""
        builder.copyOnWrite()
        (builder.instance as ClickPing).setRecentAppId(recentAppId)

        val descriptorBuilder = ConfigDescriptor.newBuilder()
        val configId = config.configId
        descriptorBuilder.copyOnWrite()
        (descriptorBuilder.instance as ConfigDescriptor).setConfigId(configId)
        val descriptor = descriptorBuilder.build() as ConfigDescriptor
        builder.copyOnWrite()
        (builder.instance as ClickPing).setConfigDescriptor(descriptor)

        val placementBuilder = PlacementProto.newBuilder()
        placementBuilder.copyOnWrite()
        (placementBuilder.instance as PlacementProto).setPlacementId(placementId)
        // Read once here, so a later change of the request's active state never reaches the ping.
        val active = requestInfo.isActive()
        placementBuilder.copyOnWrite()
        val placementMessage = placementBuilder.instance as PlacementProto
        PlacementProto.setBitField(placementMessage, PlacementProto.getBitField(placementMessage) or 4)
        PlacementProto.setActive(placementMessage, active)
        val placement = placementBuilder.build() as PlacementProto
        builder.copyOnWrite()
        (builder.instance as ClickPing).setPlacement(placement)

        pingBuilder = builder
    }

    /**
     * Keyed by URL in insertion order, which is the order events are added to the ping; a second
     * event for the same URL replaces the first but keeps its position.
     */
    val pendingActions = LinkedHashMap<String, ProtoBuilder>()

    /**
     * run and flush share one path, so whichever is called first sends and the other does nothing.
     */
    override suspend fun run() {
        sendPing()
    }

    override suspend fun flush() {
        sendPing()
    }

    /** Sends the collected click events once; later calls do nothing. */
    suspend fun sendPing() {
        if (started.getAndSet(true)) return

        val wasBlocked = blocked.get()
        // Returns when the URL is blank, or when pings are disabled and no click was blocked; for
        // example, pingEnabled false with blocked true still sends.
        if (!wasBlocked && !config.pingEnabled || config.url.isBlank()) return

        // Built under the mutex so no addClickEvent or setRequestId call can change the map or
        // builder halfway through.
        val message: ProtoMessage = mutex.withLock {
            for ((_, action) in pendingActions) {
                pingBuilder.copyOnWrite()
                (pingBuilder.instance as ClickPing).addClickEvent(action.build() as ClickEventProto)
            }
            pingBuilder.build() as ClickPing
        }

        val requestBuilder = HttpRequestBuilder()
        requestBuilder.setUrl(config.url)
        requestBuilder.setBody("application/x-protobuf", message.toBytes())
        val request: HttpRequest = requestBuilder.build()

        // Nothing here catches an exception from send, so it reaches the caller of run or flush
        // while started stays true.
        transport.send(request)
    }

    /**
     * Allows the click outright for NATIVE and ICON slots when the native click protection flag is
     * off, which is its default. Otherwise the click is allowed only when click protection is
     * disabled in config or clicked is already true.
     */
    fun isClickAllowed(): Boolean {
        if (!(flags.lookup("gads:native_click_protection:enabled", false, ConfigParsers.booleanParser) as Boolean)) {
            if (slotType == AdSlotInfo.NATIVE || slotType == AdSlotInfo.ICON) {
                return true
            }
        }
        return !config.clickProtectionEnabled || clicked.get()
    }

    /**
     * For a url not yet recorded only the blocked flag changes, but that alone lets sendPing
     * proceed when pings are disabled.
     */
    suspend fun blockClick(url: String) {
        AdLog.log("Blocked click action", null)
        blocked.set(true)
        addClickEvent(url, 4, emptyMap())
    }

    suspend fun setRequestId(requestId: String) {
        mutex.withLock {
            pingBuilder.copyOnWrite()
            (pingBuilder.instance as ClickPing).setRequestId(requestId)
        }
    }

    suspend fun addClickEvent(url: String, eventType: Int, params: Map<String, String>) {
        mutex.withLock {
            val actions = pendingActions
            val allowedParameters = config.allowedParameters
            val existing = actions[url]

            // Type 4 marks a blocked click: only an already recorded event gets updated.
            if (eventType == 4) {
                if (existing != null) {
                    existing.copyOnWrite()
                    val event = existing.instance as ClickEventProto
                    ClickEventProto.setType(event, ProtoEnums.clickTypeNumber(eventType))
                    ClickEventProto.setBitField(event, ClickEventProto.getBitField(event) or 0x40)
                }
                return
            }

            val builder = ClickEventProto.newBuilder()
            builder.copyOnWrite()
            val event = builder.instance as ClickEventProto
            ClickEventProto.setType(event, ProtoEnums.clickTypeNumber(eventType))
            ClickEventProto.setBitField(event, ClickEventProto.getBitField(event) or 0x40)

            // The index is the map size before insertion, so with A and B recorded a new C gets 2,
            // and a repeated A also gets 2 while keeping A's first position.
            val clickIndex = actions.size
            builder.copyOnWrite()
            val indexedEvent = builder.instance as ClickEventProto
            ClickEventProto.setBitField(indexedEvent, 1 or ClickEventProto.getBitField(indexedEvent))
            ClickEventProto.setIndex(indexedEvent, clickIndex)

            builder.copyOnWrite()
            (builder.instance as ClickEventProto).setUrl(url)

            // Only parameters named in the allowlist are kept.
            val paramsBuilder = ClickParamsProto.newBuilder()
            // With an empty allowlist no entries are copied, yet an empty params message is still
            // set on the event.
            if (!allowedParameters.isEmpty()) {
                for ((key, value) in params) {
                    // The key is lowercased with a fixed locale only for matching, so Utm matches
                    // an allowlist entry utm, but the original key Utm is what gets stored.
                    val lowerKey = key.lowercase(Locale.ENGLISH)
                    if (allowedParameters.contains(lowerKey)) {
                        val entryBuilder = KeyValueProto.newBuilder()
                        val keyBytes = if (key.isEmpty()) {
                            ByteSequence.EMPTY
                        } else {
                            ArrayByteSequence(key.toByteArray(StandardCharsets.UTF_8))
                        }
                        entryBuilder.copyOnWrite()
                        (entryBuilder.instance as KeyValueProto).setKey(keyBytes)
                        val valueBytes = if (value.isEmpty()) {
                            ByteSequence.EMPTY
                        } else {
                            ArrayByteSequence(value.toByteArray(StandardCharsets.UTF_8))
                        }
                        entryBuilder.copyOnWrite()
                        (entryBuilder.instance as KeyValueProto).setValue(valueBytes)
                        val entry = entryBuilder.build() as KeyValueProto
                        paramsBuilder.copyOnWrite()
                        (paramsBuilder.instance as ClickParamsProto).addEntry(entry)
                    }
                }
            }
            val clickParams = paramsBuilder.build() as ClickParamsProto
            builder.copyOnWrite()
            (builder.instance as ClickEventProto).setParams(clickParams)

            actions[url] = builder
        }
    }
}
