/*
 * Builder that gathers a request context, ad settings, an ad format, two flags, session info and a
 * callback, then wires them into the provider graph of a new SdkComponent. Each setter-like method
 * stores one value and returns this for chaining; createDefault fixes skipped to false and
 * getOrNull fixes the format to BANNER. build passes every input through BuilderChecks, then, for
 * providerId 0, wraps each value in an InstanceFactory and combines them with the parent
 * AppComponent's providers.
 */
package dramerex;

import app.core.AdModule;
import app.core.AdRequestContext;
import app.core.AdRequestHolder;
import app.core.AdRequestParams;
import app.core.BuilderChecks;
import app.core.NativeEventProviderHolder;
import app.core.NullInstanceFactory;
import app.core.Provider2;
import app.core.SessionInfo;
import app.core.ValueFactory;

public final class InstanceProvider implements ValueFactory {
    /**
     * Selects the branch in build; every setter behaves the same for all ids.
     */
    public final int providerId;
    public AdRequestContext request;
    public AdRequestContext adSettings;
    public AdFormat2 adFormat;
    /**
     * Boxed rather than primitive, so "not yet set" can be represented as null.
     */
    public Boolean enabled;
    public Boolean skipped;
    public AdRequestContext sessionInfo;
    public AdRequestContext callback;
    public final AppComponent component;

    public InstanceProvider(AppComponent component, int providerId) {
        this.providerId = providerId;
        this.component = component;
    }

    @Override
    public final Object createDefault() {
        // Both branches are identical: skipped is set to false for every id.
        if (this.providerId == 0) {
            this.skipped = false;
            return this;
        }
        this.skipped = false;
        return this;
    }

    @Override
    public final Object create(AdRequestParams params) {
        if (this.providerId == 0) {
            // The cast requires params to actually be an AdRequestContext, otherwise it throws
            // ClassCastException.
            this.adSettings = (AdRequestContext) params;
            return this;
        }
        this.adSettings = (AdRequestContext) params;
        return this;
    }

    @Override
    public final Object create(AdRequestHolder holder) {
        if (this.providerId == 0) {
            // Same cast rule as above: the holder must be an AdRequestContext.
            this.request = (AdRequestContext) holder;
            return this;
        }
        this.request = (AdRequestContext) holder;
        return this;
    }

    @Override
    public final Object getOrNull() {
        if (this.providerId == 0) {
            // The format is BANNER whatever the id.
            this.adFormat = AdFormat2.BANNER;
            return this;
        }
        this.adFormat = AdFormat2.BANNER;
        return this;
    }

    @Override
    public final Object withFlag(boolean flag) {
        if (this.providerId == 0) {
            this.enabled = Boolean.valueOf(flag);
            return this;
        }
        this.enabled = Boolean.valueOf(flag);
        return this;
    }

