/*
 * Acts as one provider type that, depending on switchId, builds an ad session, an ad load request,
 * a signal collector, a consent host, a native ad response or an ad request task. Each constructor
 * stores up to eleven dependency providers in the fields first to eleventh and fixes switchId,
 * either as a constant or from its argument. get() then picks the matching case and resolves each
 * field by calling get(), reading an InstanceFactory's value or passing it as is. It casts the
 * results into constructor arguments, so the stored types must match what that case expects.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import app.core.AdRequestStore;
import app.core.AdViewStore;
import app.core.CoroutineContext;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;

import java.util.Optional;

public final class SwitchingProvider2 implements Provider3 {
    /**
     * Chooses the branch in get(); it is fixed at construction and must agree with the kinds of
     * objects that constructor stored, because get() casts each field.
     */
    public final int switchId;

    /**
     * The ordinal field names carry no fixed meaning: each constructor maps its own parameter
     * order onto them, and each case in get() reads them its own way.
     */
    public final Provider2 first;

    public final Provider2 second;

    public final Provider3 third;

    public final Provider2 fourth;

    public final Provider2 fifth;

    public final Provider2 sixth;

    public final Provider2 seventh;

    public final Provider2 eighth;

    public final Provider2 ninth;

    public final Provider2 tenth;

    public final Provider2 eleventh;

    /**
     * Sets up case 0, the AdSession build, where first is read through LazyProviderDelegate.get()
     * and third through InstanceFactory.value.
     */
    public SwitchingProvider2(LazyProviderDelegate first, Provider2 second, InstanceFactory third, Provider2 fourth, Provider2 fifth, Provider2 sixth, Provider2 seventh, Provider2 eighth, Provider2 ninth, Provider2 tenth, Provider2 eleventh) {
        this.switchId = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
    }

    /**
     * Sets up case 2, the RtbSignalCollector build; first and tenth are lazy delegates, while
     * third and eleventh are read as InstanceFactory values.
     */
    public SwitchingProvider2(Provider2 second, InstanceFactory third, Provider2 fourth, Provider2 fifth, Provider2 sixth, Provider2 seventh, LazyProviderDelegate first, Provider2 eighth, LazyProviderDelegate tenth, InstanceFactory eleventh, Provider2 ninth) {
        this.switchId = 2;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.first = first;
        this.eighth = eighth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.ninth = ninth;
    }

    /**
     * Sets up case 3, the ConsentHost build; first, third and eleventh are lazy delegates resolved
     * through get().
     */
    public SwitchingProvider2(Provider2 second, LazyProviderDelegate first, Provider2 fourth, LazyProviderDelegate eleventh, Provider2 fifth, Provider2 sixth, Provider2 seventh, Provider2 eighth, Provider2 ninth, LazyProviderDelegate third, Provider2 tenth) {
        this.switchId = 3;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
        this.eleventh = eleventh;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.third = third;
        this.tenth = tenth;
    }

    /**
     * The only constructor whose switchId comes from the caller; get() builds an AdLoadRequest for
     * 1, 5 or 6 from these fields, differing only in how sixth is cast.
     */
    public SwitchingProvider2(Provider2 first, Provider2 second, InstanceFactory third, CachedProvider eighth, Provider2 fourth, Provider2 fifth, InstanceFactory ninth, InstanceFactory tenth, InstanceFactory eleventh, Provider2 sixth, Provider2 seventh, int switchId) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.eighth = eighth;
        this.fourth = fourth;
        this.fifth = fifth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Sets up case 4, the NativeAdResponse build, where most values are fixed InstanceFactory
     * values and eleventh is a DelegatingProvider.
     */
    public SwitchingProvider2(Provider2 second, Provider2 fourth, InstanceFactory third, InstanceFactory first, InstanceFactory sixth, InstanceFactory seventh, InstanceFactory eighth, InstanceFactory ninth, InstanceFactory tenth, Provider2 fifth, DelegatingProvider eleventh) {
        this.switchId = 4;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.first = first;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.fifth = fifth;
        this.eleventh = eleventh;
    }

    /**
     * Sets up switchId 7, which has no case of its own and falls to the default branch building
     * AdRequestTask2.
     */
    public SwitchingProvider2(Provider2 second, Provider2 fourth, Provider2 fifth, Provider2 sixth, InstanceFactory third, Provider2 seventh, Provider2 eighth, Provider2 ninth, Provider2 tenth, InstanceFactory first, Provider2 eleventh) {
        this.switchId = 7;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.third = third;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.first = first;
        this.eleventh = eleventh;
    }

    @Override
    public final Object get() {
        switch (this.switchId) {
            case 0:
                // Each get() call constructs a new AdSession, asking every provider again each
                // time.
                return new AdSession((TaskHolder) ((LazyProviderDelegate) this.first).get(), (CoroutineContext) this.second.get(), (Context) ((InstanceFactory) this.third).value, (AdRequestStore) this.fourth.get(), (AdViewStore) this.fifth.get(), (SdkEnvironment) this.sixth.get(), (SettingsManager2) this.seventh.get(), (SessionHolder) this.eighth.get(), (CsrbConfig) this.ninth.get(), (AdRequestFactory) this.tenth.get(), (InitConfigHolder) this.eleventh.get());
            case 1:
                // first is passed as a ServiceFactory itself, not resolved; eighth, fourth and
                // tenth are unboxed to long, int and boolean, so a null from any of them throws
                // NullPointerException.
                return new AdLoadRequest((ServiceFactory) this.first, (TraceMetaSet) this.second.get(), (AdRequestParams) ((InstanceFactory) this.third).value, ((Long) ((CachedProvider) this.eighth).get()).longValue(), ((Integer) this.fourth.get()).intValue(), (String) this.fifth.get(), (AdFormat2) ((InstanceFactory) this.ninth).value, ((Boolean) ((InstanceFactory) this.tenth).value).booleanValue(), (AdFormat) ((InstanceFactory) this.eleventh).value, (SignalSource) this.sixth.get(), (AdEntryStore) this.seventh.get());
            case 2:
                // tenth is resolved lazily into an AdSession, the type that case 0 builds.
                return new RtbSignalCollector((CsrbConfig) this.second.get(), (Context) ((InstanceFactory) this.third).value, (SessionHolder) this.fourth.get(), (SettingsManager2) this.fifth.get(), (SdkEnvironment) this.sixth.get(), (AdRequestStore) this.seventh.get(), (TaskHolder) ((LazyProviderDelegate) this.first).get(), (AdRequestFactory) this.eighth.get(), (AdSession) ((LazyProviderDelegate) this.tenth).get(), (AdRequestParams) ((InstanceFactory) this.eleventh).value, (SignalCollectorSettings) this.ninth.get());
            case 3:
                // The three lazy delegates in first, third and eleventh are resolved here, on each
                // get() call, not at construction.
                return new ConsentHost((CoroutineContext) this.second.get(), (TaskHolder) ((LazyProviderDelegate) this.first).get(), (AdRequestFactory) this.fourth.get(), (Logger2) ((LazyProviderDelegate) this.eleventh).get(), (SdkEnvironment) this.fifth.get(), (CsrbConfig) this.sixth.get(), (AdCache) this.seventh.get(), (CacheStore) this.eighth.get(), (NetworkClient) this.ninth.get(), (AdInspectorController) ((LazyProviderDelegate) this.third).get(), (String) this.tenth.get());
            case 4:
                // sixth and seventh hold boxed Long and Integer values that are unboxed here.
                return new NativeAdResponse((RequestBuilder) this.second.get(), (TraceMetaSet) this.fourth.get(), (AdRequestParams) ((InstanceFactory) this.third).value, (AdFormat2) ((InstanceFactory) this.first).value, ((Long) ((InstanceFactory) this.sixth).value).longValue(), ((Integer) ((InstanceFactory) this.seventh).value).intValue(), (AdConfiguration) ((InstanceFactory) this.eighth).value, (CommonConfiguration) ((InstanceFactory) this.ninth).value, (ServerTransaction) ((InstanceFactory) this.tenth).value, (String) this.fifth.get(), (SequenceCounter) ((DelegatingProvider) this.eleventh).get());
            case 5:
                // Identical to case 1 except that sixth is cast to AppSetIdProvider instead of
                // SignalSource.
                return new AdLoadRequest((ServiceFactory) this.first, (TraceMetaSet) this.second.get(), (AdRequestParams) ((InstanceFactory) this.third).value, ((Long) ((CachedProvider) this.eighth).get()).longValue(), ((Integer) this.fourth.get()).intValue(), (String) this.fifth.get(), (AdFormat2) ((InstanceFactory) this.ninth).value, ((Boolean) ((InstanceFactory) this.tenth).value).booleanValue(), (AdFormat) ((InstanceFactory) this.eleventh).value, (AppSetIdProvider) this.sixth.get(), (AdEntryStore) this.seventh.get());
            case 6:
                // Same again, with sixth cast to AdRequestLoader.
                return new AdLoadRequest((ServiceFactory) this.first, (TraceMetaSet) this.second.get(), (AdRequestParams) ((InstanceFactory) this.third).value, ((Long) ((CachedProvider) this.eighth).get()).longValue(), ((Integer) this.fourth.get()).intValue(), (String) this.fifth.get(), (AdFormat2) ((InstanceFactory) this.ninth).value, ((Boolean) ((InstanceFactory) this.tenth).value).booleanValue(), (AdFormat) ((InstanceFactory) this.eleventh).value, (AdRequestLoader) this.sixth.get(), (AdEntryStore) this.seventh.get());
            default:
                // Handles switchId 7 and any value without a case; here the InstanceFactory in
                // first supplies a Boolean, and eighth and tenth are unboxed, so nulls throw.
                return new AdRequestTask2((SessionHolder) this.second.get(), (AdRequestParams) this.fourth.get(), (Optional) this.fifth.get(), (ClockProvider) this.sixth.get(), (Context) ((InstanceFactory) this.third).value, (AdFormat2) this.seventh.get(), ((Boolean) this.eighth.get()).booleanValue(), (CsrbConfig) this.ninth.get(), ((Long) this.tenth.get()).longValue(), ((Boolean) ((InstanceFactory) this.first).value).booleanValue(), (Optional) this.eleventh.get());
        }
    }
}
