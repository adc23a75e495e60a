/*
 * Packs nine separate suspend bodies into one coroutine class, chosen by caseIndex. They edit
 * ConfigResult, StoredData and UserAgentResult messages, fan out async tasks over asset lists,
 * update a SQLite ping row, dispatch an ad to a format handler, parse mute-this-ad reasons, and
 * prefetch a WebView URL. A constructor captures up to three values. create copies them into a
 * fresh instance bound to a completion and, for most cases, stores the invoke argument in first;
 * invoke then runs that copy's invokeSuspend. The constructors differ only in which argument lands
 * in which field, so each case must be built with the overload its create branch uses.
 */
package dramerex;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.webkit.Profile;

import app.core.AdAssetList;
import app.core.AdErrorCodes;
import app.core.AdErrorInfo;
import app.core.AdSource;
import app.core.BinaryInvoker;
import app.core.CollectionUtils;
import app.core.ConfigBuilder;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.ContextHolder;
import app.core.CoroutineDispatcher;
import app.core.CoroutineUtils;
import app.core.DebugSettings;
import app.core.EmptyCollection;
import app.core.AssetItem;
import app.core.ProviderWrapper;
import app.core.ResumeCallback;
import app.core.StoreOptions;
import app.core.StoredDataBuilder;
import app.core.StringUtils;
import app.core.TaskHolder;
import app.core.Unit;
import app.core.UserAgentBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundTaskCoroutine extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * Selects the body: 0 to 7 each pick their own case, and every other value, including the 8
     * that create passes, runs the WebView prefetch.
     */
    public final int caseIndex;
    /**
     * Not final because create assigns it after construction for cases 0, 1, 2, 3, 5 and 7, where
     * it holds the receiver value passed to invoke.
     */
    public Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes caseIndex to 6 for the mute-reason parse: first takes the asset loaders, second the
     * root object to read, and third the native assets to fill.
     */
    public BackgroundTaskCoroutine(NativeAdAssets adAsset, AssetLoaders params, ContextHolder arg, Continuation completion) {
        super(2, completion);
        this.caseIndex = 6;
        this.first = params;
        this.second = arg;
        this.third = adAsset;
    }

    /**
     * Keeps argument order, so value goes to second and item to third; first stays null until
     * create sets it.
     */
    public BackgroundTaskCoroutine(Object value, Object item, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.second = value;
        this.third = item;
    }

    /**
     * Sets the same fields as the overload above, but with the first two arguments swapped so that
     * item still lands in third; the boolean only tells the overloads apart. Example: case 1
     * passes (holder, uniqueId), giving second = uniqueId and third = holder.
     */
    public BackgroundTaskCoroutine(Object item, Object value, Continuation completion, int caseIndex, boolean unused) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.second = value;
        this.third = item;
    }

    /**
     * Fills all three fields directly; used by cases 4 and 8, whose create copies first from this
     * instance rather than taking it from invoke.
     */
    public BackgroundTaskCoroutine(Object first, Object second, Object third, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Rebuilds this case with the same captured values and the given completion, so one template
     * instance can start many runs; the casts fix what each case expects in second and third.
     */
    @Override
    public Continuation create(Continuation completion, Object invoke) {
        switch (caseIndex) {
            case 0:
                String adUnitId = (String) this.second;
                KeyValueEntry item = (KeyValueEntry) this.third;
                BackgroundTaskCoroutine r1 = new BackgroundTaskCoroutine(adUnitId, item, completion, 0);
                r1.first = invoke;
                return r1;
            case 1:
                String uniqueId = (String) this.second;
                EventHolder holder = (EventHolder) this.third;
                BackgroundTaskCoroutine r12 = new BackgroundTaskCoroutine(holder, uniqueId, completion, 1, false);
                r12.first = invoke;
                return r12;
            case 2:
                AdAssetList adAssets = (AdAssetList) this.second;
                AssetLoader loader = (AssetLoader) this.third;
                BackgroundTaskCoroutine r13 = new BackgroundTaskCoroutine(loader, adAssets, completion, 2, false);
                r13.first = invoke;
                return r13;
            case 3:
                OfflineBufferedPing pingSender = (OfflineBufferedPing) this.third;
                String uniqueId3 = (String) this.second;
                BackgroundTaskCoroutine r14 = new BackgroundTaskCoroutine(pingSender, uniqueId3, completion, 3, false);
                r14.first = invoke;
                return r14;
            case 4:
                // Case 4 ignores the invoke argument: the ad source, request bundle and resume
                // callback all come from this instance's fields.
                AdSource adSource = (AdSource) this.first;
                AdRequestBundle requestBundle = (AdRequestBundle) this.second;
                return new BackgroundTaskCoroutine(adSource, requestBundle, (ResumeCallback) this.third, completion, 4);
            case 5:
                String str = (String) this.second;
                String str2 = (String) this.third;
                BackgroundTaskCoroutine r15 = new BackgroundTaskCoroutine(str, str2, completion, 5);
                r15.first = invoke;
                return r15;
            // The four-argument constructor takes (assets, loaders, root) in its own parameter
            // order and forces caseIndex to 6.
            case 6:
                AssetLoaders assetLoaders = (AssetLoaders) this.first;
                ContextHolder arg = (ContextHolder) this.second;
                NativeAdAssets nativeAdAssets = (NativeAdAssets) this.third;
                return new BackgroundTaskCoroutine(nativeAdAssets, assetLoaders, arg, completion);
            case 7:
                AdAssetList list = (AdAssetList) this.second;
                AssetCodec codec = (AssetCodec) this.third;
                BackgroundTaskCoroutine r16 = new BackgroundTaskCoroutine(list, codec, completion, 7);
                r16.first = invoke;
                return r16;
            // Any caseIndex outside 0 to 7 lands here and is normalized to 8, which again falls to
            // the default branch.
            default:
                Profile profile = (Profile) this.first;
                String url = (String) this.second;
                WebViewProfileManager result = (WebViewProfileManager) this.third;
                return new BackgroundTaskCoroutine(profile, url, result, completion, 8);
        }
    }

    /**
     * Starts a fresh run through create, with Unit as the first resume value. Cases 3, 4, 6 and
     * the default return Unit whatever the body produced; the others return the body's result,
     * such as the rebuilt message or the list of async tasks.
     */
    @Override
    public Object invoke(Object value, Object completion) {
        switch (caseIndex) {
            case 0:
                return ((BackgroundTaskCoroutine) create((Continuation) completion, (ConfigResult) value)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((BackgroundTaskCoroutine) create((Continuation) completion, (StoredData) value)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((BackgroundTaskCoroutine) create((Continuation) completion, (TaskHolder) value)).invokeSuspend(Unit.INSTANCE);
            case 3:
                BackgroundTaskCoroutine r1 = (BackgroundTaskCoroutine) create((Continuation) completion, (SQLiteDatabase) value);
                Unit unit = Unit.INSTANCE;
                r1.invokeSuspend(unit);
                return unit;
            case 4:
                BackgroundTaskCoroutine r12 = (BackgroundTaskCoroutine) create((Continuation) completion, (TaskHolder) value);
                Unit unit2 = Unit.INSTANCE;
                r12.invokeSuspend(unit2);
                return unit2;
            case 5:
                return ((BackgroundTaskCoroutine) create((Continuation) completion, (UserAgentResult) value)).invokeSuspend(Unit.INSTANCE);
            case 6:
                BackgroundTaskCoroutine r13 = (BackgroundTaskCoroutine) create((Continuation) completion, (TaskHolder) value);
                Unit unit3 = Unit.INSTANCE;
                r13.invokeSuspend(unit3);
                return unit3;
            case 7:
                return ((BackgroundTaskCoroutine) create((Continuation) completion, (TaskHolder) value)).invokeSuspend(Unit.INSTANCE);
            default:
                BackgroundTaskCoroutine r14 = (BackgroundTaskCoroutine) create((Continuation) completion, (TaskHolder) value);
                Unit unit4 = Unit.INSTANCE;
                r14.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (caseIndex) {
            // Returns a copy of the config with one entry set: the key in second maps to the
            // KeyValueEntry in third, replacing any entry already stored under that key.
            case 0: {
                CoroutineUtils.throwOnFailure(result);
                ConfigResult config = (ConfigResult) this.first;
                String str = (String) this.second;
                KeyValueEntry keyValueEntry = (KeyValueEntry) this.third;
                ProtoBuilder protoMessageBuilder = (ConfigBuilder) config.toBuilder();
                ToggleMap entries = ConfigResult.getEntries((ConfigResult) protoMessageBuilder.instance);
                // Only a null check: wrapping a null map throws, so a missing entries map fails
                // before any write.
                Collections.unmodifiableMap(Collections.unmodifiableMap(entries)).getClass();
                protoMessageBuilder.ensureInitialized();
                ConfigResult builderInstance = (ConfigResult) protoMessageBuilder.instance;
                ToggleMap entries2 = ConfigResult.getEntries(builderInstance);
                // An immutable map is swapped for a mutable copy before the put, so the write
                // never goes to a map flagged as not mutable.
                if (!entries2.mutable) {
                    ConfigResult.setEntries(builderInstance, entries2.mutableCopy());
                }
                ConfigResult.getEntries(builderInstance).put(str, keyValueEntry);
                return (ConfigResult) protoMessageBuilder.build();
            }
            case 1: {
                // Returns a copy of the stored record renamed to second, with bit value 2 set in
                // its flags and its timestamp set to now; the event holder's payload must be
                // non-null but is not written.
                CoroutineUtils.throwOnFailure(result);
                StoredData message = (StoredData) this.first;
                String str2 = (String) this.second;
                EventHolder eventHolder = (EventHolder) this.third;
                ProtoBuilder storedDataMessageBuilder = (StoredDataBuilder) message.toBuilder();
                str2.getClass();
                storedDataMessageBuilder.ensureInitialized();
                ((StoredData) storedDataMessageBuilder.instance).setName(str2);
                eventHolder.payload.getClass();
                long timeMillis = System.currentTimeMillis();
                storedDataMessageBuilder.ensureInitialized();
                StoredData builderInstance2 = (StoredData) storedDataMessageBuilder.instance;
                // ORs in 2 and keeps the other bits: flags 1 becomes 3, and flags 3 stays 3.
                StoredData.setFlags(builderInstance2, StoredData.getFlags(builderInstance2) | 2);
                StoredData.setTimestamp(builderInstance2, timeMillis);
                return (StoredData) storedDataMessageBuilder.build();
            }
            case 2: {
                // Starts one async task per asset in the scope passed to invoke and returns them
                // unawaited, in asset order, so the caller decides when to await; each task is
                // given the loader and its asset.
                CoroutineUtils.throwOnFailure(result);
                TaskHolder scope = (TaskHolder) this.first;
                AdAssetList adAssets = (AdAssetList) this.second;
                AssetLoader loader = (AssetLoader) this.third;
                ArrayList result2 = new ArrayList<>(CollectionUtils.sizeOf(adAssets));
                ArrayList items = adAssets.items;
                int size = items.size();
                for (int index = 0; index < size; index++) {
                    AssetItem asset = (AssetItem) items.get(index);
                    result2.add(DebugSettings.async(scope, null, new MultiStateSuspendLambda(loader, asset, null, 7), 3));
                }
                return result2;
            }
            case 3: {
                // Runs on the database passed to invoke: sets event_state to 1 on every
                // offline_buffered_pings row whose gws_query_id equals the id in second, then
                // calls markSent with the same database.
                CoroutineUtils.throwOnFailure(result);
                SQLiteDatabase tx = (SQLiteDatabase) this.first;
                OfflineBufferedPing offlineBufferedPing = (OfflineBufferedPing) this.third;
                // The id goes in as a bound selection argument rather than being spliced into the
                // SQL text.
                String[] strArr = {(String) this.second};
                String name = OfflineBufferedPing.NAME;
                offlineBufferedPing.getClass();
                ContentValues values = new ContentValues();
                values.put("event_state", Integer.valueOf(1));
                tx.update("offline_buffered_pings", values, "gws_query_id = ?", strArr);
                OfflineBufferedPing.markSent(offlineBufferedPing, tx);
                return Unit.INSTANCE;
            }
            case 4: {
                // Dispatches the ad source to the handler for its type and resumes the caller
                // through the resume callback; the body returns Unit without waiting for the
                // handler.
                AdSource adUnit = (AdSource) this.first;
                ResumeCallback resume = (ResumeCallback) this.third;
                AdRequestBundle requestBundle = (AdRequestBundle) this.second;
                AdFormatConfig form = requestBundle.format;
                ServerTransaction transaction = requestBundle.transaction;
                CoroutineUtils.throwOnFailure(result);
                // Shared by the dispatch callbacks and the catch below; getAndSet lets the catch
                // resume only if the flag was still false, and marks it set in the same step.
                AtomicBoolean resumed = new AtomicBoolean(false);
                try {
                    // At most one handler is chosen, by the ad source's runtime type; a source
                    // matching none of the three types is not dispatched, and resume is not called
                    // here.
                    if (adUnit instanceof AdWrapper) {
                        requestBundle.interstitialHandler.dispatch(transaction, form, adUnit, new HsdpOpenCallback(resumed, resume));
                    } else if (adUnit instanceof RtbAdapterWrapper) {
                        requestBundle.rewardedHandler.dispatch(transaction, form, adUnit, new HsdpOpenCallback(resumed, resume));
                    } else if (adUnit instanceof MediationExtras) {
                        ((ProviderWrapper) requestBundle.nativeHandler.get()).dispatch(transaction, form, adUnit, new HsdpOpenCallback(resumed, resume));
                    }
                } catch (Throwable t) {
                    if (!resumed.getAndSet(true)) {
                        // A throwable with no message falls back to its toString, so the error
                        // text is never null; the error code comes from AdErrorCodes.forCode(1).
                        String errorMessage = t.getMessage();
                        resume.resumeWith(new AdFailureResult(new AdErrorInfo(AdErrorCodes.forCode(1).code, errorMessage == null ? t.toString() : errorMessage, "com.google.android.libraries.ads.mobile.sdk")));
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                // Rebuilds the user-agent message with one header changed: third is the key and
                // second the value. A null or empty value removes the key, e.g. "" deletes it; any
                // other value, e.g. "x", maps the key to "x".
                CoroutineUtils.throwOnFailure(result);
                ProtoBuilder userAgentMessageBuilder = (UserAgentBuilder) ((UserAgentResult) this.first).toBuilder();
                String header = (String) this.second;
                String key = (String) this.third;
                if (header == null || header.length() == 0) {
                    ToggleMap headers = UserAgentResult.getHeaders((UserAgentResult) userAgentMessageBuilder.instance);
                    Collections.unmodifiableMap(Collections.unmodifiableMap(headers)).getClass();
                    key.getClass();
                    userAgentMessageBuilder.ensureInitialized();
                    UserAgentResult builderInstance3 = (UserAgentResult) userAgentMessageBuilder.instance;
                    ToggleMap headers2 = UserAgentResult.getHeaders(builderInstance3);
                    // The same copy-before-write step as case 0, applied to the headers map.
                    if (!headers2.mutable) {
                        UserAgentResult.setHeaders(builderInstance3, headers2.mutableCopy());
                    }
                    UserAgentResult.getHeaders(builderInstance3).remove(key);
                } else {
                    ToggleMap headers3 = UserAgentResult.getHeaders((UserAgentResult) userAgentMessageBuilder.instance);
                    Collections.unmodifiableMap(Collections.unmodifiableMap(headers3)).getClass();
                    key.getClass();
                    userAgentMessageBuilder.ensureInitialized();
                    UserAgentResult builderInstance4 = (UserAgentResult) userAgentMessageBuilder.instance;
                    ToggleMap headers4 = UserAgentResult.getHeaders(builderInstance4);
                    if (!headers4.mutable) {
                        UserAgentResult.setHeaders(builderInstance4, headers4.mutableCopy());
                    }
                    UserAgentResult.getHeaders(builderInstance4).put(key, header);
                }
                return (UserAgentResult) userAgentMessageBuilder.build();
            }
            case 6: {
                // Fills the native assets' mute options from the root object: reasons from
                // mute.reasons and a default from mute.default_reason, each needing a non-empty
                // reason and ping_url.
                NativeAdAssets nativeAdAssets = (NativeAdAssets) this.third;
                CoroutineUtils.throwOnFailure(result);
                AssetCodec codec2 = ((AssetLoaders) this.first).codec;
                ContextHolder root = (ContextHolder) this.second;
                codec2.getClass();
                root.getClass();
                ContextHolder muteThisAdMap = null;
                // A failing lookup is treated like a missing "mute" object, which leaves the
                // reasons list empty.
                try {
                    muteThisAdMap = root.getObject("mute");
                } catch (Exception ignored) {
                }
                AdAssetList muteThisAdReasons;
                List reasons;
                if (muteThisAdMap != null && (muteThisAdReasons = AdRequestBuilder.getArray(muteThisAdMap, "reasons")) != null) {
                    ArrayList muteThisAdReasons2 = new ArrayList<>();
                    reasons = muteThisAdReasons2;
                    ArrayList items = muteThisAdReasons.items;
                    int size = items.size();
                    for (int index = 0; index < size; index++) {
                        AssetItem value2 = (AssetItem) items.get(index);
                        MuteReason entry;
                        try {
                            ContextHolder possibleValueMap = value2.asBundle();
                            String reason = AdRequestBuilder.getString(possibleValueMap, "reason", "");
                            String pingUrl = AdRequestBuilder.getString(possibleValueMap, "ping_url", "");
                            // Entries lacking either string, or failing to parse, are dropped
                            // without stopping the loop. Example: [{reason "a", ping_url "u"},
                            // {reason "", ping_url "v"}] yields one MuteReason.
                            if (!StringUtils.isEmpty(reason) && !StringUtils.isEmpty(pingUrl)) {
                                entry = new MuteReason(reason, pingUrl);
                            } else {
                                entry = null;
                            }
                        } catch (Exception ignored) {
                            entry = null;
                        }
                        if (entry != null) {
                            muteThisAdReasons2.add(entry);
                        }
                    }
                } else {
                    reasons = EmptyCollection.INSTANCE;
                }
                // Appends to the existing list rather than replacing it, so running this twice on
                // the same assets adds each reason twice.
                for (MuteReason muteReason : (List<MuteReason>) reasons) {
                    nativeAdAssets.muteThisAdReasons.add(muteReason);
                }
                codec2.getClass();
                ContextHolder muteThisAdMap2 = null;
                try {
                    // Reads "mute" again for the default reason, with the same exception handling.
                    muteThisAdMap2 = root.getObject("mute");
                } catch (Exception ignored2) {
                }
                MuteReason defaultMuteThisAdReason;
                if (muteThisAdMap2 != null) {
                    ContextHolder defaultReasonMap = null;
                    try {
                        defaultReasonMap = muteThisAdMap2.getObject("default_reason");
                    } catch (Exception ignored3) {
                    }
                    if (defaultReasonMap != null) {
                        String reason2 = AdRequestBuilder.getString(defaultReasonMap, "reason", "");
                        String pingUrl2 = AdRequestBuilder.getString(defaultReasonMap, "ping_url", "");
                        if (!StringUtils.isEmpty(reason2) && !StringUtils.isEmpty(pingUrl2)) {
                            defaultMuteThisAdReason = new MuteReason(reason2, pingUrl2);
                        } else {
                            defaultMuteThisAdReason = null;
                        }
                    } else {
                        defaultMuteThisAdReason = null;
                    }
                } else {
                    defaultMuteThisAdReason = null;
                }
                // Always assigned, so an absent or incomplete default_reason overwrites any
                // earlier default with null.
                nativeAdAssets.defaultMuteThisAdReason = defaultMuteThisAdReason;
                return Unit.INSTANCE;
            }
            case 7: {
                // The same fan-out as case 2, but each async task gets its asset and the codec
                // from third; the unawaited tasks are returned in asset order.
                CoroutineUtils.throwOnFailure(result);
                TaskHolder scope2 = (TaskHolder) this.first;
                AdAssetList assetMap = (AdAssetList) this.second;
                AssetCodec encoder = (AssetCodec) this.third;
                ArrayList result5 = new ArrayList<>(CollectionUtils.sizeOf(assetMap));
                ArrayList items = assetMap.items;
                int size = items.size();
                for (int index = 0; index < size; index++) {
                    AssetItem asset2 = (AssetItem) items.get(index);
                    result5.add(DebugSettings.async(scope2, null, new MultiStateSuspendLambda(asset2, encoder, null, 22), 3));
                }
                return result5;
            }
            default: {
                // Prefetches the URL in second through the given WebView profile on the settings'
                // dispatcher, but only while the process-wide cacheEnabled flag is set.
                CoroutineUtils.throwOnFailure(result);
                AtomicBoolean initStarted = WebViewStartUp.initStarted;
                Profile bundle = (Profile) this.first;
                String domUrl = (String) this.second;
                CoroutineDispatcher launcher = ((WebViewProfileManager) this.third).settings.dispatcher;
                domUrl.getClass();
                launcher.getClass();
                if (WebViewStartUp.cacheEnabled.get()) {
                    try {
                        bundle.prefetchUrlAsync(domUrl, null, launcher, new StoreOptions(1));
                    } catch (Throwable error) {
                        // Any failure turns the shared flag off, so later runs on any instance
                        // skip the prefetch.
                        WebViewStartUp.cacheEnabled.set(false);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