    public final SdkComponent build() {
        switch (this.providerId) {
            case 0:
                // All seven inputs are checked before any provider is created; request and
                // sessionInfo are checked but never read below.
                BuilderChecks.checkBuilderRequirement(this.request, AdRequestHolder.class);
                BuilderChecks.checkBuilderRequirement(this.adSettings, AdRequestParams.class);
                BuilderChecks.checkBuilderRequirement(this.adFormat, AdFormat2.class);
                BuilderChecks.checkBuilderRequirement(this.enabled, Boolean.class);
                BuilderChecks.checkBuilderRequirement(this.skipped, Boolean.class);
                BuilderChecks.checkBuilderRequirement(this.sessionInfo, SessionInfo.class);
                BuilderChecks.checkBuilderRequirement(this.callback, AdRequestContext.class);

                // Fields are read into locals once, and those locals are the only values used
                // below.
                AdRequestContext adSettings = this.adSettings;
                AdFormat2 adFormat = this.adFormat;
                Boolean enabled = this.enabled;
                Boolean skipped = this.skipped;
                AdRequestContext callback = this.callback;

                SdkComponent component = new SdkComponent();

                // Built from the parent's lazyDelegate, firstProvider and secondProvider, and
                // stored on the component before ObjectFactory reads component.adRequestProvider.
                Provider2 adRequestProvider = new SingletonProvider((new ServiceFactory5(
                        this.component.lazyDelegate, this.component.firstProvider, this.component.secondProvider, 5)));

                component.adRequestProvider = adRequestProvider;

                InstanceFactory callbackFactory = InstanceFactory.of(callback);
                component.requestFactory = callbackFactory;

                // Storage is built from three NullInstanceFactory inputs.
                ComponentProvider3 storageProvider = new ComponentProvider3(NullInstanceFactory.INSTANCE,
                        NullInstanceFactory.INSTANCE, NullInstanceFactory.INSTANCE);
                component.storageProvider = new SingletonProvider(storageProvider);

                Provider2 eventProvider = new SingletonProvider(
                        new ServiceProvider3(this.component.queueProvider, 21));
                component.eventProvider = eventProvider;

                // The ad format factory is stored as logFactory and is also passed to
                // ProviderFactory3 below.
                InstanceFactory logFactory = InstanceFactory.of(adFormat);
                component.logFactory = logFactory;

                // The skipped flag is exposed as scheduler.
                InstanceFactory scheduler = InstanceFactory.of(skipped);
                component.scheduler = scheduler;

                // The ad settings are wrapped in a ProviderDelegate, stored as timer, and the same
                // delegate is passed to ProviderFactory3.
                ProviderDelegate atomicityProvider = new ProviderDelegate(InstanceFactory.of(adSettings));
                component.timer = atomicityProvider;

                InstanceFactory enabledProvider = InstanceFactory.of(enabled);
                InstanceFactory nullProvider = NullInstanceFactory.INSTANCE;

                // Argument order must match ProviderFactory3's constructor: parent storage,
                // format, settings delegate, events, enabled flag, the parent's two providers,
                // then a null factory.
                ProviderFactory3 clockProvider = new ProviderFactory3(
                        this.component.lazyStorage, logFactory, atomicityProvider, eventProvider, enabledProvider,
                        this.component.firstProvider, this.component.secondProvider, nullProvider);
                SingletonProvider clockSingleton = new SingletonProvider(clockProvider);
                component.clockProvider = clockSingleton;

                // The same dispatcher instance is passed to AdEventListenersFactory, so both share
                // one native event provider.
                SingletonProvider dispatcher = new SingletonProvider(NativeEventProviderHolder.PROVIDER);
                component.dispatcher = dispatcher;
                Provider2 adEventListenersProvider = new SingletonProvider((new AdEventListenersFactory(
                        this.component.lazyDelegate, dispatcher, 9)));

                // Reads component fields assigned above (adRequestProvider, requestFactory,
                // storageProvider, eventProvider, logFactory, scheduler), so those assignments
                // must stay before this call, or nulls would be passed.
                ObjectFactory settingsProvider = new ObjectFactory(
                        this.component.sdkVersionProvider, this.component.loggerProvider, this.component.timeProvider,
                        this.component.timeoutProvider, this.component.lazyDelegate, this.component.serviceFactory,
                        component.adRequestProvider, this.component.adUnitProvider, component.requestFactory,
                        component.storageProvider, this.component.secondProvider, this.component.hostProvider,
                        component.eventProvider, component.logFactory, this.component.adUnitIdProvider,
                        component.scheduler, clockSingleton, adEventListenersProvider,
                        this.component.gmsgFollowUrlsProvider);

                Provider2 settingsSingleton = new SingletonProvider(settingsProvider);
                component.settingsProvider = settingsSingleton;

                return component;

            default:
                // Repeats the same input checks as id 0.
                BuilderChecks.checkBuilderRequirement(this.request, AdRequestHolder.class);
                BuilderChecks.checkBuilderRequirement(this.adSettings, AdRequestParams.class);
                BuilderChecks.checkBuilderRequirement(this.adFormat, AdFormat2.class);
                BuilderChecks.checkBuilderRequirement(this.enabled, Boolean.class);
                BuilderChecks.checkBuilderRequirement(this.skipped, Boolean.class);
                BuilderChecks.checkBuilderRequirement(this.sessionInfo, SessionInfo.class);
                BuilderChecks.checkBuilderRequirement(this.callback, AdRequestContext.class);
                BuilderChecks.checkBuilderRequirement(null, AdModule.class);

                AdRequestContext adSettings2 = this.adSettings;
                AdFormat2 adFormat2 = this.adFormat;
                Boolean enabled2 = this.enabled;
                Boolean skipped2 = this.skipped;
                AdRequestContext callback2 = this.callback;

                new ServiceFactory5(
                        this.component.lazyDelegate, this.component.firstProvider, this.component.secondProvider, 5);
                InstanceFactory.of(callback2);
                InstanceFactory nullInstanceB = NullInstanceFactory.INSTANCE;
                new ComponentProvider3(nullInstanceB, nullInstanceB, nullInstanceB);

                Provider2 eventProviderB = new SingletonProvider((new ServiceProvider3(
                        this.component.queueProvider, 21)));
                InstanceFactory adFormatFactoryB = InstanceFactory.of(adFormat2);
                InstanceFactory.of(skipped2);
                ProviderDelegate adSettingsDelegateB = new ProviderDelegate(InstanceFactory.of(adSettings2));
                InstanceFactory enabledFactoryB = InstanceFactory.of(enabled2);

                new ProviderFactory3(this.component.lazyStorage, adFormatFactoryB, adSettingsDelegateB,
                        eventProviderB, enabledFactoryB, this.component.firstProvider,
                        this.component.secondProvider, nullInstanceB);

                SingletonProvider nativeEventProvider = new SingletonProvider(NativeEventProviderHolder.PROVIDER);
                new AdEventListenersFactory(this.component.lazyDelegate, nativeEventProvider, 9);
                InstanceFactory.of(null);

                throw null;
        }
    }
}
