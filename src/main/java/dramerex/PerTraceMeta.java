/*
 * Holds one trace's metadata as a mutable value object. The constructor copies the trace's
 * identity, timing and network values, reads its last argument as a flag word that can null out
 * the three network values, and gives every other field a fixed starting value. Public non-final
 * fields can then be assigned directly. equals, hashCode and toString walk the same fields in
 * declaration order, and hashCode and toString also account for three slots (h5Data, preloadData,
 * swipeableInterstitialSettleData) that have no field and are always null.
 */
package dramerex;

import core.DurationFactory;
import core.DurationValue;
import core.Equality;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.NativeEventProviderHolder;
import app.core.StringBuilders;
import core.TimeScale;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every field feeds equals and hashCode, and most are public and mutable, so changing one after
 * the instance is stored in a hash-based collection leaves it unfindable there. A new field has to
 * be added to the constructor, equals, hashCode and toString together to keep them agreeing.
 */
public final class PerTraceMeta {
    public int id;
    public final mi3 traceMetaSet;
    /**
     * Compared with == in equals, so two instances match only when they hold the same wv0 object.
     */
    public final wv0 cuiName;
    /**
     * Raw list folded into the hash by NativeEventProviderHolder.mixHash, not by a direct hashCode
     * call.
     */
    public final List tags;
    public final UUID rootTraceId;
    public final int parentTraceId;
    public final int traceDepth;
    public final long startTimeMillis;
    public final long timeSinceSdkInitStartMillis;
    public final long timeSinceSdkInitCompleteMillis;
    public final boolean useAsyncAndroidTrace;
    /**
     * Int code that starts at 0; toString names codes 1 to 57.
     */
    public int gmsgName;
    public boolean isSuccess;
    public Throwable exception;
    public Throwable causingException;
    /**
     * latency, cpuTime and childCpuTime are longs made by DurationFactory and start at zero
     * seconds. equals reads them only through DurationValue.same and toString only through
     * DurationValue.format, while hashCode folds the raw long with mixLong.
     */
    public long latency;
    public long cpuTime;
    public long childCpuTime;
    /**
     * The reference is final, but the list starts empty and its contents can still change.
     */
    public final ArrayList errorMessages;
    public u73 signalMeta;
    public final j13 scarCacheEvictionData;
    public iq1 mraidData;
    /**
     * Int code that starts at 1, which toString prints as PROCESS_STATE_UNKNOWN.
     */
    public int processState;
    public cl1 jsEngineData;
    public String cronetProvider;
    public Integer customTabsNavigationEvent;
    public final p53 signalCacheData;
    /**
     * hasNetworkConnectivity, networkType and networkTypeCoarse are fixed at construction and may
     * be null, either because the matching flag bit was set or because the caller passed null.
     */
    public final Boolean hasNetworkConnectivity;
    public final Integer networkType;
    public final Integer networkTypeCoarse;
    public rp3 webViewData;
    public ch2 postClickLifecycleMonitoringData;
    public n01 hsdpServiceData;
    public wa1 installReferrerDetails;
    public ta adapterInitializationData;
    public vr centralizedManagerPreloadData;
    public rc2 persistentCacheEventData;
    /**
     * Boxed Integer set to -1 by the constructor and kept for the instance's lifetime since it is
     * final; equals and hashCode treat it as a nullable object.
     */
    public final Integer liveWebViewCount;
    /**
     * Int code that starts at 0, which toString prints as null.
     */
    public int contentProviderType;
    /**
     * previousAppExitReason and previousAppExitSignal start at -1 and are compared, hashed and
     * printed as plain ints.
     */
    public int previousAppExitReason;
    public int previousAppExitSignal;

