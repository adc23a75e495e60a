/*
 * Lazily assembles one of two request objects from injected providers: the constructor chosen
 * fixes mode, and each get call resolves every dependency in a fixed order and passes them to a
 * new ConfiguredRequest (mode 1) or AdRendererFactory (mode 0). The same fifteen fields serve both
 * modes with different contents, so a field's name says little about what it holds; the casts in
 * get define that. Nothing is cached, so every get builds a fresh object and queries its providers
 * again.
 */
package dramerex;

import app.core.AdLoaderOptions;
import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.Provider2;
import app.core.Provider3;
import dramerex.RequestConfig;
import app.core.RequestMonitor;
import app.core.TaskHolder;

public final class RequestBuilderProvider implements Provider3 {
    public final Provider2 sourceProvider;
    public final Provider2 firstProvider;
    public final InstanceFactory secondProvider;
    public final Provider2 settingsProvider;
    public final Provider2 longProvider;
    public final Provider2 intProvider;
    public final Provider2 stringProvider;
    public final Provider2 slotInfoProvider;
    public final Provider2 intProvider1;
    public final Provider2 booleanProvider;
    public final Provider2 formatProvider;
    public final Provider2 booleanProvider1;
    public final Provider2 configProvider;
    public final Provider2 wrapperProvider;
    public final Provider2 entryStoreProvider;
    /**
     * Set only by the constructors, 1 by the first and 0 by the second; get treats any value other
     * than 1 like 0.
     */
    public final int mode;

    // Family 1: ConfiguredRequest factory
    public RequestBuilderProvider(
            Provider2 firstProvider,
            LazyProviderDelegate delegate,
            Provider2 settingsProvider,
            Provider2 intProvider,
            Provider2 stringProvider,
            Provider2 booleanProvider,
            Provider2 booleanProvider1,
            Provider2 entryStoreProvider,
            Provider2 slotInfoProvider,
            Provider2 formatProvider,
            Provider2 configProvider,
            ServiceFactory context,
            InstanceFactory secondProvider,
            Provider2 intProvider1,
            Provider2 wrapperProvider) {
        // Argument order differs from field order: delegate lands in sourceProvider and the
        // ServiceFactory context in longProvider, which get later casts back to those types.
        // secondProvider is read through its value field, not get, and must hold an Integer.
        this.mode = 1;
        this.firstProvider = firstProvider;
        this.sourceProvider = delegate;
        this.settingsProvider = settingsProvider;
        this.intProvider = intProvider;
        this.stringProvider = stringProvider;
        this.booleanProvider = booleanProvider;
        this.booleanProvider1 = booleanProvider1;
        this.entryStoreProvider = entryStoreProvider;
        this.slotInfoProvider = slotInfoProvider;
        this.formatProvider = formatProvider;
        this.configProvider = configProvider;
        this.longProvider = context;
        this.secondProvider = secondProvider;
        this.intProvider1 = intProvider1;
        this.wrapperProvider = wrapperProvider;
    }

