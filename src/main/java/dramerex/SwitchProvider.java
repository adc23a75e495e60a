/*
 * Depending on an integer variant, either wraps another provider's value in a small adapter or
 * assembles a whole AdComponent object graph from a parent state and returns its root. get first
 * casts the stored provider to the type that variant expects, so each variant needs a provider of
 * the matching class. The graph-building variants construct every node anew on each call. They
 * wrap nodes in CachedProvider and pass the same wrapper object to several consumers, so those
 * consumers share one node. The fields never change after construction.
 */
package dramerex;

import app.core.AdComponent;
import app.core.ArrayUtils;
import app.core.BuilderChecks;
import app.core.Defaults;
import app.core.FlaggedFactory;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ProviderConstant;
import app.core.SharedProviders;

import java.util.Set;

public final class SwitchProvider implements Provider3 {
    /**
     * Chooses the branch in get. Values 0 to 13 are handled explicitly, and any other value takes
     * the default graph-building branch.
     */
    public final int variant;
    /**
     * Its runtime class must match the variant: ParentSupplier for 0, 8, 10 and the default;
     * Provider3 for 1; FactorySupplier for 2; ComponentProvider for 3; ServiceFactory for 4, 5, 9,
     * 12 and 13; ServiceProviderFactory for 6 and 7; and ListHolder for 11. Otherwise get throws
     * ClassCastException.
     */
    public final Provider2 provider;

    public SwitchProvider(Provider2 provider, int i) {
        this.variant = i;
        this.provider = provider;
    }

