/*
 * Builds report events describing the app's main thread at the moment of the call, based on one
 * template of device and app fields. The constructor fills that template once and keeps it in
 * baseEvent. Each buildReport call copies the template and adds a main thread stack trace and its
 * hash, memory figures, the cached service state, a consent string, ids taken from config, nonzero
 * counters, service status values, and the trace names of the span on the main thread. Every write
 * to a builder is preceded by copyOnWrite, so the instance is detached before it is changed.
 */
package dramerex

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import app.core.ArrayUtils
import core.Clock
import core.ConsentDialogPresenter
import app.core.ConstantMapper
import core.CounterKeyMapper
import core.TimingUtils
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.launch

class DeviceReportBuilder(
    val context: Context,
    configHolder: InitConfigHolder,
    eventLabel: String,
    eventSource: String,
    val clock: Clock,
    val valueProvider: ReportValueProvider,
    val stateObserver: StateObserver,
    val mapFactory: MapFactory,
    cacheStore: CacheStore,
    val consentPresenter: ConsentDialogPresenter,
    val reportUploader: ReportUploader,
    val serviceProvider: ServiceProvider,
) {
    /**
     * Template holding the fields that do not change between reports; buildReport never changes it
     * and only reads it through toBuilder.
     */
    val baseEvent: ExceptionEvent

    init {
        val windowManager = cacheStore.getWindowManager(context)
        // On API 30 and up the bounds come from the maximum window metrics; older releases use the
        // deprecated display size, and both give the screen width and height stored below.
        val bounds = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds
        } else {
            val windowBounds = Rect()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRectSize(windowBounds)
            windowBounds
        }
        val packageManager = context.packageManager
        // versionName becomes empty when the package manager or the version name is null.
        @Suppress("DEPRECATION")
        val versionName =
            packageManager?.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)?.versionName ?: ""
        val builder = ExceptionEvent.newBuilder()
        // Generated builders share their instance with messages already built, so each setter here
        // and below first calls copyOnWrite.
        builder.copyOnWrite()
        builder.instance.setEventName("CUI_NAME_ANR_DETECTED")
        builder.copyOnWrite()
        ExceptionEvent.setPlatformType(builder.instance, ConstantMapper.platformNumber(2))
        val osVersion = android.os.Build.VERSION.RELEASE
        builder.copyOnWrite()
        builder.instance.setOsVersion(osVersion)
        val model = android.os.Build.MODEL
        builder.copyOnWrite()
        builder.instance.setDeviceModel(model)
        builder.copyOnWrite()
        ExceptionEvent.setSdkInt(builder.instance, android.os.Build.VERSION.SDK_INT)
        builder.copyOnWrite()
        builder.instance.setEventSource(eventSource)
        builder.copyOnWrite()
        builder.instance.setEventLabel(eventLabel)
        val packageName = context.packageName
        builder.copyOnWrite()
        builder.instance.setPackageName(packageName)
        builder.copyOnWrite()
        builder.instance.setAppVersionName(versionName)
        // Empty when there is no config or its value is null.
        val configValue = configHolder.getConfig()?.value ?: ""
        builder.copyOnWrite()
        builder.instance.setConfigValue(configValue)
        // Country and screen size are read only once here, so later locale or display changes do
        // not reach later reports.
        val country = Locale.getDefault().country
        builder.copyOnWrite()
        builder.instance.setCountry(country)
        val width = bounds.width()
        builder.copyOnWrite()
        ExceptionEvent.setScreenWidth(builder.instance, width)
        val height = bounds.height()
        builder.copyOnWrite()
        ExceptionEvent.setScreenHeight(builder.instance, height)
        baseEvent = builder.build()
    }

    /**
     * Each call starts from a fresh copy of baseEvent, so fields from one report never carry over
     * into the next.
     */
    suspend fun buildReport(): ExceptionEvent {
        // A snapshot of the main thread's stack at call time, with one frame per line; the main
        // thread keeps running while this is read.
        val stackTrace = ArrayUtils.join("\n", Looper.getMainLooper().thread.stackTrace)
        val hash = try {
            val md = MessageDigest.getInstance("SHA-256")
            md.update(stackTrace.toByteArray())
            // The digest is read as a positive number and written in uppercase hex with at least
            // 32 digits; any exception leaves the hash empty.
            String.format(Locale.US, "%032X", BigInteger(1, md.digest()))
        } catch (e: Exception) {
            ""
        }

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val cachedState = stateObserver.cachedState
        // On the first call there is no cached state, so a refresh is started in the background
        // and this report gets an empty ServiceState (see reportedState).
        if (cachedState == null) {
            // Nothing cached yet: load the state in the background for later reports
            stateObserver.scope.launch { stateObserver.refreshState() }
        }
        val serviceState = cachedState?.state

        val mainThread = Looper.getMainLooper().thread
        val threadContexts = AdLoadSession.threadContexts
        // The shared map is locked on itself while the main thread's context is looked up.
        val span = synchronized(threadContexts) {
            threadContexts[mainThread]?.span
        }
        // Null when the main thread has no span; timing is then left out of the report.
        val timer = span?.timer

        val reportBuilder = baseEvent.toBuilder()
        // The rest of the method writes through metrics.builder, and attachTiming receives the
        // whole holder.
        val metrics = StoreHolder(reportBuilder)
        val currentTimeMillis = System.currentTimeMillis()
        reportBuilder.copyOnWrite()
        ExceptionEvent.setTimestampMillis(reportBuilder.instance, currentTimeMillis)
        reportBuilder.copyOnWrite()
        reportBuilder.instance.setStackTrace(stackTrace)
        reportBuilder.copyOnWrite()
        reportBuilder.instance.setStackTraceHash(hash)

        val reportValue = valueProvider.fetchValue()
        metrics.builder.copyOnWrite()
        // A null value is stored as an empty string.
        metrics.builder.instance.setReportValue(reportValue ?: "")

        val availableProcessors = Runtime.getRuntime().availableProcessors()
        metrics.builder.copyOnWrite()
        ExceptionEvent.setProcessorCount(metrics.builder.instance, availableProcessors)
        val totalMemory = memoryInfo.totalMem
        metrics.builder.copyOnWrite()
        ExceptionEvent.setTotalMemory(metrics.builder.instance, totalMemory)
        val availableRam = memoryInfo.availMem
        metrics.builder.copyOnWrite()
        ExceptionEvent.setAvailableMemory(metrics.builder.instance, availableRam)
        val threshold = memoryInfo.threshold
        metrics.builder.copyOnWrite()
        ExceptionEvent.setLowMemoryThreshold(metrics.builder.instance, threshold)
        val lowMemory = memoryInfo.lowMemory
        metrics.builder.copyOnWrite()
        ExceptionEvent.setLowMemory(metrics.builder.instance, lowMemory)

        // Falls back to an empty ServiceState so the field is always set.
        val reportedState = serviceState ?: ServiceState.newBuilder().build()
        metrics.builder.copyOnWrite()
        metrics.builder.instance.setServiceState(reportedState)

        val consentString = consentPresenter.fetchConsentString()
        // With no consent string the field keeps its default.
        if (consentString != null) {
            metrics.builder.copyOnWrite()
            metrics.builder.instance.setConsentString(consentString)
        }

        Collections.unmodifiableList(ExceptionEvent.getIdsList(metrics.builder.instance))
        // Parts that are not valid longs are dropped without trimming: "12, 7,,x" gives only 12,
        // because " 7" has a leading space.
        val ids = mapFactory.config.getIdsCsv().split(",").mapNotNull { it.toLongOrNull() }
        metrics.builder.addAllIds(ids)

        val uploaderTotal = reportUploader.stats.total
        metrics.builder.copyOnWrite()
        ExceptionEvent.setUploaderTotal(metrics.builder.instance, uploaderTotal)

        // Only counters that were hit at least once are reported
        reportUploader.primaryCounters
            .mapValues { it.value.get() }
            .filter { it.value > 0 }
            .forEach { (key, count) ->
                Collections.unmodifiableList(ExceptionEvent.getPrimaryCounters(metrics.builder.instance))
                // Each counter is read once by mapValues, so increments made after that read are
                // not in this report.
                val counterBuilder = CounterEntry.newBuilder()
                val keyIndex = CounterKeyMapper.indexOf(key)
                counterBuilder.copyOnWrite()
                CounterEntry.setKey(counterBuilder.instance, ConstantMapper.counterKeyNumber(keyIndex))
                counterBuilder.copyOnWrite()
                CounterEntry.setCount(counterBuilder.instance, count)
                val counter = counterBuilder.build()
                metrics.builder.copyOnWrite()
                metrics.builder.instance.addPrimaryCounter(counter)
            }

        // Secondary counters follow the same rule: only counters above zero are added, each as one
        // entry.
        reportUploader.secondaryCounters
            .mapValues { it.value.get() }
            .filter { it.value > 0 }
            .forEach { (key, count) ->
                Collections.unmodifiableList(ExceptionEvent.getSecondaryCounters(metrics.builder.instance))
                val counterBuilder = CounterEntry.newBuilder()
                val keyIndex = CounterKeyMapper.indexOf(key)
                counterBuilder.copyOnWrite()
                CounterEntry.setKey(counterBuilder.instance, ConstantMapper.counterKeyNumber(keyIndex))
                counterBuilder.copyOnWrite()
                CounterEntry.setCount(counterBuilder.instance, count)
                val counter = counterBuilder.build()
                metrics.builder.copyOnWrite()
                metrics.builder.instance.addSecondaryCounter(counter)
            }

        // Status, health and mode are stored as their enum numbers.
        val serviceStatus = serviceProvider.status.get()
        metrics.builder.copyOnWrite()
        ExceptionEvent.setServiceStatus(metrics.builder.instance, serviceStatus.number)
        val serviceHealth = serviceProvider.health.get()
        metrics.builder.copyOnWrite()
        ExceptionEvent.setServiceHealth(metrics.builder.instance, serviceHealth.number)
        val serviceMode = serviceProvider.mode()
        metrics.builder.copyOnWrite()
        ExceptionEvent.setServiceMode(metrics.builder.instance, serviceMode.number)

        // Only the innermost span sets the active trace name; a type number with no TraceName maps
        // to CUI_NAME_UNKNOWN.
        val activeTraceName = span?.info()?.type?.let {
            TraceName.forNumber(it.number) ?: TraceName.CUI_NAME_UNKNOWN
        }
        if (activeTraceName != null) {
            metrics.builder.copyOnWrite()
            ExceptionEvent.setActiveTraceName(metrics.builder.instance, activeTraceName.number)
        }

        ConvertingList(ExceptionEvent.getTraceNames(metrics.builder.instance), ExceptionEvent.traceNameConverter())
        metrics.builder.copyOnWrite()
        // The trace name list is first set to the shared empty list, so it holds only the chain
        // added below.
        ExceptionEvent.setTraceNames(metrics.builder.instance, IntProtoList.EMPTY)
        ConvertingList(ExceptionEvent.getTraceNames(metrics.builder.instance), ExceptionEvent.traceNameConverter())

        // Names of the current span and all of its parents, innermost first
        val traceChain = ArrayList<TraceName>()
        // Follows parent links outward: span C with parent B, whose parent is A, gives the list C,
        // B, A.
        var current = span
        while (current != null) {
            val traceName = TraceName.forNumber(current.info().type.number) ?: TraceName.CUI_NAME_UNKNOWN
            traceChain.add(traceName)
            current = current.parent
        }

        metrics.builder.copyOnWrite()
        val event = metrics.builder.instance
        val traceNames = ExceptionEvent.getTraceNames(event)
        // The shared empty list cannot be changed, so it is replaced by a mutable copy with twice
        // its length as capacity before any name is added.
        if (!(traceNames as BaseProtoList).isMutable) {
            val intList = traceNames as IntProtoList
            ExceptionEvent.setTraceNames(event, intList.mutableCopyWithCapacity(intList.length * 2))
        }
        for (traceName in traceChain) {
            (ExceptionEvent.getTraceNames(event) as IntProtoList).addInt(traceName.number)
        }

        // Timing is added last, after all other fields are set.
        if (timer != null) {
            TimingUtils.attachTiming(metrics, timer)
        }
        // The built event is new for each call; baseEvent is left as it was.
        return metrics.builder.build()
    }
}