    /**
     * Copies the first eleven arguments straight into fields and uses the last, i, only as a flag
     * word for the three network arguments. Everything not passed in gets a fixed value, so a
     * fresh instance reports success with zero durations, an empty error list and null data
     * fields.
     */
    public PerTraceMeta(int id, mi3 traceMetaSet, wv0 cuiName, List tags, UUID rootTraceId, int parentTraceId, int traceDepth, long startTimeMillis, long timeSinceSdkInitStartMillis, long timeSinceSdkInitCompleteMillis, boolean useAsyncAndroidTrace, Boolean hasNetworkConnectivity, Integer networkType, Integer networkTypeCoarse, int i) {
        int initMarker = DurationValue.initMarker;
        // Each instance gets its own new list, so no two instances share errorMessages.
        ArrayList errorMessages = new ArrayList();
        // bits 29 to 31 of i mark the last three arguments as left at their default
        Boolean hasNetworkConnectivity2 = (i & 0x20000000) == 0 ? hasNetworkConnectivity : null;
        // Example: i = 0x40000000 keeps hasNetworkConnectivity and networkTypeCoarse as passed but
        // stores networkType as null, while i = 0 keeps all three.
        Integer networkType2 = (i & 0x40000000) == 0 ? networkType : null;
        // 0x80000000 is the int sign bit, so any negative i drops networkTypeCoarse.
        Integer networkTypeCoarse2 = (i & 0x80000000) == 0 ? networkTypeCoarse : null;

        this.id = id;
        this.traceMetaSet = traceMetaSet;
        this.cuiName = cuiName;
        this.tags = tags;
        this.rootTraceId = rootTraceId;
        this.parentTraceId = parentTraceId;
        this.traceDepth = traceDepth;
        this.startTimeMillis = startTimeMillis;
        this.timeSinceSdkInitStartMillis = timeSinceSdkInitStartMillis;
        this.timeSinceSdkInitCompleteMillis = timeSinceSdkInitCompleteMillis;
        this.useAsyncAndroidTrace = useAsyncAndroidTrace;
        this.gmsgName = 0;

        // isSuccess = true
        this.isSuccess = true;
        this.exception = null;
        this.causingException = null;
        this.latency = DurationFactory.of(0, TimeScale.SECONDS);
        this.cpuTime = DurationFactory.of(0, TimeScale.SECONDS);
        this.childCpuTime = DurationFactory.of(0, TimeScale.SECONDS);

        // errorMessages = new ArrayList()
        this.errorMessages = errorMessages;
        this.signalMeta = null;
        this.scarCacheEvictionData = null;
        this.mraidData = null;

        // processState = 1
        this.processState = 1;
        this.jsEngineData = null;
        this.cronetProvider = null;
        this.customTabsNavigationEvent = null;
        this.signalCacheData = null;
        // The network fields take the flag-filtered copies, not the raw arguments.
        this.hasNetworkConnectivity = hasNetworkConnectivity2;
        this.networkType = networkType2;
        this.networkTypeCoarse = networkTypeCoarse2;
        this.webViewData = null;
        this.postClickLifecycleMonitoringData = null;
        this.hsdpServiceData = null;
        this.installReferrerDetails = null;
        this.adapterInitializationData = null;
        this.centralizedManagerPreloadData = null;
        this.persistentCacheEventData = null;
        this.liveWebViewCount = -1;
        this.contentProviderType = 0;
        this.previousAppExitReason = -1;
        this.previousAppExitSignal = -1;
    }

