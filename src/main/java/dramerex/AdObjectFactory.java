/*
 * Builds one of three ad-queue objects from fourteen injected sources and chooses the class by the
 * variant number fixed at construction. Each get() call reads the InstanceFactory values, asks the
 * two Provider2 sources for a value and unboxes the numeric and flag values. It then passes all
 * fourteen in the same order to the chosen constructor, so the three classes share one parameter
 * layout and differ only in the type the host source is cast to. Nothing is cached: every call
 * returns a new object.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;

public final class AdObjectFactory implements Provider3 {
    /**
     * Selects the product in get(): 0 gives AdSourceQueue, 1 gives AdStore, and any other value
     * gives AdRequestCache.
     */
    public final int variant;
    public final InstanceFactory hostProvider;
    public final InstanceFactory adProvider;
    public final InstanceFactory durationProvider;
    public final Provider extras;
    public final InstanceFactory contextProvider;
    public final InstanceFactory idProvider;
    public final InstanceFactory timingProvider;
    public final InstanceFactory formatProvider;
    public final InstanceFactory flagProvider;
    public final InstanceFactory sizeProvider;
    public final Provider2 sessionProvider;
    public final InstanceFactory typeProvider;
    public final Provider2 urlProvider;
    public final InstanceFactory viewSizeProvider;

    /**
     * The parameters arrive in a different order from the field declarations. Each is stored under
     * its matching name, and the trailing int becomes variant.
     */
    public AdObjectFactory(InstanceFactory paramHostProvider, Provider2 paramSessionProvider, InstanceFactory paramTimingProvider, InstanceFactory paramSizeProvider, InstanceFactory paramDurationProvider, InstanceFactory paramContextProvider, InstanceFactory paramAdProvider, InstanceFactory paramFormatProvider, InstanceFactory paramViewSizeProvider, Provider2 paramUrlProvider, InstanceFactory paramFlagProvider, InstanceFactory paramTypeProvider, InstanceFactory paramIdProvider, Provider paramExtras, int paramInt) {
        this.hostProvider = paramHostProvider;
        this.sessionProvider = paramSessionProvider;
        this.timingProvider = paramTimingProvider;
        this.sizeProvider = paramSizeProvider;
        this.durationProvider = paramDurationProvider;
        this.contextProvider = paramContextProvider;
        this.adProvider = paramAdProvider;
        this.formatProvider = paramFormatProvider;
        this.viewSizeProvider = paramViewSizeProvider;
        this.urlProvider = paramUrlProvider;
        this.flagProvider = paramFlagProvider;
        this.typeProvider = paramTypeProvider;
        this.idProvider = paramIdProvider;
        this.extras = paramExtras;
        this.variant = paramInt;
    }

    @Override
    public final Object get() {
        // The case labels come after the default branch, but Java still matches them first.
        // Variant 1 returns from its own case, variant 0 breaks out to the AdSourceQueue return
        // below, and every other value, such as 7 or -1, takes the default branch.
        switch (this.variant) {
            default:
                // The casts must match what the sources hold. A wrong type throws
                // ClassCastException, and a null Long, Integer or Boolean value throws
                // NullPointerException when it is unboxed.
                return new AdRequestCache(
                        (AdRequestLoader) this.hostProvider.value,
                        (TraceMetaSet) this.sessionProvider.get(),
                        (AdRequestParams) this.timingProvider.value,
                        (AdFormat2) this.sizeProvider.value,
                        ((Long) this.durationProvider.value).longValue(),
                        ((Integer) this.contextProvider.value).intValue(),
                        (AdConfiguration) this.adProvider.value,
                        (CommonConfiguration) this.formatProvider.value,
                        (ServerTransaction) this.viewSizeProvider.value,
                        (String) this.urlProvider.get(),
                        ((Boolean) this.flagProvider.value).booleanValue(),
                        (AdFormat) this.typeProvider.value,
                        (AdEntryStore) this.idProvider.value,
                        this.extras
                );
            case 1:
                return new AdStore(
                        (AdMobPreloader) this.hostProvider.value,
                        (TraceMetaSet) this.sessionProvider.get(),
                        (AdRequestParams) this.timingProvider.value,
                        (AdFormat2) this.sizeProvider.value,
                        ((Long) this.durationProvider.value).longValue(),
                        ((Integer) this.contextProvider.value).intValue(),
                        (AdConfiguration) this.adProvider.value,
                        (CommonConfiguration) this.formatProvider.value,
                        (ServerTransaction) this.viewSizeProvider.value,
                        (String) this.urlProvider.get(),
                        ((Boolean) this.flagProvider.value).booleanValue(),
                        (AdFormat) this.typeProvider.value,
                        (AdEntryStore) this.idProvider.value,
                        this.extras
                );
            case 0:
                break;
        }
        // Reached only when variant is 0. Here the host value must be an AdSourceLoader rather
        // than the loader types the other branches cast to.
        return new AdSourceQueue(
                (AdSourceLoader) this.hostProvider.value,
                (TraceMetaSet) this.sessionProvider.get(),
                (AdRequestParams) this.timingProvider.value,
                (AdFormat2) this.sizeProvider.value,
                ((Long) this.durationProvider.value).longValue(),
                ((Integer) this.contextProvider.value).intValue(),
                (AdConfiguration) this.adProvider.value,
                (CommonConfiguration) this.formatProvider.value,
                (ServerTransaction) this.viewSizeProvider.value,
                (String) this.urlProvider.get(),
                ((Boolean) this.flagProvider.value).booleanValue(),
                (AdFormat) this.typeProvider.value,
                (AdEntryStore) this.idProvider.value,
                this.extras
        );
    }
}
