/*
 * Derives a cache key string for an ad request from its targeting parameters. computeCacheKey
 * opens a trace and builds a denylist from config flags through buildRequestFilter. It then fills
 * one LinkedHashMap through addDeviceParams, addRequestParams and the native or banner step,
 * skipping denylisted names and empty values. Entries are sorted, each value is normalised by
 * sanitizeValue so that element order inside collections does not matter, and the resulting key
 * and value pairs are hashed into a decimal string. Failures are recorded on the trace and
 * rethrown, either unchanged or wrapped according to their type.
 */
package dramerex;

import android.os.Bundle;

import app.core.AdRequestHolder;
import common.ArrayUtils;
import common.BannerRequest;
import common.ChildDirectedTag;
import common.Closeables;
import common.CollectionUtils;
import app.core.ConstantMapper;
import common.EmptyLists;
import common.IterableUtils;
import common.KeyExtractor;
import common.ListAppender;
import common.ListFactory;
import common.Lists;
import common.MapCapacity;
import common.NativeRequest;
import app.core.PackageFilter;
import common.PassThroughException;
import dramerex.ProtoWriter;
import common.RequestFilter;
import common.RequestFilterMap;
import common.UnderAgeTag;
import common.WrappableException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

/**
 * Only computeCacheKey, buildRequestFilter and addDeviceParams use instance state; the other
 * helpers are static and work only on their arguments.
 */
public final class CacheKeyBuilder {
    /**
     * Source of the denylist flag values read in buildRequestFilter.
     */
    public final ProtoWriter configStore;
    /**
     * Supplies the PackageFilter whose fields become device-level parameters.
     */
    public final ClockProvider requestConfigProvider;

    public CacheKeyBuilder(ProtoWriter configStore, ClockProvider requestConfigProvider) {
        this.configStore = configStore;
        this.requestConfigProvider = requestConfigProvider;
    }

