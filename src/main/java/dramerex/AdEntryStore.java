/*
 * Keeps the per-adapter entries of one ad response and builds the extras bundle that goes with a
 * request. insertEntry adds an entry under its response-info key at a chosen list position.
 * updateEntry later swaps that entry for a new one carrying latency and error, so the list and the
 * map keep pointing at the same object for each key. buildRequestBundle merges layers of extras,
 * and buildAdRequest packs them with the current entry and the entry list. commonConfiguration
 * must be set before buildRequestBundle runs.
 */
package dramerex;

import android.os.Bundle;

import app.core.AdResponseDetails;
import app.core.AdapterEntry;
import app.core.ContextHolder;
import app.core.DurationMath;
import app.core.EntryIterator;
import app.core.EntrySetView;
import app.core.ErrorInfo;
import app.core.FileFactory;
import app.core.ValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AdEntryStore {
    /**
     * Source of the feature flag that gates the stats layer in buildRequestBundle.
     */
    public final CsrbConfig dependencies;
    /**
     * Maps response-info key to entry and keeps insertion order. The synchronized wrapper makes
     * each single call atomic.
     */
    public final Map entriesById;
    public CommonConfiguration commonConfiguration;
    public String adUnitId;
    /**
     * Ordered list of entries whose objects are the same ones stored as values in entriesById.
     */
    public List entries;
    public ContextHolder extras;
    /**
     * Read by buildAdRequest for the class name and as the selected entry; nothing here sets it.
     */
    public AdapterEntry currentEntry;

    public AdEntryStore(CsrbConfig deps) {
        this.dependencies = deps;
        this.entries = Collections.synchronizedList(new ArrayList());
        this.entriesById = Collections.synchronizedMap(new LinkedHashMap());
    }

    /**
     * Layers sources in this order: the configuration's request extras, then this store's extras,
     * then the statsHolder entries. A later layer overwrites an earlier one on a shared key. Pass
     * null to skip the stats layer.
     */
    public final Bundle buildRequestBundle(ContextHolder statsHolder) {
        CommonConfiguration config = commonConfiguration;
        if (config == null) {
            // Without a configuration there is no base layer, so the call ends in a throw instead
            // of returning a partial bundle.
            FileFactory.failUninitialized("commonConfiguration");
            throw null;
        }
        ContextHolder adapterExtras = config.requestExtras;
        ContextHolder holder = extras;
        // Missing local extras act as an empty layer.
        if (holder == null) {
            holder = new ContextHolder();
        }
        ContextHolder merged = adapterExtras.copy();
        Iterator iterator = ((EntrySetView) holder.values.entrySet()).iterator();
        while (((EntryIterator) iterator).hasNext()) {
            Map.Entry entry = ((EntryIterator) iterator).nextEntry();
            merged.put((String) entry.getKey(), (ValueNode) entry.getValue());
        }
        if (statsHolder != null) {
            ProtoWriter specs = dependencies;
            Objects.requireNonNull(specs);
            // The stats entries join the bundle only when this flag lookup yields true.
            boolean stats = (Boolean) specs.lookup(
                    "gads:enable_ad_specific_response_info_extras:enabled",
                    Boolean.TRUE,
                    FlagKeys.ENABLE_AD_SPECIFIC_RESPONSE_INFO_EXTRAS);
            if (stats) {
                Iterator statsIterator = ((EntrySetView) statsHolder.values.entrySet()).iterator();
                while (((EntryIterator) statsIterator).hasNext()) {
                    Map.Entry entry = ((EntryIterator) statsIterator).nextEntry();
                    merged.put((String) entry.getKey(), (ValueNode) entry.getValue());
                }
            }
        }
        Bundle bundle = AdRequestBuilder.toBundle(merged);
        // An ad_value stored as an int is rewritten as a double under the same key, so 5 becomes
        // 5.0 and Bundle.getDouble returns it instead of its default. Values of any other type are
        // left as they are.
        if (bundle.containsKey("ad_value") && bundle.get("ad_value") instanceof Integer) {
            double adValue = bundle.getInt("ad_value");
            bundle.putDouble("ad_value", adValue);
        }
        return bundle;
    }

    /**
     * Returns null when no configuration is set, which also keeps buildRequestBundle from
     * throwing. Otherwise it pairs the current entry's class name (null if there is no entry), the
     * ad unit id, the extras without stats, the current entry and the entry list itself, not a
     * copy.
     */
    public final AdResponseDetails buildAdRequest() {
        if (commonConfiguration != null) {
            AdapterEntry entry = currentEntry;
            var info = entry != null ? entry.getAdapterClassName() : null;
            String unitId = adUnitId;
            Bundle extras = this.buildRequestBundle(null);
            AdapterEntry entry2 = currentEntry;
            List list = Objects.requireNonNull(entries);
            return new AdResponseDetails(info, unitId, extras, entry2, list);
        }
        return null;
    }

    /**
     * Returns early on an empty key or one already present, so the first insert for a key wins. A
     * new entry starts with latency 0 and no error. position must lie between 0 and the list size,
     * or add throws IndexOutOfBoundsException.
     */
    public final void insertEntry(AdConfiguration adConfig, int position) {
        String responseInfoKey = adConfig.adResponseInfoKey;
        if (responseInfoKey.length() == 0 || this.entriesById.containsKey(responseInfoKey)) {
            return;
        }
        var bundle = adConfig.adapterData;
        var bundle2 = AdRequestBuilder.toBundle(bundle);
        AdapterEntry entry = new AdapterEntry(
                adConfig.adNetworkClassName,
                0L,
                null,
                bundle2,
                adConfig.adSourceName,
                adConfig.adSourceId,
                adConfig.adSourceInstanceName,
                adConfig.adSourceInstanceId);
        this.entries.add(position, entry);
        this.entriesById.put(responseInfoKey, entry);
    }

    /**
     * Does nothing for an unknown key. The entry is not mutated. A new AdapterEntry copies the old
     * one's fields, adds the converted latency and the error, and replaces the old entry in both
     * the map and the list.
     */
    public final void updateEntry(AdConfiguration adConfig, long timestamp, ErrorInfo error) {
        String key = adConfig.adResponseInfoKey;
        Map map = this.entriesById;
        Object entryObj = map.get(key);
        AdapterEntry entry = (AdapterEntry) entryObj;
        if (entry == null) {
            return;
        }
        var adapterResultInfo = entry.getAdapterClassName();
        var duration = DurationMath.toMillis(timestamp);
        var inputSignals = entry.getAdapterData();
        var adSourceName = entry.getAdSourceName();
        var adSourceId = entry.getAdSourceId();
        var adSourceInstanceName = entry.getAdSourceInstanceName();
        var adSourceInstanceId = entry.getAdSourceInstanceId();
        AdapterEntry updatedEntry = new AdapterEntry(
                adapterResultInfo,
                duration,
                error,
                inputSignals,
                adSourceName,
                adSourceId,
                adSourceInstanceName,
                adSourceInstanceId);
        map.put(key, updatedEntry);
        // The list slot is found by object identity through indexOf, so the old entry must still
        // be in the list.
        int index = this.entries.indexOf(entry);
        this.entries.set(index, updatedEntry);
    }
}
