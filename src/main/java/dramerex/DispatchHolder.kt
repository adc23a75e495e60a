/*
 * Provides one holder type whose behavior is picked by an integer kind and an untyped payload.
 * Each secondary constructor pairs a kind with the payload it expects, and each method casts the
 * payload to the one type it needs. Interface methods such as getSignalType, computeResult,
 * describeView, traverseViews and onFailure switch on kind; the others assume a single payload
 * type. Callers must use only the methods that match the kind and payload the instance was built
 * with, or a cast fails with ClassCastException. The logging helpers use a String payload as the
 * tag passed to formatMessage.
 */
package dramerex

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult
import app.core.AppUtils
import app.core.CallbackBuffer
import app.core.DigestSource
import app.core.FailureCallback
import app.core.ListenerBuffer
import app.core.MapFactory
import app.core.ProtoSerializer
import app.core.Provider2
import app.core.SignalSource
import app.core.SpamSignalFunction
import app.core.StringUtils
import app.core.UiHelper
import app.core.a63
import app.core.k10
import app.core.vl0
import app.core.xd2
import app.core.zu1
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.IllegalFormatException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

/**
 * The when-based methods read kind to choose a branch; payload stays mutable, and requireValue
 * reads it under this instance's monitor.
 */
open class DispatchHolder(
    val kind: Int,
    var payload: Any?,
) : DigestSource, ProtoSerializer, SignalSource, WebViewCompat.WebViewStartUpCallback, FailureCallback {

    /**
     * Kind 8, holding the map MapFactory.withCapacity builds for the given capacity; putProvider
     * later casts that payload to LinkedHashMap.
     */
    constructor(capacity: Int) : this(8, MapFactory.withCapacity(capacity))

    /**
     * The marker only tells this overload apart; the payload starts as null.
     */
    constructor(marker: Char, i: Int) : this(i, null)

    /**
     * The byte only selects this overload. Kind 7 gets an empty AtomicReference. Kind 23 gets a
     * two-slot IntArray, which describeView reuses for on-screen x and y. Kind 29 gets an
     * AtomicBoolean that starts true. Any other kind falls back to AdRequestBuilder.DEFAULT.
     */
    constructor(i: Int, b: Byte) : this(
        i,
        when (i) {
            7 -> AtomicReference<Any?>(null)
            23 -> IntArray(2)
            29 -> AtomicBoolean(true)
            else -> AdRequestBuilder.DEFAULT
        }
    )

    constructor(config: ClientConfig) : this(21, config)

    /**
     * Kind 0; the provider's result is cast to SpamSignalCollector at construction, so a different
     * type fails here and not on first use.
     */
    constructor(component: AdComponent) : this(0, component.spamCollectorProvider.get() as SpamSignalCollector)

    constructor(controller: AdInspectorController) : this(18, controller)

    constructor(cacheStore: CacheStore) : this(15, cacheStore)

    constructor(context: Context, provider: DeviceTierProvider) : this(13, provider)

    /**
     * Kind 22 with a log tag that prefixes the process UID and PID, e.g. tag "Play" becomes "UID:
     * [10123]  PID: [4567] Play". logInfo and logWarning pass this string to formatMessage.
     */
    constructor(tag: String) : this(
        22,
        ("UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] ") + tag
    )

    /**
     * slice() shares the bytes but has its own position and limit starting at zero, so
     * updateDigests can move them without touching the caller's buffer; capacity equals the bytes
     * remaining at construction.
     */
    constructor(buffer: ByteBuffer) : this(5, buffer.slice())

    /**
     * The map is copied before being wrapped, so later changes to the argument do not show through
     * this payload.
     */
    constructor(map: HashMap<*, *>) : this(16, Collections.unmodifiableMap(HashMap(map)))

    companion object {
        var sharedInstance: DispatchHolder? = null

        val lock = Any()

        // Formats with Locale.US only when args are given, so a bare format containing "%" passes
        // through unchanged. If formatting fails, it logs the failure and appends the args joined
        // by ", " in brackets, e.g. "n=%d" with "x" becomes "n=%d [x]". The result is tag + " : "
        // + message.
        fun formatMessage(tag: String, format: String, vararg args: Any?): String {
            var message = format
            if (args.isNotEmpty()) {
                try {
                    message = String.format(Locale.US, format, *args)
                } catch (e: IllegalFormatException) {
                    Log.e("PlayCore", "Unable to format $format", e)
                    message = "$format [${TextUtils.join(", ", args)}]"
                }
            }
            return StringUtils.concat(tag, " : ", message)
        }
    }

    /**
     * Kinds 13, 15 and 18 have their own types; every other kind, including 21 built from a
     * ClientConfig, reports AD_SPAM, which matches the else branch of computeResult.
     */
    override fun getSignalType(): SignalType = when (kind) {
        13 -> SignalType.DEVICE_TIER
        15 -> SignalType.MEMORY
        18 -> SignalType.INSPECTOR_SIGNAL
        else -> SignalType.AD_SPAM
    }

    override fun getDelegate(): Any? = payload as ProgramMetadata

    /**
     * Parses a message from the stream with the defaults from the ProgramMetadata payload, then
     * checks it with cu0.a. A yi1 raised by parsing or by a failed check is rethrown as xd2 with
     * "Cannot read proto.", so callers see one exception type.
     */
    override fun readProto(stream: FileInputStream): Any? {
        try {
            val defaults = (payload as ProgramMetadata).i()
            val registry = nl0.a()
            val input = su(stream)
            val message = cu0.a(defaults.a, input, registry)
            input.a(0)
            if (!cu0.a(message)) {
                val e: Throwable = a63()
                throw yi1(e.message)
            }
            return message
        } catch (e: yi1) {
            throw xd2("Cannot read proto.", e)
        }
    }

    /**
     * Holds this instance's lock while reading, and throws IllegalStateException with the caller's
     * message while the payload is still null.
     */
    fun requireValue(message: String): Any =
        synchronized(this) { payload ?: throw IllegalStateException(message) }

    fun describeView(view: View?): JSONObject =
        when (kind) {
            // Fills the shared IntArray with the view's screen position, so the x and y passed on
            // are the ones from this call; a null view yields all zeros.
            23 -> {
                val location = payload as IntArray
                if (view == null) {
                    ViewStateJson.create(0, 0, 0, 0)
                } else {
                    val width = view.width
                    val height = view.height
                    view.getLocationOnScreen(location)
                    ViewStateJson.create(location[0], location[1], width, height)
                }
            }
            else -> {
                val state = ViewStateJson.create(0, 0, 0, 0)
                // The flag is true when statusCode returns 0. If Logger3.state() is not 1, code 2
                // is checked in place of UiHelper.outputStatus.
                val noOutputDevice = AppUtils.statusCode(if (Logger3.state() != 1) 2 else UiHelper.outputStatus) == 0
                try {
                    // If the put fails, the error is logged and the zeroed state is still
                    // returned, without the flag.
                    state.put("noOutputDevice", noOutputDevice)
                } catch (e: JSONException) {
                    Log.e("OMIDLIB", "Error with setting output device status", e)
                }
                state
            }
        }

    fun launchTask(status: Int) {
        val holder = payload as ServiceBindingHolder
        vl0.u(holder.eventListenerProvider, null, null, StatusReportTask(status, holder, null), 3)
    }

    /**
     * Logs the package name. With no service manager, it logs "Play Store not found." at error
     * level and returns without calling the listener. Otherwise it wraps the verifier, a fresh
     * completion and the listener in a ServiceTask, then posts an outer ServiceTask that wraps the
     * first one.
     */
    fun prewarm2(listener: PrewarmListener) {
        val verifier = payload as PlayStoreVerifier
        val logger = PlayStoreVerifier.logger
        logger.logInfo("prewarm(%s)", verifier.packageName)
        val serviceManager = verifier.serviceManager
        if (serviceManager == null) {
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", formatMessage(logger.payload as String, "error: %s", "Play Store not found."))
            }
            return
        }
        val completion = zu1()
        val task = ServiceTask(verifier, completion, listener, completion)
        serviceManager.post(ServiceTask(serviceManager, completion, completion, task))
    }

    fun addCallback(batch: EntryBatch, entry: CallbackEntry) {
        val buffer = payload as CallbackBuffer
        // ensureInitialized runs before delegate is read, so the cast list exists before the entry
        // is added.
        buffer.ensureInitialized()
        (buffer.delegate as CallbackList).add(entry)
    }

    fun addListener(batch: EntryBatch, entry: ListenerEntry) {
        val buffer = payload as ListenerBuffer
        buffer.ensureInitialized()
        (buffer.delegate as ListenerList).add(entry)
    }

    fun traverseViews(view: View?, state: JSONObject, collector: ViewStateCollector, sortByZ: Boolean, flag: Boolean) {
        when (kind) {
            // Only a ViewGroup reaches the collector; for any other view this branch makes no
            // calls.
            23 -> {
                if (view is ViewGroup) {
                    val group: ViewGroup = view
                    if (sortByZ) {
                        // Children are grouped by z, then visited in ascending z order. Children
                        // that share a z keep their index order; e.g. z values 4, 0, 4, 2 are
                        // visited as 0, 2, then both 4s.
                        val map = HashMap<Float, ArrayList<View>>()
                        for (i in 0 until group.childCount) {
                            val childAt = group.getChildAt(i)
                            var list = map[childAt.z.toFloat()]
                            if (list == null) {
                                list = ArrayList()
                                map[childAt.z.toFloat()] = list
                            }
                            list.add(childAt)
                        }
                        val list = ArrayList(map.keys)
                        Collections.sort(list)
                        for (listIterator in list) {
                            for (child in map[listIterator]!!) {
                                collector.collect(child, this, state, flag)
                            }
                        }
                    } else {
                        for (i in 0 until group.childCount) {
                            collector.collect(group.getChildAt(i), this, state, flag)
                        }
                    }
                }
            }
            else -> {
                // Gathers the distinct root views of ad sessions whose views are shown, ordered by
                // ascending z, and passes each root to the collector once.
                val list = ArrayList<View>()
                val registry = AdSessionRegistry.instance
                if (registry != null) {
                    val collection = Collections.unmodifiableCollection(registry.sessions)
                    // The identity map is sized from the session count, e.g. 5 sessions give 13.
                    val capacity = collection.size * 2 + 3
                    val map = IdentityHashMap<View, View>(capacity)
                    l1@ for (session in collection) {
                        val adView = session.viewReference.get() as View?
                        if (adView != null && adView.isAttachedToWindow() && adView.isShown()) {
                            var current: View? = adView
                            while (current != null) {
                                // If the view or any ancestor has alpha 0, the whole session is
                                // skipped by jumping to the next session.
                                if (current.alpha == 0.0f) {
                                    continue@l1
                                }
                                val parent: ViewParent? = current.parent
                                current = if (parent is View) {
                                    parent
                                } else {
                                    null
                                }
                            }
                            val rootView = adView.rootView
                            if (rootView != null) {
                                // The identity check keeps a root shared by several sessions from
                                // being collected more than once.
                                if (!map.containsKey(rootView)) {
                                    map[rootView] = rootView
                                    val rootZ = rootView.z.toFloat()
                                    var size = list.size
                                    // This is an insertion step that moves back only past roots
                                    // with strictly greater z, so roots with equal z keep their
                                    // arrival order; e.g. list z values [0, 2, 5] plus a new root
                                    // at z 2 gives [0, 2, 2, 5].
                                    while (size > 0 && list[size - 1].z > rootZ) {
                                        size--
                                    }
                                    list.add(size, rootView)
                                }
                            }
                        }
                    }
                }
                for (root in list) {
                    // This branch passes the payload, cast to DispatchHolder, and not this
                    // instance, so here the payload must itself be a DispatchHolder.
                    collector.collect(root, payload as DispatchHolder, state, flag)
                }
            }
        }
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        val adView = payload as NativeAdView
        val nativeAdViewContainer = adView.getNativeAdViewContainer()
        // The destroyed check and the assignment share the container's monitor; once destroyed is
        // true, the call changes nothing.
        synchronized(nativeAdViewContainer) {
            if (nativeAdViewContainer.destroyed.get()) return
            nativeAdViewContainer.scaleType = scaleType
        }
    }

    @Throws(IOException::class)
    override fun writeTo(value: Any?, stream: FileOutputStream) {
        (value as g).a(stream)
    }

    fun putProvider(key: String, provider: Provider2) {
        // Re-putting an existing key replaces its provider, and LinkedHashMap keeps that key at
        // its first insertion position.
        val providers = payload as LinkedHashMap<String, Provider2>
        providers[key] = provider
    }

    override suspend fun computeResult(): Result<Any?> =
        when (kind) {
            13 -> {
                val provider = payload as DeviceTierProvider
                val memoryTier = (provider.memoryTier.get() as PerformanceTier).number
                val computedMemoryTier = provider.computeMemoryTier().number
                val config: AdSignalsProcessor = provider.config
                val processorTierRef = provider.processorTier
                val enabledByDefault = true
                val flagType = AdExperimentFlags.BOOLEAN_FLAG
                var processorTier: ProcessorTier
                // The processor tier is computed only when the device tier manager flag (default
                // true) and the available processors flag (default false) are both on; e.g. on 8
                // cores it stores and uses computeProcessorTier(8). Otherwise it is
                // PROCESSOR_TIER_UNKNOWN and processorTierRef is left alone.
                if ((config.getFlag("gads:device_tier_manager:enabled", enabledByDefault, flagType) as Boolean)) {
                    processorTier =
                        if ((config.getFlag("gads:available_processors_tier:enabled", false, flagType) as Boolean)) {
                            processorTierRef.set(provider.computeProcessorTier(Runtime.getRuntime().availableProcessors()))
                            processorTierRef.get() as ProcessorTier
                        } else {
                            ProcessorTier.PROCESSOR_TIER_UNKNOWN
                        }
                } else {
                    processorTier = ProcessorTier.PROCESSOR_TIER_UNKNOWN
                }
                val processorTierNumber = processorTier.number
                val signal = DeviceTierSignal(memoryTier, computedMemoryTier, processorTierNumber)
                Result.success(signal)
            }
            15 -> {
                // Runtime reports free, max and total heap in bytes; memoryClass comes from the
                // cache store's config.
                val runtime = Runtime.getRuntime()
                val freeMemory = runtime.freeMemory()
                val maxMemory = runtime.maxMemory()
                val totalMemory = runtime.totalMemory()
                val memoryClass = (payload as CacheStore).config.memoryClass
                val signal = MemorySignal(freeMemory, maxMemory, totalMemory, memoryClass)
                Result.success(signal)
            }
            18 -> Result.success((payload as AdInspectorController).getInspectorState())
            else -> {
                val config = payload as ClientConfig
                val holder = config.signalHolder()
                val context = config.context()
                val collector = holder.payload as SpamSignalCollector
                // The cached timeout is used only when caching is on and the last update is within
                // the TTL; e.g. with a TTL of 60000 and an update 30000 ms ago, it applies.
                val useCachedTimeout = collector.cacheEnabled &&
                    System.currentTimeMillis() - collector.lastUpdateMillis <= collector.cacheTtlMillis.toLong()
                val traceConfig = collector.traceConfig
                val eventId = EventId.EVENT_ID_SIGNAL_QUERY
                val clock = traceConfig.clock
                val reporter = traceConfig.reporter
                val trace = EventTrace(eventId, clock, reporter)
                val futureHolder = collector.futureHolder
                // With wrapFuture set, the shared future goes through AppUtils.nonCancelling, and
                // only in that case is the transformed future cancelled on timeout. The !! throws
                // if no future has been stored yet.
                val future = if (collector.wrapFuture) {
                    val pending = synchronized(futureHolder) { futureHolder.future!! }
                    AppUtils.nonCancelling(pending)
                } else {
                    synchronized(futureHolder) { futureHolder.future!! }
                }
                val transformed = AppUtils.transform(future, SpamSignalFunction(2, collector, context), k10.INSTANCE)
                // A timeout yields collector.fallbackSignal. An execution failure records the
                // cause and yields "3". An interruption restores the interrupt flag and yields an
                // empty string. Any other throwable is recorded and rethrown. In every case,
                // finally ends the trace and finishes the request tracker.
                val signal: String = try {
                    trace.start()
                    val timeout = if (useCachedTimeout) collector.cachedTimeoutMillis else (collector.timeoutMillis.toLong())
                    transformed.get(timeout, TimeUnit.MILLISECONDS) as String
                } catch (e: TimeoutException) {
                    if (collector.wrapFuture) {
                        transformed.cancel(false)
                    }
                    collector.fallbackSignal(useCachedTimeout)
                } catch (e: ExecutionException) {
                    trace.fail(e.cause ?: e)
                    Integer.toString(3)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    trace.fail(e)
                    ""
                } catch (e: Throwable) {
                    trace.fail(e)
                    throw e
                } finally {
                    trace.end()
                    collector.requestTracker.finish()
                }
                val spamSignal = AdSpamSignal(Objects.requireNonNull(signal))

                Result.success(spamSignal)
            }
        }

    fun logInfo(format: String, vararg args: Any?) {
        // Logs only when the "PlayCore" tag is loggable at INFO (4); the payload must be the
        // String tag, as with kind 22.
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(payload as String, format, *args))
        }
    }

    override fun updateDigests(digests: Array<MessageDigest>, offset: Long, length: Int) {
        // The shared buffer is locked while its window is set. The limit is set before the
        // position, because position throws if the new offset lies past the current limit. E.g.
        // offset 100 and length 50 slice bytes 100 to 149. The shared buffer keeps that limit and
        // position afterwards.
        val buffer = synchronized(payload as ByteBuffer) {
            (payload as ByteBuffer).let {
                it.limit(offset.toInt() + length)
                it.position(offset.toInt())
                it.slice()
            }
        }
        for (digest in digests) {
            // digest.update consumes the slice, so its position is reset before each digest; every
            // digest then sees the same bytes.
            buffer.position(0)
            digest.update(buffer)
        }
    }

    fun toResultList(): EntryBatch = when (kind) {
        // Kind 3 snapshots a ListenerBuffer; every other kind exposes a read-only view of the
        // CallbackBuffer's list items.
        3 -> EntryBatch((payload as ListenerBuffer).snapshot())
        else -> EntryBatch(Objects.requireNonNull(Collections.unmodifiableList(CallbackList.items((payload as CallbackBuffer).delegate as CallbackList))))
    }

    fun logWarning(format: String, vararg args: Any?) {
        if (Log.isLoggable("PlayCore", 5)) Log.w("PlayCore", formatMessage(payload as String, format, *args))
    }

    override fun onFailure(e: Throwable) {
        when (kind) {
            // Kind 9 ignores failures; any other kind records the failure on its EventTrace and
            // then ends that trace.
            9 -> Unit
            else -> {
                val trace = payload as EventTrace
                trace.fail(e)
                trace.end()
            }
        }
    }

    override fun onSuccess(result: WebViewStartUpResult) {
        // With a null payload nothing resumes; otherwise the waiting continuation resumes with the
        // startup result wrapped in WebViewStartUpInfo.
        val handler = payload as CallFailureHandler?
        if (handler != null) {
            val info = WebViewStartUpInfo(result)
            handler.callback.resumeWith(Result.success(info))
        }
    }

    private fun ignoreFailure(e: Throwable) {}

    /**
     * Reports the buffer's capacity; for the ByteBuffer constructor this is the byte count that
     * remained when the slice was taken.
     */
    override fun size(): Long = (payload as ByteBuffer).capacity().toLong()
}