    /**
     * The first argument is ignored, and this constructor stores the same two fields as the other
     * one.
     */
    public SwitchProvider(Object unused, Provider2 provider, int i) {
        this.variant = i;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            // Builds an AdComponent graph from the parent's core, config, executor, scope,
            // settings and logger providers. cachedIndexed feeds both the ServiceModule and the
            // OmidProvider, and cachedVariant feeds those two and the root ZeroProvider as well.
            case 0: {
                ParentState parentState = ((ParentHolder) ((ParentSupplier) this.provider).get()).state;
                Provider2 coreProvider = parentState.coreProvider;
                IndexedFactory indexedFactory = new IndexedFactory(coreProvider, 3);
                CachedProvider cachedIndexed = new CachedProvider(indexedFactory);
                ProviderConstant sharedConstant = SharedProviders.PROVIDER;
                CachedProvider cachedShared = new CachedProvider(sharedConstant);
                BoundInstance configInstance = parentState.configInstance;
                VariantFactory variantFactory = new VariantFactory(configInstance, coreProvider, 28);
                CachedProvider cachedVariant = new CachedProvider(variantFactory);
                Provider2 executorProvider = parentState.executorProvider;
                BoundInstance scopeInstance = parentState.scopeInstance;
                ServiceModule serviceModule = new ServiceModule(cachedIndexed, cachedShared, cachedVariant, coreProvider, executorProvider, scopeInstance);
                CachedProvider cachedModule = new CachedProvider(serviceModule);
                Provider2 settingsProvider = parentState.settingsProvider;
                Provider2 loggerProvider = parentState.loggerProvider;
                OmidProvider omidProvider = new OmidProvider(settingsProvider, cachedIndexed, cachedVariant, loggerProvider, coreProvider, scopeInstance, configInstance);
                CachedProvider cachedOmid = new CachedProvider(omidProvider);
                ZeroProvider zeroProvider = new ZeroProvider(cachedModule, cachedOmid, cachedVariant, scopeInstance, 7);
                // get is called once on a fresh CachedProvider around the root. The value is cast
                // to AdComponent, which throws ClassCastException for any other type.
                AdComponent ab = (AdComponent) new CachedProvider(zeroProvider).get();
                BuilderChecks.checkNotNull(ab);
                return ab;
            }
            case 1: {
                // The result of getClass() is unused. The call itself throws NullPointerException
                // when the provider returned null, so a null value never leaves this case.
                AdFormatInfo formatInfo = (AdFormatInfo) ((Provider3) this.provider).get();
                formatInfo.getClass();
                return formatInfo;
            }
            case 2: {
                FactoryAd factoryAd = (FactoryAd) ((FactorySupplier) this.provider).get();
                return new KindDelegate(factoryAd, 0);
            }
            case 3: {
                BaseAdController controller = (BaseAdController) ((ComponentProvider) this.provider).get();
                return new BlurBackgroundHandler(controller);
            }
            case 4: {
                // Variants 4, 5, 9, 12 and 13 do not call the ServiceFactory's get here. Each
                // hands the factory itself to a different wrapper class.
                ServiceFactory serviceFactory = (ServiceFactory) this.provider;
                return new ServiceBinding(serviceFactory);
            }
            case 5: {
                ServiceFactory serviceFactory = (ServiceFactory) this.provider;
                return new ServiceBridge(serviceFactory);
            }
            case 6: {
                // Variants 6 and 7 differ only in the wrapper class, and both pass false as the
                // second argument.
                ServiceProviderFactory factory = (ServiceProviderFactory) this.provider;
                return new FlaggedProvider(factory, false);
            }
            case 7: {
                ServiceProviderFactory factory = (ServiceProviderFactory) this.provider;
                return new FlaggedFactory(factory, false);
            }
            case 8: {
                ParentHolder holder = (ParentHolder) ((ParentSupplier) this.provider).get();
                // Unlike variants 0 and 10, this branch leaves graph building to a new
                // ComponentModule over the parent state and returns its adComponentProvider's
                // value.
                AdComponent ab = (AdComponent) ((Provider2) new ComponentModule(holder.state).adComponentProvider).get();
                BuilderChecks.checkNotNull(ab);
                return ab;
            }
            case 9: {
                ServiceFactory serviceFactory = (ServiceFactory) this.provider;
                return new ServiceAdapter(serviceFactory);
            }
            case 10: {
                // A SelectorProvider over app, config and settings feeds a VariantFactory. The
                // resulting cachedVariant feeds the zero, component and Omid providers. The root
                // differs from variant 0 and the default because its second input is an
                // InternalOmidSession instead of an OmidProvider.
                ParentState parentState = ((ParentHolder) ((ParentSupplier) this.provider).get()).state;
                BoundInstance appInstance = parentState.appInstance;
                BoundInstance configInstance = parentState.configInstance;
                Provider2 settingsProvider = parentState.settingsProvider;
                SelectorProvider selectorProvider = new SelectorProvider(appInstance, configInstance, settingsProvider, 0);
                CachedProvider cachedSelector = new CachedProvider(selectorProvider);
                VariantFactory variantFactory = new VariantFactory(appInstance, cachedSelector, 5);
                CachedProvider cachedVariant = new CachedProvider(variantFactory);
                Provider2 coreProvider = parentState.coreProvider;
                Provider2 networkProvider = parentState.networkProvider;
                BoundInstance scopeInstance = parentState.scopeInstance;
                ZeroProvider zeroProvider = new ZeroProvider(cachedVariant, coreProvider, networkProvider, scopeInstance, 3);
                CachedProvider cachedZero = new CachedProvider(zeroProvider);
                ComponentProvider componentProvider = new ComponentProvider(appInstance, cachedVariant, coreProvider, 4);
                CachedProvider cachedComponent = new CachedProvider(componentProvider);
                // cachedLinked wraps a provider built on cachedComponent. It is then shared by the
                // OmidProvider, the ServiceModule, the InternalOmidSession and the root.
                ComponentProvider linkedComponent = new ComponentProvider(cachedComponent, configInstance, coreProvider, 11);
                CachedProvider cachedLinked = new CachedProvider(linkedComponent);
                Provider2 storageProvider = parentState.storageProvider;
                ModeProvider modeProvider = new ModeProvider(storageProvider, 4);
                CachedProvider cachedMode = new CachedProvider(modeProvider);
                ProviderConstant defaultConstant = Defaults.PROVIDER;
                CachedProvider cachedDefault = new CachedProvider(defaultConstant);
                // cachedDefault is used twice, by this TripleProvider and later by the
                // RoutingProvider, and cachedSelector is likewise shared by the OmidProvider and
                // the RoutingProvider.
                TripleProvider tripleProvider = new TripleProvider(cachedMode, cachedDefault, coreProvider, 5);
                CachedProvider cachedTriple = new CachedProvider(tripleProvider);
                OmidProvider omidProvider = new OmidProvider(appInstance, cachedVariant, cachedLinked, coreProvider, configInstance, cachedTriple, cachedSelector);
                CachedProvider cachedOmid = new CachedProvider(omidProvider);
                Provider2 executorProvider = parentState.executorProvider;
                ServiceModule serviceModule = new ServiceModule(cachedZero, cachedOmid, cachedLinked, coreProvider, executorProvider, scopeInstance);
                CachedProvider cachedModule = new CachedProvider(serviceModule);
                Provider2 loggerProvider = parentState.loggerProvider;
                SelectorProvider scopedSelector = new SelectorProvider(appInstance, scopeInstance, loggerProvider, 1);
                CachedProvider cachedScopedSelector = new CachedProvider(scopedSelector);
                RoutingProvider routingProvider = new RoutingProvider(appInstance, cachedScopedSelector, cachedSelector, cachedDefault, scopeInstance, 1);
                CachedProvider cachedRouting = new CachedProvider(routingProvider);
                InternalOmidSession omidSession = new InternalOmidSession(cachedRouting, cachedLinked, cachedZero, coreProvider, configInstance, scopeInstance);
                CachedProvider cachedSession = new CachedProvider(omidSession);
                ZeroProvider componentRoot = new ZeroProvider(cachedModule, cachedSession, cachedLinked, scopeInstance, 7);
                AdComponent ab = (AdComponent) new CachedProvider(componentRoot).get();
                BuilderChecks.checkNotNull(ab);
                return ab;
            }
            case 11: {
                // The raw Set from the ListHolder is passed unchanged to UnmodifiableMapHolder,
                // and no copy is made here.
                Set set = (Set) ((ListHolder) this.provider).get();
                return new UnmodifiableMapHolder(set);
            }
            case 12: {
                ServiceFactory serviceFactory = (ServiceFactory) this.provider;
                return new ServiceWrapper(serviceFactory);
            }
            case 13: {
                ServiceFactory serviceFactory = (ServiceFactory) this.provider;
                return new ServiceHandle(serviceFactory);
            }
            default: {
                // The default branch is also taken for negative variants and any value above 13.
                // Its graph has the same top shape as variant 0. A network-based component, a
                // composite provider and an aggregate stand where variant 0 uses its indexed,
                // shared and variant nodes.
                ParentState parentState = ((ParentHolder) ((ParentSupplier) this.provider).get()).state;
                Provider2 networkProvider = parentState.networkProvider;
                Provider2 coreProvider = parentState.coreProvider;
                BoundInstance scopeInstance = parentState.scopeInstance;
                ComponentProvider componentProvider = new ComponentProvider(networkProvider, coreProvider, scopeInstance, 3);
                CachedProvider cachedComponent = new CachedProvider(componentProvider);
                ProviderConstant arrayConstant = ArrayUtils.PROVIDER;
                CachedProvider cachedArray = new CachedProvider(arrayConstant);
                BoundInstance appInstance = parentState.appInstance;
                BoundInstance configInstance = parentState.configInstance;
                Provider2 eventProvider = parentState.eventProvider;
                CompositeProvider compositeProvider = new CompositeProvider(appInstance, configInstance, scopeInstance, eventProvider, coreProvider, cachedArray);
                CachedProvider cachedComposite = new CachedProvider(compositeProvider);
                Provider2 storageProvider = parentState.storageProvider;
                // Three parallel chains follow, each a ModuleProvider over storage whose wrapper
                // is fed with the signal and core providers into a TripleProvider. The chains
                // differ only in the two integers passed, and all three meet in one
                // AggregateProvider.
                ModuleProvider primaryModule = new ModuleProvider(storageProvider, 4);
                CachedProvider cachedPrimaryModule = new CachedProvider(primaryModule);
                Provider2 signalProvider = parentState.signalProvider;
                TripleProvider primaryTriple = new TripleProvider(cachedPrimaryModule, signalProvider, coreProvider, 9);
                CachedProvider cachedPrimaryTriple = new CachedProvider(primaryTriple);
                ModuleProvider secondaryModule = new ModuleProvider(storageProvider, 10);
                CachedProvider cachedSecondaryModule = new CachedProvider(secondaryModule);
                TripleProvider secondaryTriple = new TripleProvider(cachedSecondaryModule, signalProvider, coreProvider, 10);
                CachedProvider cachedSecondaryTriple = new CachedProvider(secondaryTriple);
                ModuleProvider tertiaryModule = new ModuleProvider(storageProvider, 23);
                CachedProvider cachedTertiaryModule = new CachedProvider(tertiaryModule);
                TripleProvider tertiaryTriple = new TripleProvider(cachedTertiaryModule, signalProvider, coreProvider, 12);
                CachedProvider cachedTertiaryTriple = new CachedProvider(tertiaryTriple);
                AggregateProvider aggregateProvider = new AggregateProvider(cachedPrimaryTriple, cachedSecondaryTriple, cachedTertiaryTriple, configInstance, coreProvider, 4);
                CachedProvider cachedAggregate = new CachedProvider(aggregateProvider);
                Provider2 executorProvider = parentState.executorProvider;
                ServiceModule serviceModule = new ServiceModule(cachedComponent, cachedComposite, cachedAggregate, coreProvider, executorProvider, scopeInstance);
                CachedProvider cachedModule = new CachedProvider(serviceModule);
                Provider2 settingsProvider = parentState.settingsProvider;
                Provider2 loggerProvider = parentState.loggerProvider;
                // cachedComponent and cachedAggregate are the same wrapper objects given to the
                // ServiceModule, so both consumers share those nodes.
                OmidProvider omidProvider = new OmidProvider(settingsProvider, cachedComponent, cachedAggregate, loggerProvider, coreProvider, scopeInstance, configInstance);
                CachedProvider cachedOmid = new CachedProvider(omidProvider);
                ZeroProvider zeroProvider = new ZeroProvider(cachedModule, cachedOmid, cachedAggregate, scopeInstance, 7);
                AdComponent ab = (AdComponent) new CachedProvider(zeroProvider).get();
                BuilderChecks.checkNotNull(ab);
                return ab;
            }
        }
    }
}
