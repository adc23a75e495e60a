/*
 * Builds the request objects an ad loader hands to an adapter, drawing on the ad configuration,
 * the common unit configuration and the request parameters held by the superclass. innerAdUnitId
 * must be assigned before createAdRequest or prepareRequests runs, since both throw through
 * FileFactory.throwNullParameter when it is null. prepareRequests fills the shared requests holder
 * with an AdRequest and a LoaderConfig. getRequestExtras builds a separate Bundle from the
 * caller's extras and the server adapter data, and hasPubId checks that adapter data for a
 * non-empty "pubid".
 */
package dramerex;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import core.AdRequest;
import app.core.AdRequestHolder;
import app.core.AdRequestParams;
import app.core.AppUtils;
import core.CollectionUtils;
import app.core.ContextHolder;
import core.Durations;
import app.core.FileFactory;
import core.KeyValue;
import core.LoaderConfig;
import core.MapUtils;
import core.SignalConfig;
import app.core.SysFs;
import core.TimeUnits;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public abstract class BaseAdLoader extends AbstractAdRequest {
    /**
     * Unit id copied into every AdRequestHolder and AdRequest built here; it stays null until
     * assigned, and while null both builders throw.
     */
    public String innerAdUnitId;
    /**
     * Final, so the same holder is reused: each prepareRequests call overwrites its loader and
     * config.
     */
    public final LoaderHolder requests = new LoaderHolder();

    /**
     * Each reference argument goes through Objects.requireNonNull, so a null fails here with
     * NullPointerException before the superclass sees it; the long and int are passed unchecked.
     */
    public BaseAdLoader(TraceMetaSet traceMetaSet, AdRequestParams adRequestParams, AdFormat2 adFormat2, long j, int i, AdConfiguration adConfiguration, CommonConfiguration commonConfiguration, ServerTransaction serverTransaction, String str, SequenceCounter sequenceCounter) {
        super((TraceMetaSet) Objects.requireNonNull(traceMetaSet), (AdRequestParams) Objects.requireNonNull(adRequestParams), (AdFormat2) Objects.requireNonNull(adFormat2), j, i, (AdConfiguration) Objects.requireNonNull(adConfiguration), (CommonConfiguration) Objects.requireNonNull(commonConfiguration), (ServerTransaction) Objects.requireNonNull(serverTransaction), (String) Objects.requireNonNull(str), (SequenceCounter) Objects.requireNonNull(sequenceCounter));
    }

    /**
     * Pairs the unit id with the listener's request id, format name, placement, page and content
     * URLs and user agent; the given bundle and map are passed on as they are.
     */
    public final AdRequestHolder createAdRequest(Bundle bundle, LinkedHashMap linkedHashMap) {
        String str = this.innerAdUnitId;
        if (str == null) {
            FileFactory.throwNullParameter("innerAdUnitId");
            // Reached only if throwNullParameter returns without throwing.
            throw null;
        }
        AdRequestParams adRequestParams = this.listener;
        adRequestParams.getClass();
        return new AdRequestHolder(str, adRequestParams.adRequestId, adRequestParams.adFormatName, adRequestParams.placementId, bundle, adRequestParams.pageUrl, adRequestParams.contentUrl, linkedHashMap, adRequestParams.userAgent);
    }

    /**
     * A missing key, a wrong value type or a null string all land in the catch and count as empty,
     * as does a null adapterData, so this returns false instead of throwing.
     */
    @Override
    public final boolean hasPubId() {
        String str;
        ContextHolder contextHolder = this.adConfig.adapterData;
        if (contextHolder != null) {
            try {
                str = contextHolder.get("pubid").asString();
                str.getClass();
            } catch (Exception e) {
                str = "";
            }
        } else {
            str = "";
        }
        return str.length() > 0;
    }

    /**
     * Works on a copy, so the puts below never touch the listener's bundle. On API 26 and later
     * deepCopy also copies nested bundles; older versions use the shallow Bundle copy constructor.
     * A null source gives an empty Bundle.
     */
    public final Bundle getRequestExtras() {
        AdRequestParams adRequestParams = this.listener;
        adRequestParams.getClass();
        Bundle bundle;
        if (AppUtils.class.equals(AppUtils.class)) {
            bundle = adRequestParams.extras;
        } else {
            bundle = (Bundle) adRequestParams.adapterExtras.get(AppUtils.class.getName());
        }
        // The server values come from adapterData converted by AdRequestBuilder.toBundle; its
        // "adJson" entry is copied across only when non-empty.
        BaseBundle serverBundle = AdRequestBuilder.toBundle(this.adConfig.adapterData);
        Bundle requestExtras;
        if (Build.VERSION.SDK_INT >= 26) {
            requestExtras = bundle != null ? bundle.deepCopy() : null;
            if (requestExtras == null) {
                requestExtras = new Bundle();
            }
        } else {
            requestExtras = bundle != null ? new Bundle(bundle) : new Bundle();
        }
        // A copy whose "_newBundle" flag is true gets wrapped in one more Bundle copy before the
        // puts.
        if (requestExtras.getBoolean("_newBundle")) {
            requestExtras = new Bundle(requestExtras);
        }
        requestExtras.putInt("", 1);
        requestExtras.putString("", serverBundle.getString(""));
        if (!TextUtils.isEmpty(serverBundle.getString("adJson"))) {
            requestExtras.putString("", serverBundle.getString("adJson"));
        }
        // The returned extras always carry "_noRefresh" set to true.
        requestExtras.putBoolean("_noRefresh", true);
        return requestExtras;
    }

    public final void prepareRequests() {
        String str = this.innerAdUnitId;
        if (str == null) {
            FileFactory.throwNullParameter("innerAdUnitId");
            throw null;
        }
        AdConfiguration adConfiguration = this.adConfig;
        String adSourceName = adConfiguration.adSourceName;
        ArrayList clickUrls = adConfiguration.clickUrls;
        // Each of the seven tracking lists below is converted from Uri to String in the same way,
        // keeping order and duplicates; collectionSizeOrDefault sizes the target list.
        ArrayList clickUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(clickUrls));
        int size = clickUrls.size();
        int i = 0;
        while (i < size) {
            Object obj = clickUrls.get(i);
            i++;
            // getClass on the result fails fast with NullPointerException if toString returns
            // null.
            String url = ((Uri) obj).toString();
            url.getClass();
            clickUrlStrings.add(url);
        }
        ArrayList impressionUrls = adConfiguration.impressionUrls;
        ArrayList impressionUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(impressionUrls));
        int size2 = impressionUrls.size();
        int i2 = 0;
        while (i2 < size2) {
            Object obj = impressionUrls.get(i2);
            i2++;
            String url = ((Uri) obj).toString();
            url.getClass();
            impressionUrlStrings.add(url);
        }
        ArrayList manualTrackingUrls = adConfiguration.manualTrackingUrls;
        ArrayList manualTrackingUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(manualTrackingUrls));
        int size3 = manualTrackingUrls.size();
        int i3 = 0;
        while (i3 < size3) {
            Object obj = manualTrackingUrls.get(i3);
            i3++;
            String url = ((Uri) obj).toString();
            url.getClass();
            manualTrackingUrlStrings.add(url);
        }
        ArrayList fillUrls = adConfiguration.fillUrls;
        ArrayList fillUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(fillUrls));
        int size4 = fillUrls.size();
        int i4 = 0;
        while (i4 < size4) {
            Object obj = fillUrls.get(i4);
            i4++;
            String url = ((Uri) obj).toString();
            url.getClass();
            fillUrlStrings.add(url);
        }
        ArrayList rewardVideoStartUrls = adConfiguration.rewardVideoStartUrls;
        ArrayList rewardVideoStartUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(rewardVideoStartUrls));
        int size5 = rewardVideoStartUrls.size();
        int i5 = 0;
        while (i5 < size5) {
            Object obj = rewardVideoStartUrls.get(i5);
            i5++;
            String url = ((Uri) obj).toString();
            url.getClass();
            rewardVideoStartUrlStrings.add(url);
        }
        ArrayList rewardGrantedUrls = adConfiguration.rewardGrantedUrls;
        ArrayList rewardGrantedUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(rewardGrantedUrls));
        int size6 = rewardGrantedUrls.size();
        int i6 = 0;
        while (i6 < size6) {
            Object obj = rewardGrantedUrls.get(i6);
            i6++;
            String url = ((Uri) obj).toString();
            url.getClass();
            rewardGrantedUrlStrings.add(url);
        }
        ArrayList rewardVideoCompleteUrls = adConfiguration.rewardVideoCompleteUrls;
        ArrayList rewardVideoCompleteUrlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(rewardVideoCompleteUrls));
        int size7 = rewardVideoCompleteUrls.size();
        int i7 = 0;
        while (i7 < size7) {
            Object obj = rewardVideoCompleteUrls.get(i7);
            i7++;
            String url = ((Uri) obj).toString();
            url.getClass();
            rewardVideoCompleteUrlStrings.add(url);
        }
        boolean isClosableAreaDisabled = adConfiguration.isClosableAreaDisabled;
        ContextHolder recursiveRequestParameters = adConfiguration.recursiveRequestParameters;
        SignalConfig signalConfig = adConfiguration.recursiveSignalCollectionConfig;
        boolean scionLoggingEnabled = adConfiguration.scionLoggingEnabled;
        // The string lists must follow this order: click, impression, manual tracking, fill,
        // reward start, reward granted, reward complete. All are ArrayLists, so a swap would
        // compile and misroute the trackers.
        AdRequest adRequest = new AdRequest(str, adSourceName, clickUrlStrings, impressionUrlStrings, manualTrackingUrlStrings, fillUrlStrings, rewardVideoStartUrlStrings, rewardGrantedUrlStrings, rewardVideoCompleteUrlStrings, isClosableAreaDisabled, recursiveRequestParameters, scionLoggingEnabled, signalConfig);
        RewardItemImpl rewardItemImpl = adConfiguration.rewardItem;
        // Reward data is set only when a reward item exists. For example, amount 10 and type
        // "coins" give an unmodifiable map {rb_amount=10, rb_type=coins}.
        if (rewardItemImpl != null) {
            KeyValue[] entries = new KeyValue[2];
            Integer amount = rewardItemImpl.amount;
            entries[0] = new KeyValue("rb_amount", amount);
            String type = rewardItemImpl.type;
            entries[1] = new KeyValue("rb_type", type);
            adRequest.rewardData = MapUtils.unmodifiable(SysFs.mapOf(entries));
        }
        LoaderHolder loaderHolder = this.requests;
        // The loader is stored before the config is built, so if converting the unit URLs throws,
        // the holder keeps the new loader next to the previous config.
        loaderHolder.loader = adRequest;
        CommonConfiguration commonConfiguration = this.adUnit;
        ArrayList urls = commonConfiguration.urls;
        ArrayList urlStrings = new ArrayList(CollectionUtils.collectionSizeOrDefault(urls));
        int size8 = urls.size();
        int i8 = 0;
        while (i8 < size8) {
            Object obj = urls.get(i8);
            i8++;
            String url = ((Uri) obj).toString();
            url.getClass();
            urlStrings.add(url);
        }
        // The unit's timeout goes through Durations.convert with TimeUnits.SECONDS; the label and
        // extras are passed through unchanged.
        loaderHolder.config = new LoaderConfig(urlStrings, Durations.convert(commonConfiguration.timeout, TimeUnits.SECONDS), commonConfiguration.label, commonConfiguration.extras);
    }
}