    /**
     * The same reference gives true and a non-PerTraceMeta gives false. Otherwise every field must
     * match: primitives and cuiName by ==, the three durations by DurationValue.same and the rest
     * by Equality.areEqual. The && chain stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PerTraceMeta) {
                PerTraceMeta otherMeta = (PerTraceMeta) other;
                // The three fieldless slots that toString prints need no check here, because they
                // are null on every instance.
                if (this.id == otherMeta.id && Equality.areEqual(this.traceMetaSet, otherMeta.traceMetaSet) && this.cuiName == otherMeta.cuiName && Equality.areEqual(this.tags, otherMeta.tags) && Equality.areEqual(this.rootTraceId, otherMeta.rootTraceId) && this.parentTraceId == otherMeta.parentTraceId && this.traceDepth == otherMeta.traceDepth && this.startTimeMillis == otherMeta.startTimeMillis && this.timeSinceSdkInitStartMillis == otherMeta.timeSinceSdkInitStartMillis && this.timeSinceSdkInitCompleteMillis == otherMeta.timeSinceSdkInitCompleteMillis && this.useAsyncAndroidTrace == otherMeta.useAsyncAndroidTrace && this.gmsgName == otherMeta.gmsgName && this.isSuccess == otherMeta.isSuccess && Equality.areEqual(this.exception, otherMeta.exception) && Equality.areEqual(this.causingException, otherMeta.causingException) && DurationValue.same(this.latency, otherMeta.latency) && DurationValue.same(this.cpuTime, otherMeta.cpuTime) && DurationValue.same(this.childCpuTime, otherMeta.childCpuTime) && Equality.areEqual(this.errorMessages, otherMeta.errorMessages) && Equality.areEqual(this.signalMeta, otherMeta.signalMeta) && Equality.areEqual(this.scarCacheEvictionData, otherMeta.scarCacheEvictionData) && Equality.areEqual(this.mraidData, otherMeta.mraidData) && this.processState == otherMeta.processState && Equality.areEqual(this.jsEngineData, otherMeta.jsEngineData) && Equality.areEqual(this.cronetProvider, otherMeta.cronetProvider) && Equality.areEqual(this.customTabsNavigationEvent, otherMeta.customTabsNavigationEvent) && Equality.areEqual(this.signalCacheData, otherMeta.signalCacheData) && Equality.areEqual(this.hasNetworkConnectivity, otherMeta.hasNetworkConnectivity) && Equality.areEqual(this.networkType, otherMeta.networkType) && Equality.areEqual(this.networkTypeCoarse, otherMeta.networkTypeCoarse) && Equality.areEqual(this.webViewData, otherMeta.webViewData) && Equality.areEqual(this.postClickLifecycleMonitoringData, otherMeta.postClickLifecycleMonitoringData) && Equality.areEqual(this.hsdpServiceData, otherMeta.hsdpServiceData) && Equality.areEqual(this.installReferrerDetails, otherMeta.installReferrerDetails) && Equality.areEqual(this.adapterInitializationData, otherMeta.adapterInitializationData) && Equality.areEqual(this.centralizedManagerPreloadData, otherMeta.centralizedManagerPreloadData) && Equality.areEqual(this.persistentCacheEventData, otherMeta.persistentCacheEventData) && Equality.areEqual(this.liveWebViewCount, otherMeta.liveWebViewCount) && this.contentProviderType == otherMeta.contentProviderType && this.previousAppExitReason == otherMeta.previousAppExitReason && this.previousAppExitSignal == otherMeta.previousAppExitSignal) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields that equals compares, in the same order, into one running int. Plain
     * steps add a field's hash and multiply by 31. MapFactory.mixInt, MapBuilder.mixLong and
     * NativeEventProviderHolder.mixHash each take the running value plus one field and return the
     * next value. Overflow wraps, as int arithmetic does in Java.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.id) * 31;
        // traceMetaSet, cuiName and rootTraceId are dereferenced here and below without null
        // checks, so a null in any of them makes hashCode throw NullPointerException.
        int result1 = (this.traceMetaSet.hashCode() + result) * 31;
        int result2 = (this.cuiName.hashCode() + result1) * 31;
        int b = NativeEventProviderHolder.mixHash(this.tags, result2);
        int result3 = (this.rootTraceId.hashCode() + b) * 31;
        int a = MapFactory.mixInt(this.parentTraceId, result3);
        // Read from the innermost call outward: traceDepth is mixed first, then startTimeMillis,
        // timeSinceSdkInitStartMillis and timeSinceSdkInitCompleteMillis, and each mixLong call
        // gets 31 as its multiplier argument.
        int h = MapBuilder.mixLong(MapBuilder.mixLong(MapBuilder.mixLong(MapFactory.mixInt(this.traceDepth, a), this.startTimeMillis, 31), this.timeSinceSdkInitStartMillis, 31), this.timeSinceSdkInitCompleteMillis, 31);
        int result4 = (h + (this.useAsyncAndroidTrace ? 1 : 0)) * 31;
        int i3 = this.gmsgName;
        // A gmsgName of 0, its starting value, adds 0 instead of being passed to
        // StringBuilders.ordinalOf.
        int hashCode = (result4 + (i3 == 0 ? 0 : StringBuilders.ordinalOf(i3))) * 31;
        int result5 = (hashCode + (this.isSuccess ? 1 : 0)) * 31;
        Throwable th = this.exception;
        int result6 = (result5 + (th == null ? 0 : th.hashCode())) * 31;
        Throwable th2 = this.causingException;
        int result7 = (result6 + (th2 == null ? 0 : th2.hashCode())) * 31;
        int initMarker = DurationValue.initMarker;
        // The durations are folded as raw longs with mixLong, in the order latency, cpuTime,
        // childCpuTime.
        int h4 = MapBuilder.mixLong(MapBuilder.mixLong(MapBuilder.mixLong(result7, this.latency, 31), this.cpuTime, 31), this.childCpuTime, 31);
        int b2 = NativeEventProviderHolder.mixHash(this.errorMessages, h4);
        u73 signalMeta2 = this.signalMeta;
        int result8 = (b2 + (signalMeta2 == null ? 0 : signalMeta2.hashCode())) * 31;
        j13 scarCacheEvictionData2 = this.scarCacheEvictionData;
        // 961 = 31 * 31: the always-null h5Data slot
        int result9 = (result8 + (scarCacheEvictionData2 == null ? 0 : scarCacheEvictionData2.hashCode())) * 961;
        iq1 mraidData2 = this.mraidData;
        int result10 = (result9 + (mraidData2 == null ? 0 : mraidData2.hashCode())) * 31;
        // processState goes to ordinalOf with no zero check, unlike gmsgName and
        // contentProviderType.
        int result11 = (StringBuilders.ordinalOf(this.processState) + result10) * 31;
        cl1 jsEngineData2 = this.jsEngineData;
        int result12 = (result11 + (jsEngineData2 == null ? 0 : jsEngineData2.hashCode())) * 31;
        String str = this.cronetProvider;
        int result13 = (result12 + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.customTabsNavigationEvent;
        int result14 = (result13 + (num == null ? 0 : num.hashCode())) * 31;
        p53 signalCacheData2 = this.signalCacheData;
        // 961 = 31 * 31: the always-null preloadData slot
        int result15 = (result14 + (signalCacheData2 == null ? 0 : signalCacheData2.hashCode())) * 961;
        Boolean hasNetworkConnectivity2 = this.hasNetworkConnectivity;
        int result16 = (result15 + (hasNetworkConnectivity2 == null ? 0 : hasNetworkConnectivity2.hashCode())) * 31;
        Integer networkType2 = this.networkType;
        int result17 = (result16 + (networkType2 == null ? 0 : networkType2.hashCode())) * 31;
        Integer networkTypeCoarse2 = this.networkTypeCoarse;
        int result18 = (result17 + (networkTypeCoarse2 == null ? 0 : networkTypeCoarse2.hashCode())) * 31;
        rp3 webViewData2 = this.webViewData;
        int result19 = (result18 + (webViewData2 == null ? 0 : webViewData2.hashCode())) * 31;
        ch2 postClickLifecycleMonitoringData2 = this.postClickLifecycleMonitoringData;
        int result20 = (result19 + (postClickLifecycleMonitoringData2 == null ? 0 : postClickLifecycleMonitoringData2.hashCode())) * 31;
        n01 hsdpServiceData2 = this.hsdpServiceData;
        int result21 = (result20 + (hsdpServiceData2 == null ? 0 : hsdpServiceData2.hashCode())) * 31;
        wa1 installReferrerDetails2 = this.installReferrerDetails;
        int result22 = (result21 + (installReferrerDetails2 == null ? 0 : installReferrerDetails2.hashCode())) * 31;
        ta adapterInitializationData2 = this.adapterInitializationData;
        int result23 = (result22 + (adapterInitializationData2 == null ? 0 : adapterInitializationData2.hashCode())) * 31;
        vr centralizedManagerPreloadData2 = this.centralizedManagerPreloadData;
        // 961 = 31 * 31: the always-null swipeableInterstitialSettleData slot
        int result24 = (result23 + (centralizedManagerPreloadData2 == null ? 0 : centralizedManagerPreloadData2.hashCode())) * 961;
        rc2 persistentCacheEventData2 = this.persistentCacheEventData;
        int result25 = (result24 + (persistentCacheEventData2 == null ? 0 : persistentCacheEventData2.hashCode())) * 31;
        Integer liveWebViewCount2 = this.liveWebViewCount;
        int result26 = (result25 + (liveWebViewCount2 == null ? 0 : liveWebViewCount2.hashCode())) * 31;
        int i5 = this.contentProviderType;
        // A contentProviderType of 0, its starting value, adds 0 instead of going through
        // ordinalOf.
        int result27 = (result26 + (i5 != 0 ? StringBuilders.ordinalOf(i5) : 0)) * 31;
        int a1 = MapFactory.mixInt(this.previousAppExitReason, result27);
        // The last field is added with no further multiply, which ends the chain. For the starting
        // value -1, Integer.hashCode(-1) is -1, so a fresh instance returns a1 - 1.
        return Integer.hashCode(this.previousAppExitSignal) + a1;
    }

    /**
     * Prints every field in declaration order as name=value inside PerTraceMeta(...), decoding the
     * three int codes into names and printing null for the three fieldless slots. A fresh instance
     * shows gmsgName=null, processState=PROCESS_STATE_UNKNOWN and contentProviderType=null.
     */
    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("PerTraceMeta(id=");
        sb.append(this.id);
        sb.append(", traceMetaSet=");
        sb.append(this.traceMetaSet);
        sb.append(", cuiName=");
        sb.append(this.cuiName);
        sb.append(", tags=");
        sb.append(this.tags);
        sb.append(", rootTraceId=");
        sb.append(this.rootTraceId);
        sb.append(", parentTraceId=");
        sb.append(this.parentTraceId);
        sb.append(", traceDepth=");
        sb.append(this.traceDepth);
        sb.append(", startTimeMillis=");
        sb.append(this.startTimeMillis);
        sb.append(", timeSinceSdkInitStartMillis=");
        sb.append(this.timeSinceSdkInitStartMillis);
        sb.append(", timeSinceSdkInitCompleteMillis=");
        sb.append(this.timeSinceSdkInitCompleteMillis);
        sb.append(", useAsyncAndroidTrace=");
        sb.append(this.useAsyncAndroidTrace);
        sb.append(", gmsgName=");
        int i = this.gmsgName;
        // Codes 1 to 56 map to GMSG_ names and 57 maps to UNRECOGNIZED. The starting value 0, and
        // anything else outside 1 to 57, hits default and prints the text null, the same text a
        // null reference would give.
        switch (i) {
            case 1:
                str = "GMSG_NAME_UNKNOWN";
                break;
            case 2:
                str = "GMSG_NAME_SDK_CORE_LOADED";
                break;
            case 3:
                str = "GMSG_NAME_RESULT";
                break;
            case 4:
                str = "GMSG_NAME_OPEN";
                break;
            case 5:
                str = "GMSG_NAME_CLICK";
                break;
            case 6:
                str = "GMSG_NAME_HTTP_TRACK";
                break;
            case 7:
                str = "GMSG_NAME_REFRESH";
                break;
            case 8:
                str = "GMSG_DELAY_PAGE_LOADED";
                break;
            case 9:
                str = "GMSG_DELAY_PAGE_CLOSED";
                break;
            case 10:
                str = "GMSG_VIDEO_METADATA";
                break;
            case 11:
                str = "GMSG_VIDEO";
                break;
            case 12:
                str = "GMSG_UPDATE_CONSENT_ALLOWLIST";
                break;
            case 13:
                str = "GMSG_APP_EVENT";
                break;
            case 14:
                str = "GMSG_TOUCH_EVENT";
                break;
            case 15:
                str = "GMSG_INTERSTITIAL_PROPERTIES";
                break;
            case 16:
                str = "GMSG_CUSTOM_CLOSE";
                break;
            case 17:
                str = "GMSG_CLOSE";
                break;
            case 18:
                str = "GMSG_BACK_BUTTON";
                break;
            case 19:
                str = "GMSG_REWARD";
                break;
            case 20:
                str = "GMSG_AD_METADATA_CHANGED";
                break;
            case 21:
                str = "GMSG_INSTRUMENT";
                break;
            case 22:
                str = "GMSG_CAN_OPEN_URLS";
                break;
            case 23:
                str = "GMSG_H5";
                break;
            case 24:
                str = "GMSG_VIEW_LOCATION";
                break;
            case 25:
                str = "GMSG_MRAID_LOADED";
                break;
            case 26:
                str = "GMSG_MRAID";
                break;
            case 27:
                str = "GMSG_RESET_PAID";
                break;
            case 28:
                str = "GMSG_SET_PAIDV2_PERSONALIZATION_ENABLED";
                break;
            case 29:
                str = "GMSG_LOG";
                break;
            case 30:
                str = "GMSG_NATIVE_IMPRESSION";
                break;
            case 31:
                str = "GMSG_TRACK_ACTIVE_VIEW_UNIT";
                break;
            case 32:
                str = "GMSG_UNTRACK_ACTIVE_VIEW_UNIT";
                break;
            case 33:
                str = "GMSG_CAN_OPEN_INTENTS";
                break;
            case 34:
                str = "GMSG_CAN_OPEN_APP";
                break;
            case 35:
                str = "GMSG_CUSTOM_CLICK";
                break;
            case 36:
                str = "GMSG_NATIVE_CLICK_RECORDED";
                break;
            case 37:
                str = "GMSG_NATIVE_AD_VIEW_SIGNALS";
                break;
            case 38:
                str = "GMSG_NATIVE_CLICK_META";
                break;
            case 39:
                str = "GMSG_NATIVE_VIDEO_CLICKED";
                break;
            case 40:
                str = "GMSG_INSPECTOR_SET_APPLICATION_STATE";
                break;
            case 41:
                str = "GMSG_INSPECTOR_SINGLE_AD_SOURCE_TEST";
                break;
            case 42:
                str = "GMSG_INSPECTOR_UI_STORAGE";
                break;
            case 43:
                str = "GMSG_SHARE_SHEET";
                break;
            case 44:
                str = "GMSG_OUT_OF_CONTEXT_TESTING";
                break;
            case 45:
                str = "GMSG_HIDE_OVERLAY";
                break;
            case 46:
                str = "GMSG_SHOW_OVERLAY";
                break;
            case 47:
                str = "GMSG_LOAD_OVERLAY_HTML";
                break;
            case 48:
                str = "GMSG_SEND_MESSAGE_TO_NATIVE_JS";
                break;
            case 49:
                str = "GMSG_LOG_SCION_EVENT";
                break;
            case 50:
                str = "GMSG_HIDE_VALIDATOR_OVERLAY";
                break;
            case 51:
                str = "GMSG_LOAD_NATIVE_AD_POLICY_VIOLATIONS";
                break;
            case 52:
                str = "GMSG_SHOW_VALIDATOR_OVERLAY";
                break;
            case 53:
                str = "GMSG_IN_MEMORY_SDK_CORE_DATA";
                break;
            case 54:
                str = "GMSG_PERSISTENT_SDK_CORE_DATA";
                break;
            case 55:
                str = "GMSG_FLUID_HEIGHT";
                break;
            case 56:
                str = "GMSG_NATIVE_IMPRESSION_FLOW_CONTROL";
                break;
            case 57:
                str = "UNRECOGNIZED";
                break;
            default:
                str = "null";
                break;
        }
        sb.append(str);
        sb.append(", isSuccess=");
        sb.append(this.isSuccess);
        sb.append(", exception=");
        sb.append(this.exception);
        sb.append(", causingException=");
        sb.append(this.causingException);
        // MapBuilder.appendPairs takes the latency and cpuTime labels with their
        // DurationValue.format text in one call, keeping the same order as the plain appends
        // around it.
        MapBuilder.appendPairs(sb, ", latency=", DurationValue.format(this.latency), ", cpuTime=", DurationValue.format(this.cpuTime));
        sb.append(", childCpuTime=");
        sb.append(DurationValue.format(this.childCpuTime));
        sb.append(", errorMessages=");
        sb.append(this.errorMessages);
        sb.append(", signalMeta=");
        sb.append(this.signalMeta);
        sb.append(", scarCacheEvictionData=");
        sb.append(this.scarCacheEvictionData);
        // h5Data has no backing field and always prints null, matching the 961 step after
        // scarCacheEvictionData in hashCode.
        sb.append(", h5Data=");
        sb.append((Object) null);
        sb.append(", mraidData=");
        sb.append(this.mraidData);
        sb.append(", processState=");
        int i2 = this.processState;
        // Nested ternary: 1 UNKNOWN, 2 FOREGROUND, 3 BACKGROUND, 4 UNRECOGNIZED, and any other
        // value prints null.
        sb.append(i2 != 1 ? i2 != 2 ? i2 != 3 ? i2 != 4 ? "null" : "UNRECOGNIZED" : "PROCESS_STATE_BACKGROUND" : "PROCESS_STATE_FOREGROUND" : "PROCESS_STATE_UNKNOWN");
        sb.append(", jsEngineData=");
        sb.append(this.jsEngineData);
        sb.append(", cronetProvider=");
        sb.append(this.cronetProvider);
        sb.append(", customTabsNavigationEvent=");
        sb.append(this.customTabsNavigationEvent);
        sb.append(", signalCacheData=");
        sb.append(this.signalCacheData);
        // Like h5Data, preloadData and, further down, swipeableInterstitialSettleData have no
        // field and always print null.
        sb.append(", preloadData=");
        sb.append((Object) null);
        sb.append(", hasNetworkConnectivity=");
        sb.append(this.hasNetworkConnectivity);
        sb.append(", networkType=");
        sb.append(this.networkType);
        sb.append(", networkTypeCoarse=");
        sb.append(this.networkTypeCoarse);
        sb.append(", webViewData=");
        sb.append(this.webViewData);
        sb.append(", postClickLifecycleMonitoringData=");
        sb.append(this.postClickLifecycleMonitoringData);
        sb.append(", hsdpServiceData=");
        sb.append(this.hsdpServiceData);
        sb.append(", installReferrerDetails=");
        sb.append(this.installReferrerDetails);
        sb.append(", adapterInitializationData=");
        sb.append(this.adapterInitializationData);
        sb.append(", centralizedManagerPreloadData=");
        sb.append(this.centralizedManagerPreloadData);
        sb.append(", swipeableInterstitialSettleData=");
        sb.append((Object) null);
        sb.append(", persistentCacheEventData=");
        sb.append(this.persistentCacheEventData);
        sb.append(", liveWebViewCount=");
        sb.append(this.liveWebViewCount);
        sb.append(", contentProviderType=");
        int i3 = this.contentProviderType;
        // 1 NONE, 2 EARLY_INIT, 3 EARLY_INIT_WITH_WEBVIEW, 4 UNRECOGNIZED; the starting value 0
        // falls through to null.
        sb.append(i3 != 1 ? i3 != 2 ? i3 != 3 ? i3 != 4 ? "null" : "UNRECOGNIZED" : "CONTENT_PROVIDER_TYPE_EARLY_INIT_WITH_WEBVIEW" : "CONTENT_PROVIDER_TYPE_EARLY_INIT" : "CONTENT_PROVIDER_TYPE_NONE");
        sb.append(", previousAppExitReason=");
        sb.append(this.previousAppExitReason);
        sb.append(", previousAppExitSignal=");
        sb.append(this.previousAppExitSignal);
        sb.append(')');
        return sb.toString();
    }
}