    // Family 2: AdRendererFactory factory
    public RequestBuilderProvider(
            ServiceFactory context,
            Provider2 firstProvider,
            InstanceFactory secondProvider,
            Provider2 settingsProvider,
            dbComponent longProvider,
            Provider2 intProvider,
            Provider2 stringProvider,
            InstanceFactory slotInfoProvider,
            Provider3 intProvider1,
            Provider2 booleanProvider,
            InstanceFactory formatProvider,
            Provider2 booleanProvider1,
            InstanceFactory configProvider,
            SwitchProvider wrapperProvider,
            Provider2 entryStoreProvider) {
        // Here sourceProvider holds the ServiceFactory itself, and secondProvider,
        // slotInfoProvider, formatProvider and configProvider are InstanceFactory objects whose
        // value is read directly; wrapperProvider must be a SwitchProvider and longProvider a
        // dbComponent.
        this.mode = 0;
        this.sourceProvider = context;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.settingsProvider = settingsProvider;
        this.longProvider = longProvider;
        this.intProvider = intProvider;
        this.stringProvider = stringProvider;
        this.slotInfoProvider = slotInfoProvider;
        this.intProvider1 = intProvider1;
        this.booleanProvider = booleanProvider;
        this.formatProvider = formatProvider;
        this.booleanProvider1 = booleanProvider1;
        this.configProvider = configProvider;
        this.wrapperProvider = wrapperProvider;
        this.entryStoreProvider = entryStoreProvider;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 1:
                // Providers are queried in the argument order of ConfiguredRequest, not field
                // order; a provider returning the wrong type fails here with ClassCastException,
                // and a null from a Boolean or Integer source fails when unboxed.
                TaskHolder firstDep = (TaskHolder) firstProvider.get();
                TaskHolder secondDep = (TaskHolder) ((LazyProviderDelegate) sourceProvider).get();
                AdLoaderOptions thirdDep = (AdLoaderOptions) settingsProvider.get();
                AdRequestInfo fourthDep = (AdRequestInfo) intProvider.get();
                AdContext fifthDep = (AdContext) stringProvider.get();
                EventLoggerFactory sixthDep = (EventLoggerFactory) booleanProvider.get();
                String seventhDep = (String) booleanProvider1.get();
                AdSlotInfo eighthDep = (AdSlotInfo) entryStoreProvider.get();
                InitConfigHolder ninthDep = (InitConfigHolder) slotInfoProvider.get();
                // formatProvider yields a Boolean in this mode, while in mode 0 it is an
                // InstanceFactory holding an AdFormat.
                boolean tenthDep = ((Boolean) formatProvider.get()).booleanValue();
                AdFormat eleventhDep = (AdFormat) configProvider.get();
                // Passed through as the object itself; no get call is made.
                ServiceFactory twelfthDep = (ServiceFactory) longProvider;
                int thirteenthDep = ((Integer) secondProvider.value).intValue();
                RequestMonitor fourteenthDep = (RequestMonitor) intProvider1.get();
                CacheStore fifteenthDep = (CacheStore) wrapperProvider.get();
                return new ConfiguredRequest(
                    firstDep, secondDep, thirdDep, fourthDep, fifthDep, sixthDep,
                    seventhDep, eighthDep, ninthDep, tenthDep, eleventhDep, twelfthDep,
                    thirteenthDep, fourteenthDep, fifteenthDep);

            case 0:
            // Mode 0 and any unexpected mode both build an AdRendererFactory.
            default:
                // The stored ServiceFactory is used as is: after the second constructor receives a
                // ServiceFactory as context, this cast simply returns it, whereas in mode 1 the
                // same field holds the LazyProviderDelegate that is queried with get.
                ServiceFactory sf1 = (ServiceFactory) sourceProvider;
                AdRequestInfo p2 = (AdRequestInfo) firstProvider.get();
                AdRequestParams p3 = (AdRequestParams) secondProvider.value;
                AdLoaderSettings p4 = (AdLoaderSettings) settingsProvider.get();
                // The dbComponent must yield a Long; unboxing throws NullPointerException if it
                // yields null.
                long p5 = ((Long) ((dbComponent) longProvider).get()).longValue();
                int p6 = ((Integer) intProvider.get()).intValue();
                String p7 = (String) stringProvider.get();
                AdSlotInfo p8 = (AdSlotInfo) ((InstanceFactory) slotInfoProvider).value;
                // intProvider1 is queried through Provider3.get here, unlike mode 1, where it
                // yields a RequestMonitor.
                int p9 = ((Integer) ((Provider3) intProvider1).get()).intValue();
                boolean p10 = ((Boolean) booleanProvider.get()).booleanValue();
                AdFormat p11 = (AdFormat) ((InstanceFactory) formatProvider).value;
                boolean p12 = ((Boolean) booleanProvider1.get()).booleanValue();
                RequestConfig p13 = (RequestConfig) ((InstanceFactory) configProvider).value;
                WrapperHolder p14 = (WrapperHolder) ((SwitchProvider) wrapperProvider).get();
                AdEntryStore p15 = (AdEntryStore) entryStoreProvider.get();
                return new AdRendererFactory(sf1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15);
        }
    }
}