    /**
     * Requests whose non-denylisted, non-empty parameters match after normalisation get the same
     * string. For example, when the flag lookup falls back to its default list, two requests that
     * differ only in customTargeting share a key, because customTargeting is on that list.
     */
    public final String computeCacheKey(AdRequestHolder adRequest) {
        try {
            WeakHashMap traces = TraceManager.traces;
            // The trace is closed after success below, and through Closeables.closeFinally when
            // anything is thrown.
            AdLoadErrorHandler trace = TraceManager.startTrace(CuiName.CUI_NAME_PERSISTENT_CACHE_KEY_GENERATE, EmptyLists.EMPTY, true);
            String history;
            try {
                LinkedHashMap params = new LinkedHashMap();
                // The filter is built first because each add step consults it before inserting
                // anything.
                RequestFilter filter = buildRequestFilter(adRequest);
                addDeviceParams(params, filter);
                addRequestParams(adRequest, params, filter);
                // Only one type-specific step runs, and the native check comes first, so native
                // and banner fields never mix in one map.
                if (adRequest instanceof NativeRequest) {
                    addNativeParams((NativeRequest) adRequest, params, filter);
                } else if (adRequest instanceof BannerRequest) {
                    addBannerParams((BannerRequest) adRequest, params, filter);
                }
                // Sorting the entries makes the result independent of the order in which the steps
                // above inserted them.
                Iterable sortedBy = CollectionUtils.sortedBy((Collection) params.entrySet(), new KeyExtractor(16));
                ArrayList result = new ArrayList();
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedBy) {
                    // Each entry becomes a two-element list of its key and normalised value,
                    // appended to result.
                    ListAppender.append(ListFactory.asList(new Object[]{entry.getKey(), CacheKeyBuilder.sanitizeValue(entry.getValue())}), result);
                }
                // Arrays.hashCode combines the content-based hash codes of the pair lists into one
                // int. It is rendered in decimal, so it may begin with a minus sign, and it is a
                // 32-bit hash, not a unique encoding.
                history = String.valueOf(Arrays.hashCode(result.toArray(new Object[0])));
            } catch (Throwable th) {
                try {
                    // Every failure is first recorded on the trace, and a PassThroughException
                    // then leaves unchanged before any report is made.
                    trace.recordError(th);
                    if (th instanceof PassThroughException) {
                        throw th;
                    }
                    // Only failures that are not PassThroughException, WrappableException or
                    // CancellationException reach reportError; AdsSdkException is among those
                    // reported.
                    if (!(th instanceof WrappableException) && !(th instanceof CancellationException)) {
                        trace.reportError(th);
                    }
                    // WrappableException and CancellationException are rewrapped by type,
                    // AdsSdkException passes on as is, and anything else becomes
                    // UnexpectedException.
                    if (th instanceof WrappableException) {
                        throw new WrappedFailureException((WrappableException) th);
                    }
                    if (th instanceof CancellationException) {
                        throw new WrappedCancellationException((CancellationException) th);
                    }
                    if (th instanceof AdsSdkException) {
                        throw th;
                    }
                    throw new UnexpectedException(th);
                } catch (Throwable closeCause) {
                    try {
                        throw closeCause;
                    } finally {
                        Closeables.closeFinally(trace, closeCause);
                    }
                }
            }
            // Close on the success path only; failures were already closed in the finally above.
            trace.close();
            return history;
        } catch (Throwable undeclared) {
            // Rethrows any throwable, checked ones included, unchanged through sneakyThrow, which
            // spares this method a throws clause for the rethrow of th.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Adds the entries that do not come from the request: two fixed tag constants and three fields
     * of the package filter. Each is kept only if its name is not denylisted and isEmptyValue
     * rejects it.
     */
    public final void addDeviceParams(LinkedHashMap $this$addDeviceParams, RequestFilter filter) {
        Object value;
        PackageFilter requestConfig = this.requestConfigProvider.getPackageFilter();

        RequestFilterMap filters = filter.filters;
        // These tag values are constants, not request data, so whether the keys appear depends
        // only on the denylist and on isEmptyValue of those constants.
        if (!filters.containsKey("tagForChildDirectedTreatment") && !CacheKeyBuilder.isEmptyValue(value = ChildDirectedTag.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)) {
            $this$addDeviceParams.put("tagForChildDirectedTreatment", value);
        }
        if (!filters.containsKey("tagForUnderAgeOfConsent") && !CacheKeyBuilder.isEmptyValue(value = UnderAgeTag.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)) {
            $this$addDeviceParams.put("tagForUnderAgeOfConsent", value);
        }
        // Keys follow the code, not the field names: settings is stored as maxAdContentRating,
        // packages as testDeviceIds, and handler as publisherPrivacyPersonalizationState.
        if (!filters.containsKey("maxAdContentRating") && !CacheKeyBuilder.isEmptyValue(value = requestConfig.settings)) {
            $this$addDeviceParams.put("maxAdContentRating", value);
        }
        if (!filters.containsKey("testDeviceIds") && !CacheKeyBuilder.isEmptyValue(value = requestConfig.packages)) {
            $this$addDeviceParams.put("testDeviceIds", value);
        }
        if (!filters.containsKey("publisherPrivacyPersonalizationState") && !CacheKeyBuilder.isEmptyValue(value = requestConfig.handler)) {
            $this$addDeviceParams.put("publisherPrivacyPersonalizationState", value);
        }
        filters.containsKey("ageRestrictedTreatmentInternal");
    }

    /**
     * Builds the set of parameter names to leave out of the key, from config flags.
     */
    public final RequestFilter buildRequestFilter(AdRequestHolder adRequest) {
        RequestFilter requestFilter = new RequestFilter();
        ConfigSource configSource = this.configStore;

        // Five names are passed as the lookup default for the shared denylist. The native or
        // banner list, which defaults to empty, is added on top, so the final filter is the union
        // of both lists.
        requestFilter.addAll((List) configSource.lookup("gads:pc:ad_request:cache_key_param_denylist", ListFactory.asList(new String[]{"categoryExclusions", "contentUrl", "customTargeting", "googleExtrasBundle", "adSourceExtrasBundles"}), FlagKeys.DEFAULT));
        if (adRequest instanceof NativeRequest) {
            requestFilter.addAll((List) configSource.lookup("gads:pc:native_ad_request:cache_key_param_denylist", EmptyLists.EMPTY, FlagKeys.DEFAULT));
        } else if (adRequest instanceof BannerRequest) {
            requestFilter.addAll((List) configSource.lookup("gads:pc:banner_ad_request:cache_key_param_denylist", EmptyLists.EMPTY, FlagKeys.DEFAULT));
        }
        // Freeze the denylist; an empty one is replaced by the shared empty filter.
        RequestFilterMap filters = requestFilter.filters;
        filters.checkMutable();
        filters.readOnly = true;
        if (filters.size > 0) {
            return requestFilter;
        }
        return RequestFilter.EMPTY;
    }

    /**
     * Adds fields common to every request. Each name is checked against the denylist before its
     * value is read, and empty values are dropped.
     */
    public static void addRequestParams(AdRequestHolder adRequest, LinkedHashMap params, RequestFilter requestFilter) {
        Object value;
        if (!requestFilter.filters.containsKey("")) {
            Object value2 = adRequest.tag;
            if (!CacheKeyBuilder.isEmptyValue(value2)) {
                String str = "";
                params.put(str, value2);
            }
        }
        if (!requestFilter.filters.containsKey("categoryExclusions") && !CacheKeyBuilder.isEmptyValue(value = adRequest.categoryExclusions)) {
            params.put("categoryExclusions", value);
        }
        if (!requestFilter.filters.containsKey("contentUrl") && !CacheKeyBuilder.isEmptyValue(value = adRequest.contentUrl)) {
            params.put("contentUrl", value);
        }
        if (!requestFilter.filters.containsKey("customTargeting") && !CacheKeyBuilder.isEmptyValue(value = adRequest.customTargeting)) {
            params.put("customTargeting", value);
        }
        // The bundle is flattened into dotted keys, and the denylist is consulted for each inner
        // key inside addBundleParams.
        addBundleParams("googleExtrasBundle", adRequest.googleExtrasBundle, params, requestFilter);
        if (!requestFilter.filters.containsKey("keywords") && !CacheKeyBuilder.isEmptyValue(value = adRequest.keywords)) {
            params.put("keywords", value);
        }
        if (!requestFilter.filters.containsKey("neighboringContentUrls") && !CacheKeyBuilder.isEmptyValue(value = adRequest.neighboringContentUrls)) {
            params.put("neighboringContentUrls", value);
        }
        if (!requestFilter.filters.containsKey("adSourceExtrasBundles")) {
            // Each ad source entry is flattened under its own prefix: name X with bundle {a=1,
            // b=""} yields adSourceExtrasBundles.X.a=1 and drops the empty b. The map and its
            // bundles must be non-null, since entrySet and keySet are called on them.
            for (Map.Entry entry : (Set<Map.Entry>) adRequest.adSourceExtrasBundles.entrySet()) {
                String str = "adSourceExtrasBundles." + (String) entry.getKey();
                Bundle bundle = (Bundle) entry.getValue();
                addBundleParams(str, bundle, params, requestFilter);
            }
        }
        if (!requestFilter.filters.containsKey("publisherProvidedId") && !CacheKeyBuilder.isEmptyValue(value = adRequest.publisherProvidedId)) {
            params.put("publisherProvidedId", value);
        }
        requestFilter.filters.containsKey("requestAgent");
        // A constant 0L and Boolean.FALSE are not empty according to isEmptyValue, so placementId
        // and skipUninitializedAdapters are added unless denylisted.
        if (!requestFilter.filters.containsKey("placementId") && !CacheKeyBuilder.isEmptyValue(value = Long.valueOf(0L))) {
            params.put("placementId", value);
        }
        if (!requestFilter.filters.containsKey("skipUninitializedAdapters") && !CacheKeyBuilder.isEmptyValue(value = Boolean.FALSE)) {
            params.put("skipUninitializedAdapters", value);
        }
    }

    /**
     * Adds native-only options. adSize, adSizes, videoOptions and manualImpressionRequested share
     * their names with the banner step, which does not run for the same request.
     */
    public static void addNativeParams(NativeRequest adSourceExtrasRequest, LinkedHashMap params, RequestFilter requestFilter) {
        Object value;
        if (!requestFilter.filters.containsKey("nativeAdTypes") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.nativeAdTypes)) {
            params.put("nativeAdTypes", value);
        }
        if (!requestFilter.filters.containsKey("customFormatIds") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.customFormatIds)) {
            params.put("customFormatIds", value);
        }
        if (!requestFilter.filters.containsKey("isImageLoadingDisabled") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.isImageLoadingDisabled)) {
            params.put("isImageLoadingDisabled", value);
        }
        if (!requestFilter.filters.containsKey("mediaAspectRatio") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.mediaAspectRatio)) {
            params.put("mediaAspectRatio", value);
        }
        if (!requestFilter.filters.containsKey("adChoicesPlacement") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.adChoicesPlacement)) {
            params.put("adChoicesPlacement", value);
        }
        if (!requestFilter.filters.containsKey("videoOptions") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.videoOptions)) {
            params.put("videoOptions", value);
        }
        if (!requestFilter.filters.containsKey("customClickGestureDirection") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.customClickGestureDirection)) {
            params.put("customClickGestureDirection", value);
        }
        if (!requestFilter.filters.containsKey("customClickGestureAllowTaps") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.customClickGestureAllowTaps)) {
            params.put("customClickGestureAllowTaps", value);
        }
        if (!requestFilter.filters.containsKey("customMuteThisAdRequested") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.customMuteThisAdRequested)) {
            params.put("customMuteThisAdRequested", value);
        }
        if (!requestFilter.filters.containsKey("adSize") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.adSize)) {
            params.put("adSize", value);
        }
        if (!requestFilter.filters.containsKey("adSizes") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.adSizes)) {
            params.put("adSizes", value);
        }
        if (!requestFilter.filters.containsKey("manualImpressionRequested") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.manualImpressionRequested)) {
            params.put("manualImpressionRequested", value);
        }
        if (!requestFilter.filters.containsKey("adPersistenceEnabled") && !CacheKeyBuilder.isEmptyValue(value = adSourceExtrasRequest.adPersistenceEnabled)) {
            params.put("adPersistenceEnabled", value);
        }
    }

    /**
     * Banner counterpart of addNativeParams over four fields, with the same denylist and emptiness
     * checks.
     */
    public static void addBannerParams(BannerRequest request, LinkedHashMap params, RequestFilter requestFilter) {
        Object value;
        if (!requestFilter.filters.containsKey("adSize") && !CacheKeyBuilder.isEmptyValue(value = request.adSize)) {
            params.put("adSize", value);
        }
        if (!requestFilter.filters.containsKey("adSizes") && !CacheKeyBuilder.isEmptyValue(value = request.adSizes)) {
            params.put("adSizes", value);
        }
        if (!requestFilter.filters.containsKey("videoOptions") && !CacheKeyBuilder.isEmptyValue(value = request.videoOptions)) {
            params.put("videoOptions", value);
        }
        if (!requestFilter.filters.containsKey("manualImpressionRequested") && !CacheKeyBuilder.isEmptyValue(value = request.manualImpressionRequested)) {
            params.put("manualImpressionRequested", value);
        }
    }

    /**
     * Recursively flattens a bundle into params under prefix.key names.
     */
    public static void addBundleParams(String prefix, Bundle bundle, LinkedHashMap params, RequestFilter requestFilter) {
        Object value;
        for (String key : bundle.keySet()) {
            // The filter is matched on the bare inner key, not the dotted path. A denylisted name
            // is therefore dropped at any depth, and a denylisted nested bundle drops its whole
            // subtree.
            if (requestFilter.filters.containsKey(key)) continue;
            value = bundle.get(key);
            if (value instanceof Bundle) {
                // A nested bundle adds no entry of its own: only its non-empty leaves land under
                // the nested prefix, and an empty nested bundle contributes nothing.
                addBundleParams(ConstantMapper.concat3(prefix, ".", key), (Bundle) value, params, requestFilter);
                continue;
            }
            if (CacheKeyBuilder.isEmptyValue(value)) continue;
            // Example: prefix googleExtrasBundle and key k holding 7 put googleExtrasBundle.k
            // mapped to 7. A later put under the same name overwrites the earlier value.
            params.put(prefix + "." + key, value);
        }
    }

    /**
     * Counts null, zero-length strings, and empty collections, maps, bundles and arrays of any
     * element type as empty. All other values count as present, including 0, false and enum
     * constants.
     */
    public static boolean isEmptyValue(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return ((String) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof Bundle) {
            return ((Bundle) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        if (obj instanceof int[]) {
            return ((int[]) obj).length == 0;
        }
        if (obj instanceof long[]) {
            return ((long[]) obj).length == 0;
        }
        if (obj instanceof byte[]) {
            return ((byte[]) obj).length == 0;
        }
        if (obj instanceof short[]) {
            return ((short[]) obj).length == 0;
        }
        if (obj instanceof float[]) {
            return ((float[]) obj).length == 0;
        }
        if (obj instanceof double[]) {
            return ((double[]) obj).length == 0;
        }
        if (obj instanceof boolean[]) {
            return ((boolean[]) obj).length == 0;
        }
        if (obj instanceof char[]) {
            return ((char[]) obj).length == 0;
        }
        return false;
    }

    // Turns arrays, collections, maps and enums into a sorted, order-independent form for hashing.
    public static Object sanitizeValue(Object obj) {
        // Each branch runs at most one loop over index and then returns, so every loop starts from
        // zero.
        int index = 0;
        // Primitive arrays are boxed and sorted ascending, so {3, 1, 2} becomes [1, 2, 3] and
        // element order no longer affects the hash.
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            Byte[] boxed = new Byte[bytes.length];
            for (; index < bytes.length; index++) {
                boxed[index] = bytes[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        if (obj instanceof short[]) {
            short[] shorts = (short[]) obj;
            Short[] boxed = new Short[shorts.length];
            for (; index < shorts.length; index++) {
                boxed[index] = shorts[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        if (obj instanceof int[]) {
            int[] ints = (int[]) obj;
            Integer[] boxed = new Integer[ints.length];
            for (; index < ints.length; index++) {
                boxed[index] = ints[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        if (obj instanceof long[]) {
            long[] longs = (long[]) obj;
            Long[] boxed = new Long[longs.length];
            for (; index < longs.length; index++) {
                boxed[index] = longs[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        if (obj instanceof float[]) {
            float[] floats = (float[]) obj;
            Float[] boxed = new Float[floats.length];
            for (; index < floats.length; index++) {
                boxed[index] = floats[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        if (obj instanceof double[]) {
            double[] doubles = (double[]) obj;
            Double[] boxed = new Double[doubles.length];
            for (; index < doubles.length; index++) {
                boxed[index] = doubles[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        // Boolean arrays take a separate path: arrays with no element, one element or more are
        // turned into a list three different ways, then ordered with KeyExtractor(10).
        if (obj instanceof boolean[]) {
            boolean[] booleans = (boolean[]) obj;
            int length = booleans.length;
            List list;
            if (length != 0) {
                if (length != 1) {
                    ArrayList boxed = new ArrayList(booleans.length);
                    list = boxed;
                    for (; index < booleans.length; index++) {
                        boxed.add(Boolean.valueOf(booleans[index]));
                    }
                } else {
                    list = Lists.listOf(booleans[0]);
                }
            } else {
                list = EmptyLists.EMPTY;
            }
            return CollectionUtils.sortedBy((Collection) list, new KeyExtractor(10));
        }
        if (obj instanceof char[]) {
            char[] chars = (char[]) obj;
            Character[] boxed = new Character[chars.length];
            for (; index < chars.length; index++) {
                boxed[index] = chars[index];
            }
            ArrayUtils.sort((Comparable[]) boxed);
            return CollectionUtils.toList(Arrays.asList(boxed));
        }
        // Object arrays, lists and sets are first normalised element by element, so nested arrays
        // and enums inside them are converted too, and then sorted; [b, a] and [a, b] give the
        // same result.
        if (obj instanceof Object[]) {
            Object[] objects = (Object[]) obj;
            ArrayList items = new ArrayList(objects.length);
            for (; index < objects.length; index++) {
                items.add(sanitizeValue(objects[index]));
            }
            return CollectionUtils.sortedBy(items, new KeyExtractor(11));
        }
        if (obj instanceof List) {
            Iterable iterable = (Iterable) obj;
            ArrayList items = new ArrayList(IterableUtils.collectionSizeOrDefault(iterable));
            for (Object item : iterable) {
                items.add(sanitizeValue(item));
            }
            return CollectionUtils.sortedBy(items, new KeyExtractor(13));
        }
        if (obj instanceof Set) {
            Iterable iterable = (Iterable) obj;
            ArrayList items = new ArrayList(IterableUtils.collectionSizeOrDefault(iterable));
            for (Object item : iterable) {
                items.add(sanitizeValue(item));
            }
            return CollectionUtils.sortedBy(items, new KeyExtractor(14));
        }
        // Only map values are normalised and keys stay as they are. The entries are sorted and
        // copied into a LinkedHashMap, which keeps that sorted order.
        if (obj instanceof Map) {
            Iterable entries = CollectionUtils.sortedBy((Collection) ((Map) obj).entrySet(), new KeyExtractor(15));
            int capacity = MapCapacity.mapCapacity(IterableUtils.collectionSizeOrDefault(entries));
            // The map starts with room for at least 16 entries, whatever MapCapacity returns.
            Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                map.put(entry.getKey(), sanitizeValue(entry.getValue()));
            }
            return map;
        }
        // Enums are replaced by their name because Enum.hashCode is identity-based and can differ
        // between process runs, which would change the key. Other values pass through unchanged.
        return obj instanceof Enum ? ((Enum) obj).name() : obj;
    }

    /**
     * The unchecked cast to T is erased, so any throwable, checked or not, is thrown without a
     * throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
