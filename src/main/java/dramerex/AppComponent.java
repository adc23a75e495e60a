/*
 * Builds a dependency graph of providers for ad formats, ad activities and message-path handlers,
 * all at construction time. The constructor wraps its two Application arguments and the
 * WeakReference as Placeholder values, then chains factories, most of them wrapped in a
 * SingletonProvider, into public fields. Cycles are broken with LazyProviderDelegate objects that
 * are created empty, passed to factories, and given their target later through
 * LazyProviderDelegate.setDelegate. Path-keyed handler maps such as "/log" or "/close" are each
 * registered under the key "GmsgHandlerInstaller". The constructor calls seven initialize methods,
 * one midway and six at the end, in a fixed order, because most read non-final fields that earlier
 * steps assign.
 */
package dramerex;

import android.app.Application;

import app.core.PermissionHelper;
import app.core.ActivityHelper;
import app.core.CoroutineUtils;
import app.core.DeviceUtils;
import app.core.SysFs;
import app.core.ComponentInitializerContract;
import app.core.AdSizeSignalProvider;
import app.core.ListenerFactory;
import app.core.Provider2;
import app.core.ProviderConstant;
import app.core.MapFactory;
import app.core.FileUtils;
import app.core.AdFormatConfig;
import app.core.Logger2;
import app.core.BuilderChecks;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every wired provider is exposed as a public field, and the class declares no getters. The
 * initialize methods are public, so calling one again after construction builds fresh instances
 * and overwrites the fields it assigns, while objects built earlier keep the references they were
 * given.
 */
public final class AppComponent implements ComponentInitializerContract {
    /**
     * Fields from here down to switching20 are non-final and are assigned only inside the
     * initialize methods, so each holds null until the method that sets it has run. The
     * constructor itself reads three of them (switchingInjectorProvider, listInjectorProvider,
     * listenerGroupProvider) after initializeDelegates, which is why that call sits midway through
     * the constructor.
     */
    public ServiceFactory12 serviceFactory12;
    public Provider2 listenersProvider0;
    /**
     * Set in initializeDelegates from DoubleCheckLazy.of over AdSizeSignalProvider.DEFAULT, and
     * handed to the TaskFactory that becomes taskDelegate's target.
     */
    public Provider2 adSizeSignalProvider;
    public ScopedFactory scoped4;
    public Provider2 mapHandlerProvider19;
    public Provider2 composedProvider2;
    public ListHolder primaryProviderList;
    public Provider2 listenersProvider3;
    public Provider2 factoryProvider1;
    public Provider2 factoryProvider6;
    public Provider2 mapHandlerProvider20;
    public Provider2 appInjectorProvider;
    public Provider2 switchingInjectorProvider;
    public ServiceProvider3 service25;
    public Provider2 mapHandlerProvider14;
    public Provider2 serviceProvider20;
    public MapHandler mapHandler26;
    public Provider2 mapHandlerProvider15;
    public Provider2 groupProvider;
    public Provider2 sessionProvider0;
    public Provider2 lookupProvider;
    public Provider2 lifecycleProvider4;
    public ServiceProvider3 service3;
    public Provider2 mapHandlerProvider7;
    public ForwardingFactory forwarding2;
    public Provider2 handlerProvider25;
    public Provider2 sessionProvider;
    public Provider2 chainedProvider23;
    public ServiceProvider3 service6;
    public Provider2 switcherProvider29;
    public RouterProvider router18;
    public Provider2 serviceChainProvider2;
    public Provider2 requestProvider;
    public SwitchingProvider switching13;
    public ModuleProvider module22;
    public SwitchingProvider switching15;
    public Provider2 responseProvider;
    public Provider2 selectorProvider9;
    public ModuleProvider module29;
    public SwitchingProvider switching17;
    public SwitchProvider selector7;
    public SwitchingProvider switching19;
    public ListHolder secondaryProviderList;
    public Provider2 listenersProvider10;
    public Provider2 taskProvider;
    public Provider2 serviceProvider22;
    public Provider2 delegatingProvider4;
    public SwitchingProvider switching21;
    public Provider2 appProvider7;
    public SwitchingProvider switching23;
    public Provider2 canOpenAppProvider;
    public SwitchingProvider switching24;
    public Provider2 adResultProvider;
    public Provider2 selectorProvider5;
    public Provider2 adLogProvider;
    public Provider2 serviceProvider24;
    public Provider2 setPaidPersonalizationEnabledProvider;
    public Provider2 serviceProvider28;
    public ModuleProvider module18;
    public Provider2 resetPaidProvider;
    public Provider2 componentSourceProvider5;
    public Provider2 adapterProvider8;
    public SwitchProvider3 switcher1;
    public Provider2 httpTrackProvider;
    public Provider2 gatewayProvider;
    /**
     * Assigned only when all six ad handler providers checked in initializeGmsgHandlers are
     * non-null; on any early return there, this field and adHandlerInstallers stay null.
     */
    public MapSwitchProvider adHandlers;
    public RouterProvider router19;
    public MapSwitchProvider adHandlerInstallers;
    public SwitchingProvider switching1;
    public Provider2 composedProvider8;
    /**
     * Like loaderProvider, typedProvider14 and module13, this is assigned only at the end of the
     * fully successful path in initializeGmsgHandlers; initializeHandlerProviders passes whatever
     * it holds, null included, into the ChainedFactory for chainedProvider24.
     */
    public Provider2 installerProvider;
    public Provider2 selectorProvider4;
    public RouterProvider router26;
    public Provider2 loaderProvider;
    public SwitchingProvider switching2;
    public Provider2 contextBoundProvider2;
    public Provider2 selectorProvider12;
    public Provider2 factoryProvider3;
    public TypedProvider typed28;
    public SwitchingProvider switching3;
    public Provider2 componentSourceProvider2;
    public Provider2 typedProvider14;
    public SwitchingProvider switching5;
    public ModuleProvider module13;
    public SwitchingProvider switching6;
    public Provider2 backgroundProvider;
    public Provider2 builderChecksProvider;
    public SwitchingProvider switching7;
    public ModuleProvider module9;
    public Provider2 chainedProvider24;
    public Provider2 listenersProvider5;
    public Provider2 secondaryServiceRegistryProvider;
    public Provider2 listenersProvider2;
    public Provider2 mapHandlerProvider5;
    public Provider2 servicesProvider1;
    public SwitchProvider3 switcher9;
    public Provider2 listenersProvider15;
    public Provider2 constantProvider;
    public Provider2 injectorProvider;
    public ProviderAdapter adapter21;
    public Provider2 handlerProvider19;
    public Provider2 componentFactoryProvider12;
    public ValueSupplier value2;
    /**
     * Twenty-four entries, built in initializeProviderSet and passed into the LoaderFactory in
     * initializeGmsgHandlers, which is why initializeProviderSet must run first.
     */
    public ListHolder providerSet;
    public Provider2 typedProvider10;
    public Provider2 boundProvider5;
    public AdEventListenersFactory listeners14;
    public Provider2 mapHandlerProvider18;
    public SwitchingProvider switching8;
    public Provider2 serviceProvider5;
    public Provider2 chainedProvider5;
    public Provider2 typedProvider9;
    public SwitchingProvider switching10;
    public Provider2 listenerGroupProvider;
    /**
     * Four entries (chainedProvider5, listenerGroupProvider, backgroundProvider, scopedDelegate),
     * built in initializeProviderSet and read by initializeProviderLists for the
     * ListBackedFactory.
     */
    public ListHolder coreProviderList;
    public Provider2 moduleProvider17;
    public SwitchingProvider switching12;
    public Provider2 listInjectorProvider;
    public ListBackedFactory listBacked;
    public Provider2 serviceChainProvider3;
    public SwitchingProvider switching14;
    /**
     * Unlike the other LazyProviderDelegate fields, this one is created inside initializeDelegates
     * rather than in the constructor, and its target is set in that same method right after the
     * ExtendedFactory that receives it.
     */
    public LazyProviderDelegate scopedDelegate;
    public PairedFactory paired1;
    public Provider2 mapHandlerProvider27;
    public SwitchingProvider switching16;
    public Provider2 extendedProvider;
    public AdEventListenersFactory listeners13;
    public Provider2 mapHandlerProvider3;
    public SwitchingProvider switching18;
    public AdEventListenersFactory listeners1;
    public Provider2 mapHandlerProvider6;
    public SwitchingProvider switching20;
    /**
     * Java runs field initializers before the constructor body, so this self-reference already
     * exists when the SwitchingProvider and ComponentSwitchingProvider instances receive this
     * component.
     */
    public final AppComponent appComponent = this;
    /**
     * The final fields from here on are assigned in the constructor body; each one that an
     * initialize method reads is set before the call to that method, so those reads never see
     * null.
     */
    public final Provider2 contextProvider;
    public final Provider2 typedContextProvider;
    public final Placeholder applicationInstance;
    public final Provider2 sysFsProvider;
    public final Provider2 serviceFactoryProvider1;
    public final Provider2 handlerProvider22;
    public final Provider2 serviceProvider0;
    public final Provider2 lifecycleProvider3;
    public final Provider2 moduleProvider25;
    public final Provider2 serviceRegistryProvider;
    public final Provider2 switcherProvider10;
    public final Provider2 servicesProvider;
    /**
     * These LazyProviderDelegate fields are created empty in the constructor and filled later with
     * setDelegate, in the constructor or in initializeDelegates, so factories built in between
     * receive the delegate object itself rather than its eventual target.
     */
    public final LazyProviderDelegate primaryDelegate;
    public final LazyProviderDelegate eventDelegate;
    public final Provider2 listenersProvider11;
    public final Provider2 moduleProvider6;
    public final Provider2 permissionProvider;
    public final Provider2 serviceProvider11;
    public final Provider2 componentSourceProvider8;
    public final Provider2 serviceChainProvider5;
    public final LazyProviderDelegate listenerDelegate;
    public final Placeholder secondaryApplicationInstance;
    public final Provider2 handlerHolderProvider;
    public final LazyProviderDelegate facadeDelegate;
    public final Provider2 factoryProvider4;
    public final Provider2 componentFactoryProvider4;
    public final Provider2 chainedProvider17;
    public final Provider2 appProvider18;
    public final Provider2 boundProvider1;
    public final Provider2 bundleProvider;
    public final Provider2 multiProvider;
    public final Provider2 listenersProvider7;
    public final Provider2 routerFactoryProvider;
    public final Provider2 handlerGroupProvider;
    public final Provider2 chainedProvider26;
    public final Placeholder resolverInstance;
    public final LazyProviderDelegate componentDelegate;
    public final Provider2 moduleProvider20;
    public final LazyProviderDelegate extendedDelegate;
    public final Provider2 pipelineProvider;
    public final LazyProviderDelegate dependencyDelegate;
    public final Provider2 chainedProvider0;
    public final Provider2 listenersProvider4;
    public final Provider2 rootProvider;
    public final Provider2 typedRootProvider;
    public final Provider2 delegatingProvider1;
    public final Provider2 secondaryPermissionProvider;
    public final Provider2 logProvider;
    public final Provider2 errorCodeProvider;
    public final Provider2 resultProvider;
    public final LazyProviderDelegate graphDelegate;
    public final Provider2 mapHandlerProvider1;
    public final Provider2 saveStateProvider;
    public final Provider2 setPairProvider;
    public final Provider2 updateConsentAllowlistProvider;
    public final Provider2 handlersProvider;
    public final Provider2 secondaryFileProvider;
    public final Provider2 contextBoundProvider0;
    public final Provider2 componentFactoryProvider16;
    public final Provider2 compositeProvider;
    public final Provider2 coroutineProvider;
    public final TripleFactory triple;
    public final Provider2 switcherProvider22;
    public final Provider2 appProvider0;
    public final LazyProviderDelegate argDelegate;
    public final SwitchingProvider switching27;
    public final Provider2 compositeProvider0;
    public final Provider2 compositeProvider2;
    public final Provider2 adapterProvider12;
    public final Provider2 componentFactoryProvider19;
    public final Provider2 delegatingProvider0;
    public final Placeholder dispatcherInstance;
    public final Provider2 secondaryFileFactoryProvider;
    public final HandlerProvider backButtonHandler;
    public final Provider2 moduleProvider3;
    public final TypedProvider customCloseHandler;
    public final Provider2 deviceProvider;
    public final TypedProvider closeHandler;
    public final LazyProviderDelegate aggregateDelegate;
    public final ProviderAdapter inspectorNetworkExtrasHandler;
    public final HandlerProvider shareSheetHandler;
    public final HandlerProvider inspectorStorageHandler;
    public final Provider2 boundProvider0;
    public final ProviderAdapter inspectorSetApplicationStateHandler;
    public final SwitchingProvider switching4;
    public final SwitchingProvider switching22;
    public final SwitchingProvider switching25;
    public final SwitchingProvider switching26;
    public final SwitchingProvider switching28;
    public final Provider2 contextBoundProvider;
    public final SwitchProvider inspectorOutOfContextTestHandler;
    /**
     * Holds eight path handlers in insertion order, from /backButton to
     * /inspectorOutOfContextTest, as a MapSwitchProvider with key 12; it is then registered under
     * GmsgHandlerInstaller in the installer map given to AggregateFactory.
     */
    public final MapSwitchProvider inspectorHandlers;
    public final LazyProviderDelegate taskDelegate;
    public final FactoryProvider factory2;
    public final Provider2 nativeAdProvider;
    public final Provider2 iconAdProvider;
    public final SwitchingProvider switching0;
    public final Provider2 appOpenAdProvider;
    /**
     * Holds three entries keyed by AdSlotInfo.NATIVE, ICON and APP_OPEN; initializeDelegates
     * passes it into the ExtendedFactory that becomes extendedProvider.
     */
    public final app.core.ProviderId adProvidersByFormat;
    public final Provider2 serviceFactoryProvider6;
    public final Provider2 providerFactoryProvider;
    public final ServiceProvider3 service4;
    public final Provider2 variantProvider;
    public final Provider2 chainedProvider7;
    public final ModuleProvider module16;
    public final RouterProvider router10;
    public final MapHandler mapHandler24;
    public final ModuleProvider module2;
    public final Provider2 childProvider;
    public final TypedProvider typed2;
    public final MapHandler mapHandler2;
    public final TypedProvider typed17;
    public final ProviderAdapter adapter10;
    public final Provider2 switcherProvider6;
    public final HandlerProvider handler3;
    public final HandlerProvider handler12;
    public final HandlerProvider handler21;
    public final SwitchProvider3 switcher13;
    public final SwitchProvider3 switcher23;
    public final SwitchProvider selector6;
    public final ServiceProvider3 service16;
    public final Provider2 mapHandlerProvider11;
    public final RouterProvider router25;
    public final Provider2 appProvider6;

    /**
     * confContext becomes applicationInstance, the Application that most factories receive.
     * appEnvFn becomes secondaryApplicationInstance and appScope is wrapped as scopeInstance; both
     * of these reach only the first HandlerHolder.
     */
    public AppComponent(Application confContext, Application appEnvFn, WeakReference appScope) {
        // ContextHolder.instance is read once here. contextProvider and the TypedProvider built
        // from it with key 12 feed most of the ComponentFactory2 instances below.
        ProviderConstant contextConstant = app.core.ContextHolder.instance;
        this.contextProvider = new SingletonProvider(contextConstant);
        TypedProvider typedContextFactory = new TypedProvider(this.contextProvider, 12);
        this.typedContextProvider = new SingletonProvider(typedContextFactory);
        this.applicationInstance = Placeholder.of(confContext);
        Provider2 typedContext = this.typedContextProvider;
        // Four ComponentFactory2 instances over the same two inputs differ only by their trailing
        // int (25, 23, 26, 24). Each gets its own SingletonProvider and feeds one consumer:
        // serviceFactory1, handler22, lifecycle3 and module25 respectively.
        ComponentFactory2 componentFactory25 = new ComponentFactory2(this.applicationInstance, typedContext, 25);
        SingletonProvider component25Singleton = new SingletonProvider(componentFactory25);
        ProviderConstant sysFsConstant = SysFs.DEFAULT;
        this.sysFsProvider = new SingletonProvider(sysFsConstant);
        ServiceFactory12 serviceFactory1 = new ServiceFactory12(component25Singleton, this.sysFsProvider, 1);
        this.serviceFactoryProvider1 = new SingletonProvider(serviceFactory1);
        ComponentFactory2 componentFactory23 = new ComponentFactory2(this.applicationInstance, typedContext, 23);
        SingletonProvider component23Singleton = new SingletonProvider(componentFactory23);
        HandlerProvider handler22 = new HandlerProvider(component23Singleton, 22);
        this.handlerProvider22 = new SingletonProvider(handler22);
        RouterProvider router16 = new RouterProvider(typedContext, 16);
        SingletonProvider router16Singleton = new SingletonProvider(router16);
        ServiceProvider3 service0 = new ServiceProvider3(router16Singleton, 0);
        this.serviceProvider0 = new SingletonProvider(service0);
        ComponentFactory2 componentFactory26 = new ComponentFactory2(this.applicationInstance, typedContext, 26);
        SingletonProvider component26Singleton = new SingletonProvider(componentFactory26);
        LifecycleFactory lifecycle3 = new LifecycleFactory(this.serviceProvider0, component26Singleton, this.sysFsProvider, 3);
        this.lifecycleProvider3 = new SingletonProvider(lifecycle3);
        ComponentFactory2 componentFactory24 = new ComponentFactory2(this.applicationInstance, typedContext, 24);
        SingletonProvider component24Singleton = new SingletonProvider(componentFactory24);
        ModuleProvider module25 = new ModuleProvider(component24Singleton, 25);
        moduleProvider25 = new SingletonProvider(module25);
        // serviceRegistryProvider depends on applicationInstance and the four providers built
        // above, so those lines must come first. The five wrappers that follow each read the
        // registry, and all five, plus the registry itself, are combined into servicesProvider.
        ServiceProviderFactory serviceRegistry = new ServiceProviderFactory(this.applicationInstance, this.serviceFactoryProvider1, this.handlerProvider22, this.lifecycleProvider3, moduleProvider25);
        serviceRegistryProvider = new SingletonProvider(serviceRegistry);
        ProviderAdapter adapter18 = new ProviderAdapter(serviceRegistryProvider, 18);
        SingletonProvider adapter18Singleton = new SingletonProvider(adapter18);
        HandlerProvider handler11 = new HandlerProvider(serviceRegistryProvider, 11);
        SingletonProvider handler11Singleton = new SingletonProvider(handler11);
        ServiceProvider3 service23 = new ServiceProvider3(serviceRegistryProvider, 23);
        SingletonProvider service23Singleton = new SingletonProvider(service23);
        RouterProvider router0 = new RouterProvider(serviceRegistryProvider, 0);
        SingletonProvider router0Singleton = new SingletonProvider(router0);
        SwitchProvider3 switcher10 = new SwitchProvider3(serviceRegistryProvider, 10);
        switcherProvider10 = new SingletonProvider(switcher10);
        // servicesProvider is passed to a large share of the factories in this class, so changing
        // how it is built reaches nearly every branch of the graph.
        ServiceFactory9 services0 = new ServiceFactory9(adapter18Singleton, handler11Singleton, service23Singleton, router0Singleton, switcherProvider10, serviceRegistryProvider, 0);
        this.servicesProvider = new SingletonProvider(services0);
        // primaryDelegate only receives its target near the end of initializeDelegates, after
        // facadeDelegate, eventDelegate and listenerDelegate, because that target is a MapHandler
        // built over listenerDelegate.
        this.primaryDelegate = new LazyProviderDelegate();
        eventDelegate = new LazyProviderDelegate();
        // listeners11 takes eventDelegate before it has a target. It is reused by module6, the
        // dependency bundle, the first ExtendedFactory, the root factory, ListenerFactory and both
        // TaskFactory instances.
        AdEventListenersFactory listeners11 = new AdEventListenersFactory(typedContext, eventDelegate, 11);
        listenersProvider11 = new SingletonProvider(listeners11);
        ModuleProvider module6 = new ModuleProvider(listenersProvider11, 6);
        this.moduleProvider6 = new SingletonProvider(module6);
        app.core.StaticProvider permissionConstant = PermissionHelper.DEFAULT;
        this.permissionProvider = new SingletonProvider(permissionConstant);
        // serviceProvider11 wraps the permission constant and is reused widely, including in
        // componentSource8, the HandlerGroup, the gateway and FacadeFactory.
        ServiceProvider3 service11 = new ServiceProvider3(this.permissionProvider, 11);
        serviceProvider11 = new SingletonProvider(service11);
        ComponentProvider componentSource8 = new ComponentProvider(this.applicationInstance, serviceProvider11, this.serviceFactoryProvider1, 8);
        componentSourceProvider8 = new SingletonProvider(componentSource8);
        // serviceChainProvider5 needs servicesProvider, typedContextProvider,
        // componentSourceProvider8 and serviceProvider0, all of which are built above; it feeds
        // serviceChain4 and, through it, chainedProvider17.
        ServiceFactory serviceChain5 = new ServiceFactory(this.servicesProvider, this.typedContextProvider, componentSourceProvider8, this.serviceProvider0, 5);
        serviceChainProvider5 = new SingletonProvider(serviceChain5);
        listenerDelegate = new LazyProviderDelegate();
        secondaryApplicationInstance = Placeholder.of(appEnvFn);
        Placeholder scopeInstance = Placeholder.of(appScope);
        Placeholder application = this.applicationInstance;
        LazyProviderDelegate primary;
        Provider2 sysFs;
        Provider2 services;
        // Assignments inside the argument list run left to right, so the locals primary, services
        // and sysFs are filled here from their fields and then reused by the constructor calls
        // that follow.
        HandlerHolder handlerHolder = new HandlerHolder(application, (Provider2) secondaryApplicationInstance, scopeInstance, primary = this.primaryDelegate, services = this.servicesProvider, sysFs = this.sysFsProvider);
        handlerHolderProvider = new SingletonProvider(handlerHolder);
        facadeDelegate = new LazyProviderDelegate();
        // factoryProvider4 receives facadeDelegate before that delegate has a target. It is among
        // the most reused providers, going into the root, aggregate, graph and loader factories
        // and many others.
        FactoryProvider factory4 = new FactoryProvider(handlerHolderProvider, facadeDelegate, sysFs, 4);
        factoryProvider4 = new SingletonProvider(factory4);
        ComponentFactory2 componentFactory4 = new ComponentFactory2(application, services, 4);
        componentFactoryProvider4 = new SingletonProvider(componentFactory4);
        Provider2 factory;
        Provider2 contextSource;
        Provider2 servicesRef;
        // First of two ArgHolder instances. This one is built from the constructor's delegates and
        // becomes an input to serviceChain4, while the second, in initializeDelegates, becomes
        // argDelegate's target.
        ArgHolder args = new ArgHolder(primary, listenerDelegate, servicesRef = services, this.typedContextProvider, componentSourceProvider8, application, factory = factoryProvider4, contextSource = this.contextProvider, componentFactoryProvider4);
        SingletonProvider argsSingleton = new SingletonProvider(args);
        ServiceFactory serviceChain4 = new ServiceFactory(servicesRef, serviceChainProvider5, argsSingleton, contextSource, 4);
        SingletonProvider serviceChain4Singleton = new SingletonProvider(serviceChain4);
        // chainedProvider17 depends on serviceChain4, which depends on serviceChain5 and
        // servicesProvider, so upstream changes reach it. It is then passed to many factories,
        // including root, aggregate, the loader and TaskFactory.
        ChainedFactory chained17 = new ChainedFactory(servicesRef, serviceChain4Singleton, 17);
        chainedProvider17 = new SingletonProvider(chained17);
        app.core.StaticProvider fileConstant = FileUtils.DEFAULT;
        SingletonProvider fileSingleton = new SingletonProvider(fileConstant);
        ApplicationFactory appFactory18 = new ApplicationFactory(application, 18);
        appProvider18 = new SingletonProvider(appFactory18);
        app.core.StaticProvider builderChecksConstant = BuilderChecks.DEFAULT;
        SingletonProvider builderChecksSingleton = new SingletonProvider(builderChecksConstant);
        ProviderConstant uiConstant = app.core.UiHelper.DEFAULT;
        SingletonProvider uiSingleton = new SingletonProvider(uiConstant);
        BoundFactory bound1 = new BoundFactory(application, facadeDelegate, 1);
        boundProvider1 = new SingletonProvider(bound1);
        Placeholder applicationRef;
        Provider2 permission;
        LazyProviderDelegate primaryRef;
        // The bundle takes listenersProvider11 and two still-empty delegates (primary, facade);
        // bundleProvider later feeds the first MultiDependencyFactory, serviceChain3 and
        // handler21.
        DependencyBundleFactory bundle = new DependencyBundleFactory(applicationRef = application, listenersProvider11, primaryRef = primary, facadeDelegate, factory, permission = this.permissionProvider);
        bundleProvider = new SingletonProvider(bundle);
        // The first MultiDependencyFactory takes fourteen inputs in a fixed positional order;
        // multiProvider later feeds multi2 and GraphFactory.
        MultiDependencyFactory multi = new MultiDependencyFactory(applicationRef, fileSingleton, serviceProvider11, permission, appProvider18, contextSource, builderChecksSingleton, uiSingleton, boundProvider1, serviceRegistryProvider, factory, this.serviceFactoryProvider1, this.handlerProvider22, bundleProvider);
        multiProvider = new SingletonProvider(multi);
        AdEventListenersFactory listeners7 = new AdEventListenersFactory(primaryRef, servicesRef, 7);
        listenersProvider7 = new SingletonProvider(listeners7);
        // The Mobile Ads SDK AdActivity class is passed as a value, wrapped like the Application,
        // so RouterFactory receives the class object rather than an instance.
        Placeholder activityClass = Placeholder.of(AdActivity.class);
        Placeholder application2 = this.applicationInstance;
        Provider2 handlerHolderRef = handlerHolderProvider;
        Provider2 services2 = this.servicesProvider;
        RouterFactory routerFactory = new RouterFactory(application2, handlerHolderRef, services2, listenersProvider7, activityClass, 3);
        routerFactoryProvider = new SingletonProvider(routerFactory);
        // handlerGroupProvider needs routerFactoryProvider, so it has to follow the line above. It
        // feeds the resolver, the root factory, module2 and the second set of inputs to
        // RouterFactory's consumers.
        HandlerGroup handlerGroup = new HandlerGroup(application2, services2, routerFactoryProvider, handlerHolderRef, this.typedContextProvider, serviceProvider11, factoryProvider4);
        handlerGroupProvider = new SingletonProvider(handlerGroup);
        Provider2 services3 = this.servicesProvider;
        ChainedFactory chained26 = new ChainedFactory(services3, this.permissionProvider, 26);
        chainedProvider26 = new SingletonProvider(chained26);
        Provider2 factoryRef = factoryProvider4;
        // The resolver is wrapped in InstanceWrapper and then a Placeholder instead of a
        // SingletonProvider; resolverInstance goes only into the root factory.
        ResolverFactory resolver = new ResolverFactory(factoryRef, handlerGroupProvider, services3);
        InstanceWrapper resolverWrapper = new InstanceWrapper(resolver);
        resolverInstance = new Placeholder(resolverWrapper);
        componentDelegate = new LazyProviderDelegate();
        Provider2 typedContext2 = this.typedContextProvider;
        AdEventListenersFactory listeners12 = new AdEventListenersFactory(typedContext2, eventDelegate, 12);
        SingletonProvider listeners12Singleton = new SingletonProvider(listeners12);
        ModuleProvider module20 = new ModuleProvider(listeners12Singleton, 20);
        moduleProvider20 = new SingletonProvider(module20);
        // extendedDelegate breaks a cycle. The pipeline needs it when it is built, while its
        // target, extendedFactory, needs pipelineProvider; the setDelegate call after
        // extendedFactory closes the loop once both exist.
        extendedDelegate = new LazyProviderDelegate();
        Provider2 services4;
        Provider2 factory2Ref;
        Provider2 typedContext3;
        LazyProviderDelegate extended;
        LazyProviderDelegate primary2;
        Provider2 componentSource;
        PipelineFactory pipeline = new PipelineFactory(componentDelegate, typedContext3 = typedContext2, services4 = services3, primary2 = this.primaryDelegate, moduleProvider20, factory2Ref = factoryRef, extended = extendedDelegate, componentSource = componentSourceProvider8);
        pipelineProvider = new SingletonProvider(pipeline);
        ProviderConstant activityConstant = ActivityHelper.DEFAULT;
        SingletonProvider activitySingleton = new SingletonProvider(activityConstant);
        ProviderConstant fileFactoryConstant = app.core.FileFactory.DEFAULT;
        SingletonProvider fileFactorySingleton = new SingletonProvider(fileFactoryConstant);
        // dependencyDelegate is filled later in this constructor with multi2, which needs
        // typedRootProvider and the first handler installer, so it cannot be set here.
        this.dependencyDelegate = new LazyProviderDelegate();
        ExtendedFactory extendedFactory = new ExtendedFactory(this.applicationInstance, services4, listenersProvider11, primary2, factory2Ref, componentSource, typedContext3, pipelineProvider, activitySingleton, fileFactorySingleton, this.sysFsProvider, this.dependencyDelegate);
        LazyProviderDelegate.setDelegate(extended, new SingletonProvider(extendedFactory));
        // componentDelegate's target is a bare ComponentProvider, not wrapped in a
        // SingletonProvider, built over extendedDelegate and servicesProvider with key 12.
        LazyProviderDelegate.setDelegate(componentDelegate, new ComponentProvider(this.applicationInstance, extendedDelegate, this.servicesProvider, 12));
        Provider2 services5 = this.servicesProvider;
        Placeholder application3 = this.applicationInstance;
        ComponentProvider componentSource13 = new ComponentProvider(services5, application3, componentFactoryProvider4, 13);
        SingletonProvider componentSource13Singleton = new SingletonProvider(componentSource13);
        ChainedFactory chained0 = new ChainedFactory(this.serviceFactoryProvider1, componentSource13Singleton, 0);
        chainedProvider0 = new SingletonProvider(chained0);
        LazyProviderDelegate primary3 = this.primaryDelegate;
        AdEventListenersFactory listeners4 = new AdEventListenersFactory(primary3, services5, 4);
        listenersProvider4 = new SingletonProvider(listeners4);
        // rootProvider is built through DoubleCheckLazy.of rather than SingletonProvider and takes
        // eighteen inputs, four of them delegates (listener, primary, facade, component).
        // typedRootProvider wraps it with key 5 and is what multi2, AggregateFactory and
        // InstallerFactory receive.
        rootProvider = DoubleCheckLazy.of(new RootFactory(application3, listenerDelegate, primary3, this.moduleProvider6, listenersProvider11, factoryProvider4, handlerGroupProvider, facadeDelegate, routerFactoryProvider, componentSourceProvider8, chainedProvider26, resolverInstance, services5, componentDelegate, chainedProvider17, pipelineProvider, chainedProvider0, listenersProvider4));
        typedRootProvider = DoubleCheckLazy.of(new TypedProvider(rootProvider, 5));
        DelegatingFactory delegating1 = new DelegatingFactory(factoryProvider4, routerFactoryProvider, this.primaryDelegate, this.servicesProvider, 1);
        delegatingProvider1 = new SingletonProvider(delegating1);
        // The first handler map's /log and /result entries come from the secondary permission
        // constant and the error-code mapper, each through a SwitchProvider3 with keys 3 and 11.
        ProviderConstant secondaryPermissionConstant = PermissionHelper.SECONDARY;
        secondaryPermissionProvider = new SingletonProvider(secondaryPermissionConstant);
        SwitchProvider3 switcher3 = new SwitchProvider3(secondaryPermissionProvider, 3);
        logProvider = new SingletonProvider(switcher3);
        ProviderConstant errorCodeConstant = app.core.ErrorCodeMapper.DEFAULT;
        errorCodeProvider = new SingletonProvider(errorCodeConstant);
        SwitchProvider3 switcher11 = new SwitchProvider3(errorCodeProvider, 11);
        this.resultProvider = new SingletonProvider(switcher11);
        // graphDelegate is filled in initializeDelegates with a GraphFactory that needs
        // multiProvider and argDelegate; until then it is passed as an empty delegate to
        // MapHandler 1, paired2 and many later MapHandlers.
        this.graphDelegate = new LazyProviderDelegate();
        MapHandler mapHandler1 = new MapHandler(this.graphDelegate, 1);
        mapHandlerProvider1 = new SingletonProvider(mapHandler1);
        SwitchProvider3 switcher15 = new SwitchProvider3(mapHandlerProvider1, 15);
        this.saveStateProvider = new SingletonProvider(switcher15);
        // setPairProvider goes through two layers over chainedProvider0: ServiceProvider3 with key
        // 14, then SwitchProvider3 with key 25.
        ServiceProvider3 service14 = new ServiceProvider3(chainedProvider0, 14);
        SingletonProvider service14Singleton = new SingletonProvider(service14);
        SwitchProvider3 switcher25 = new SwitchProvider3(service14Singleton, 25);
        this.setPairProvider = new SingletonProvider(switcher25);
        // updateConsentAllowlistProvider is built from paired2, which takes two delegates, graph
        // and facade, that are both still empty at this point.
        PairedFactory paired2 = new PairedFactory(this.graphDelegate, facadeDelegate, 2);
        SingletonProvider paired2Singleton = new SingletonProvider(paired2);
        HandlerProvider handler15 = new HandlerProvider(paired2Singleton, 15);
        this.updateConsentAllowlistProvider = new SingletonProvider(handler15);
        Placeholder unusedDefaultMap = ProviderMap.DEFAULT;
        // Gmsg handlers keyed by message path
        LinkedHashMap handlers = MapFactory.newLinkedHashMap(5);
        // Each handler is checked before insertion: on null, Logger2.nullParameter is called and
        // then `throw null` raises a NullPointerException, which aborts the constructor.
        Provider2 log = logProvider;
        if (log == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        handlers.put("/log", log);
        Provider2 result = this.resultProvider;
        if (result == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        handlers.put("/result", result);
        Provider2 saveState = this.saveStateProvider;
        if (saveState == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        handlers.put("/saveState", saveState);
        Provider2 setPair = this.setPairProvider;
        if (setPair == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        handlers.put("/setPair", setPair);
        Provider2 updateConsentAllowlist = this.updateConsentAllowlistProvider;
        if (updateConsentAllowlist == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        // The fifth entry is passed with the map to MapBuilder.putAndWrap instead of being put
        // directly, which yields the ProviderMap. Insertion order is /log, /result, /saveState,
        // /setPair, /updateConsentAllowlist, five paths for the capacity of 5 requested above.
        ProviderMap handlerMap = app.core.MapBuilder.putAndWrap(handlers, "/updateConsentAllowlist", updateConsentAllowlist, handlers);
        // The five-handler map becomes handlersProvider, a MapSwitchProvider with key 9, which is
        // then the only value in a one-entry installer map under GmsgHandlerInstaller.
        MapSwitchProvider handlersSwitch = new MapSwitchProvider(handlerMap, 9);
        this.handlersProvider = new SingletonProvider(handlersSwitch);
        LinkedHashMap installers = MapFactory.newLinkedHashMap(1);
        Provider2 handlersRef = this.handlersProvider;
        if (handlersRef == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        ProviderMap installerMap = app.core.MapBuilder.putAndWrap(installers, "GmsgHandlerInstaller", handlersRef, installers);
        // The installer provider stays local and reaches only multi2, so this handler table joins
        // the graph only through multi2 and dependencyDelegate.
        Provider2 handlerInstallerProvider = DoubleCheckLazy.of(new MapSwitchProvider(installerMap, 6));
        // multi2 takes fourteen inputs, among them typedRootProvider and delegatingProvider1, so
        // it must follow their construction above.
        MultiDependencyFactory multi2 = new MultiDependencyFactory(this.applicationInstance, this.moduleProvider6, this.primaryDelegate, this.servicesProvider, this.sysFsProvider, chainedProvider17, multiProvider, this.lifecycleProvider3, serviceRegistryProvider, typedRootProvider, factoryProvider4, delegatingProvider1, handlerInstallerProvider, routerFactoryProvider);
        LazyProviderDelegate.setDelegate(this.dependencyDelegate, new SingletonProvider(multi2));
        ProviderConstant secondaryFileConstant = FileUtils.SECONDARY;
        secondaryFileProvider = new SingletonProvider(secondaryFileConstant);
        Placeholder application4 = this.applicationInstance;
        LazyProviderDelegate facade = facadeDelegate;
        Provider2 sysFs2 = this.sysFsProvider;
        // contextBoundProvider0 and componentFactoryProvider16 are used only later, by
        // GraphFactory in initializeDelegates, and componentFactoryProvider16 also by service24
        // and service28 in initializeGmsgHandlers.
        ContextBoundFactory contextBound0 = new ContextBoundFactory(application4, facade, sysFs2, 0);
        contextBoundProvider0 = new SingletonProvider(contextBound0);
        Provider2 services6 = this.servicesProvider;
        ComponentFactory2 componentFactory16 = new ComponentFactory2(services6, application4, 16);
        componentFactoryProvider16 = new SingletonProvider(componentFactory16);
        CompositeFactory composite = new CompositeFactory(application4, facade, factoryProvider4, services6);
        compositeProvider = new SingletonProvider(composite);
        ProviderConstant coroutineConstant = CoroutineUtils.DEFAULT;
        coroutineProvider = new SingletonProvider(coroutineConstant);
        LazyProviderDelegate primary4 = this.primaryDelegate;
        // triple is kept unwrapped, with no SingletonProvider, and is passed only to GraphFactory
        // in initializeDelegates.
        triple = new TripleFactory(primary4, application4, facade);
        // switcherProvider22 and appProvider0 built here are read by initializeDelegates for the
        // second ArgHolder and by initializeProviderSet for the second ServiceProviderFactory.
        BoundFactory bound3 = new BoundFactory(application4, primary4, 3);
        SingletonProvider bound3Singleton = new SingletonProvider(bound3);
        SwitchProvider3 switcher22 = new SwitchProvider3(bound3Singleton, 22);
        switcherProvider22 = new SingletonProvider(switcher22);
        ApplicationFactory appFactory0 = new ApplicationFactory(application4, 0);
        appProvider0 = new SingletonProvider(appFactory0);
        // argDelegate receives its target, the second ArgHolder, in initializeDelegates; the
        // ExtendedFactory there and, later, listeners14 consume it.
        argDelegate = new LazyProviderDelegate();
        // SwitchingProvider instances receive this component and an int key; across the class each
        // key from 0 to 28 is used exactly once.
        switching27 = new SwitchingProvider(this, 27);
        CompositeFactory composite0 = new CompositeFactory(application4, services6, sysFs2, primary4, 0);
        compositeProvider0 = new SingletonProvider(composite0);
        CompositeFactory composite2 = new CompositeFactory(application4, services6, sysFs2, primary4, 2);
        compositeProvider2 = new SingletonProvider(composite2);
        ComponentFactory2 componentFactory3 = new ComponentFactory2(application4, this.typedContextProvider, 3);
        SingletonProvider component3Singleton = new SingletonProvider(componentFactory3);
        ProviderAdapter adapter12 = new ProviderAdapter(component3Singleton, 12);
        adapterProvider12 = new SingletonProvider(adapter12);
        Placeholder application5 = this.applicationInstance;
        ComponentFactory2 componentFactory19 = new ComponentFactory2(application5, this.contextProvider, 19);
        componentFactoryProvider19 = new SingletonProvider(componentFactory19);
        Provider2 services7 = this.servicesProvider;
        // delegatingProvider0 combines listenerDelegate, which is still empty, with
        // moduleProvider25, sysFs and services; it feeds AggregateFactory, ChildFactory,
        // TaskFactory and the loader.
        DelegatingFactory delegating0 = new DelegatingFactory(listenerDelegate, moduleProvider25, this.sysFsProvider, services7, 0);
        delegatingProvider0 = new SingletonProvider(delegating0);
        Provider2 module6Ref;
        LazyProviderDelegate facade2;
        Provider2 routerFactoryRef;
        // ListenerFactory's nine inputs are wrapped by DispatcherFactory and a Placeholder instead
        // of a SingletonProvider; dispatcherInstance goes only into AggregateFactory.
        ListenerFactory listenerFactory = new ListenerFactory(handlerHolderProvider, application5, module6Ref = this.moduleProvider6, listenersProvider11, this.primaryDelegate, services7, facade2 = facadeDelegate, serviceProvider11, routerFactoryRef = routerFactoryProvider);
        DispatcherFactory dispatcher = new DispatcherFactory(listenerFactory);
        dispatcherInstance = new Placeholder(dispatcher);
        app.core.StaticProvider secondaryFileFactoryConstant = app.core.FileFactory.SECONDARY;
        secondaryFileFactoryProvider = new SingletonProvider(secondaryFileFactoryConstant);
        IndexedFactory indexed3 = new IndexedFactory(3);
        SingletonProvider indexed3Singleton = new SingletonProvider(indexed3);
        // backButtonHandler is built over an IndexedFactory with index 3, wrapped as a
        // HandlerProvider with key 23, and is not given a SingletonProvider of its own.
        backButtonHandler = new HandlerProvider(indexed3Singleton, 23);
        ModuleProvider module3 = new ModuleProvider(module6Ref, 3);
        moduleProvider3 = new SingletonProvider(module3);
        customCloseHandler = new TypedProvider(moduleProvider3, 29);
        ProviderConstant deviceConstant = DeviceUtils.DEFAULT;
        deviceProvider = new SingletonProvider(deviceConstant);
        closeHandler = new TypedProvider(deviceProvider, 19);
        // aggregateDelegate is filled at the end of the handler setup with AggregateFactory, which
        // itself needs the inspector installer built from handlers that read this delegate. That
        // is why the flow2 and mapHandler16 handlers take it while it is still empty.
        aggregateDelegate = new LazyProviderDelegate();
        FlowFactory flow2 = new FlowFactory(aggregateDelegate, services7, facade2, 2);
        SingletonProvider flow2Singleton = new SingletonProvider(flow2);
        inspectorNetworkExtrasHandler = new ProviderAdapter(flow2Singleton, 11);
        ProviderAdapter adapter9 = new ProviderAdapter(routerFactoryRef, 9);
        SingletonProvider adapter9Singleton = new SingletonProvider(adapter9);
        shareSheetHandler = new HandlerProvider(adapter9Singleton, 4);
        MapHandler mapHandler16 = new MapHandler(aggregateDelegate, 16);
        SingletonProvider mapHandler16Singleton = new SingletonProvider(mapHandler16);
        inspectorStorageHandler = new HandlerProvider(mapHandler16Singleton, 13);
        BoundFactory bound0 = new BoundFactory(application5, facade2, 0);
        boundProvider0 = new SingletonProvider(bound0);
        FactoryProvider factory7 = new FactoryProvider(facade2, secondaryFileFactoryProvider, boundProvider0, 7);
        SingletonProvider factory7Singleton = new SingletonProvider(factory7);
        inspectorSetApplicationStateHandler = new ProviderAdapter(factory7Singleton, 22);
        // These five SwitchingProvider instances (keys 4, 22, 25, 26, 28) are shared by the
        // ValueSupplier below and the ListenerGroupFactory in initializeDelegates.
        switching4 = new SwitchingProvider(this, 4);
        switching22 = new SwitchingProvider(this, 22);
        switching25 = new SwitchingProvider(this, 25);
        switching26 = new SwitchingProvider(this, 26);
        switching28 = new SwitchingProvider(this, 28);
        Placeholder application6 = this.applicationInstance;
        ValueSupplier value = new ValueSupplier(application6, routerFactoryProvider, handlerHolderProvider, aggregateDelegate, switching4, switching22, switching25, switching26, switching28);
        SingletonProvider valueSingleton = new SingletonProvider(value);
        Provider2 services8 = this.servicesProvider;
        LazyProviderDelegate facade3 = facadeDelegate;
        // This ContextBoundFactory uses the three-argument constructor with no int key, unlike
        // contextBound0 and contextBound2. contextBoundProvider feeds only providerFactory2.
        ContextBoundFactory contextBoundFactory = new ContextBoundFactory(application6, services8, facade3);
        contextBoundProvider = new SingletonProvider(contextBoundFactory);
        ProviderFactory providerFactory2 = new ProviderFactory(valueSingleton, facade3, services8, contextBoundProvider, application6, 2);
        // The /inspectorOutOfContextTest handler is a SwitchProvider with key 2 over
        // providerFactory2, which draws on the ValueSupplier and its five switching providers.
        inspectorOutOfContextTestHandler = new SwitchProvider(providerFactory2, 2);
        Placeholder unusedDefaultMap2 = ProviderMap.DEFAULT;
        // Eight puts for a builder created with 8; the resulting map keeps this order, from
        // /backButton first to /inspectorOutOfContextTest last.
        MapProviderBuilder inspectorBuilder = new MapProviderBuilder(8);
        inspectorBuilder.put("/backButton", backButtonHandler);
        inspectorBuilder.put("/customClose", customCloseHandler);
        inspectorBuilder.put("/close", closeHandler);
        inspectorBuilder.put("/inspectorNetworkExtras", inspectorNetworkExtrasHandler);
        inspectorBuilder.put("/shareSheet", shareSheetHandler);
        inspectorBuilder.put("/inspectorStorage", inspectorStorageHandler);
        inspectorBuilder.put("/inspectorSetApplicationState", inspectorSetApplicationStateHandler);
        inspectorBuilder.put("/inspectorOutOfContextTest", inspectorOutOfContextTestHandler);
        // The builder's map field is cast to LinkedHashMap; if it held any other map type, this
        // cast would throw ClassCastException.
        ProviderMap inspectorMap = new ProviderMap((LinkedHashMap) inspectorBuilder.map);
        this.inspectorHandlers = new MapSwitchProvider(inspectorMap, 12);
        LinkedHashMap inspectorInstallers = MapFactory.newLinkedHashMap(1);
        MapSwitchProvider inspectorHandlersRef = this.inspectorHandlers;
        if (inspectorHandlersRef == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        // Three separate one-entry installer maps use the same GmsgHandlerInstaller key: this one
        // for the inspector handlers, one in the constructor above, and one for the ad handlers in
        // initializeGmsgHandlers.
        inspectorInstallers.put("GmsgHandlerInstaller", inspectorHandlersRef);
        ProviderMap inspectorInstallerMap = new ProviderMap(inspectorInstallers);
        MapSwitchProvider inspectorInstallerSwitch = new MapSwitchProvider(inspectorInstallerMap, 15);
        SingletonProvider inspectorInstallerSingleton = new SingletonProvider(inspectorInstallerSwitch);
        this.taskDelegate = new LazyProviderDelegate();
        PairedFactory paired0 = new PairedFactory(this.taskDelegate, facadeDelegate, 0);
        SingletonProvider paired0Singleton = new SingletonProvider(paired0);
        // AggregateFactory takes twenty inputs in a fixed positional order, including the
        // inspector installer, the dispatcher and graphDelegate, which is still empty here.
        AggregateFactory aggregate = new AggregateFactory(this.applicationInstance, this.primaryDelegate, serviceProvider11, compositeProvider0, compositeProvider2, this.servicesProvider, this.sysFsProvider, chainedProvider17, adapterProvider12, componentFactoryProvider19, delegatingProvider0, dispatcherInstance, typedRootProvider, factoryProvider4, secondaryFileFactoryProvider, inspectorInstallerSingleton, paired0Singleton, this.graphDelegate,
                boundProvider0, this.contextProvider);
        LazyProviderDelegate.setDelegate(aggregateDelegate, new SingletonProvider(aggregate));
        Provider2 services9 = this.servicesProvider;
        // factory2 is built over aggregateDelegate after its target was just set, and is shared by
        // the three VariantFactory instances that follow.
        this.factory2 = new FactoryProvider(aggregateDelegate, this.sysFsProvider, services9, 2);
        // The native variant uses the four-argument VariantFactory with switching27. Icon and
        // app-open use the six-argument form with 6 and 5 and false, over
        // ComponentSwitchingProvider 0 and SwitchingProvider 0 respectively.
        this.nativeAdProvider = DoubleCheckLazy.of(new VariantFactory(switching27, this.factory2, coroutineProvider, services9));
        ComponentSwitchingProvider componentSwitching0 = new ComponentSwitchingProvider(this, 0);
        this.iconAdProvider = DoubleCheckLazy.of(new VariantFactory(componentSwitching0, this.factory2, coroutineProvider, this.servicesProvider, 6, false));
        this.switching0 = new SwitchingProvider(this, 0);
        this.appOpenAdProvider = DoubleCheckLazy.of(new VariantFactory(this.switching0, this.factory2, coroutineProvider, this.servicesProvider, 5, false));
        // Three ad-format entries keyed by AdSlotInfo, with the same throw-on-null check as the
        // constructor's first handler map; the ProviderId built from this map becomes
        // adProvidersByFormat.
        LinkedHashMap adFormats = MapFactory.newLinkedHashMap(3);
        AdSlotInfo nativeFormat = AdSlotInfo.NATIVE;
        Provider2 nativeAd = this.nativeAdProvider;
        if (nativeAd == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        adFormats.put(nativeFormat, nativeAd);
        AdSlotInfo iconFormat = AdSlotInfo.ICON;
        Provider2 iconAd = this.iconAdProvider;
        if (iconAd == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        adFormats.put(iconFormat, iconAd);
        AdSlotInfo appOpenFormat = AdSlotInfo.APP_OPEN;
        Provider2 appOpenAd = this.appOpenAdProvider;
        if (appOpenAd == null) {
            Logger2.nullParameter("provider");
            throw null;
        }
        adFormats.put(appOpenFormat, appOpenAd);
        adProvidersByFormat = new app.core.ProviderId(adFormats);
        // serviceFactoryProvider6 and providerFactoryProvider are built here because
        // initializeDelegates passes both into its ExtendedFactory.
        ServiceFactory12 serviceFactory6 = new ServiceFactory12(switcherProvider10, secondaryFileFactoryProvider, 6);
        this.serviceFactoryProvider6 = new SingletonProvider(serviceFactory6);
        Placeholder application7 = this.applicationInstance;
        Provider2 services10 = this.servicesProvider;
        ProviderFactory providerFactory = new ProviderFactory(application7, serviceProvider11, this.graphDelegate, routerFactoryProvider, services10);
        providerFactoryProvider = new SingletonProvider(providerFactory);
        // service4 is stored as a field, while service15 stays local, because initializeDelegates
        // reads service4 for ServiceFactory9 1; both wrap servicesProvider and differ by key (4
        // and 15).
        this.service4 = new ServiceProvider3(services10, 4);
        ServiceProvider3 service15 = new ServiceProvider3(services10, 15);
        VariantFactory variant = new VariantFactory(application7, this.service4, service15, componentSourceProvider8);
        this.variantProvider = new SingletonProvider(variant);
        // chainedProvider7 wraps primaryDelegate and chainedProvider17 with key 7;
        // initializeDelegates reads it for ServiceFactory9 1 and the ValueSupplier, and module16
        // below wraps it.
        ChainedFactory chained7 = new ChainedFactory(this.primaryDelegate, chainedProvider17, 7);
        this.chainedProvider7 = new SingletonProvider(chained7);
        // initializeDelegates must run here: it reads service4, variantProvider, chainedProvider7,
        // adProvidersByFormat, serviceFactoryProvider6 and providerFactoryProvider, all set just
        // above. It also assigns switchingInjectorProvider, listInjectorProvider and
        // listenerGroupProvider, which the lines below read; calling it any later would leave
        // those reads null.
        initializeDelegates();
        LazyProviderDelegate primary5 = this.primaryDelegate;
        Provider2 sysFs3 = this.sysFsProvider;
        Provider2 services11 = this.servicesProvider;
        Provider2 switchingInjector = switchingInjectorProvider;
        new DelegatingFactory(primary5, sysFs3, services11, switchingInjector, 2);
        // The sixteen providers from module16 down to router25 become the first sixteen entries of
        // providerSet in initializeProviderSet, in this order; appProvider6 is added through
        // module18.
        module16 = new ModuleProvider(this.chainedProvider7, 16);
        router10 = new RouterProvider(handlerHolderProvider, 10);
        LazyProviderDelegate aggregate2 = aggregateDelegate;
        mapHandler24 = new MapHandler(aggregate2, 24);
        module2 = new ModuleProvider(handlerGroupProvider, 2);
        LazyProviderDelegate facade4;
        Provider2 factoryRef2;
        Placeholder application8;
        LazyProviderDelegate dependency;
        LazyProviderDelegate graph;
        // ChildFactory takes sixteen inputs, among them five delegates; childProvider feeds typed2
        // here and module13 in initializeGmsgHandlers.
        ChildFactory child = new ChildFactory(listenerDelegate, primary5, application8 = this.applicationInstance, this.contextProvider, serviceProvider11, dependency = this.dependencyDelegate, delegatingProvider0, this.taskDelegate, facade4 = facadeDelegate, sysFs3, services11, factoryRef2 = factoryProvider4,
                graph = this.graphDelegate, chainedProvider17, routerFactoryProvider, aggregate2);
        childProvider = new SingletonProvider(child);
        typed2 = new TypedProvider(childProvider, 2);
        mapHandler2 = new MapHandler(graph, 2);
        Provider2 services12;
        VariantFactory variant1 = new VariantFactory(primary5, factoryRef2, facade4, services12 = services11, 1);
        SingletonProvider variant1Singleton = new SingletonProvider(variant1);
        typed17 = new TypedProvider(variant1Singleton, 17);
        adapter10 = new ProviderAdapter(boundProvider1, 10);
        ComponentFactory2 componentFactory11 = new ComponentFactory2(application8, this.typedContextProvider, 11);
        SingletonProvider component11Singleton = new SingletonProvider(componentFactory11);
        SwitchProvider3 switcher6 = new SwitchProvider3(component11Singleton, 6);
        switcherProvider6 = new SingletonProvider(switcher6);
        handler3 = new HandlerProvider(switcherProvider6, 3);
        // listInjectorProvider was assigned in initializeDelegates; without that earlier call this
        // would pass null into ServiceProvider3 13.
        Provider2 listInjector = this.listInjectorProvider;
        ServiceProvider3 service13 = new ServiceProvider3(listInjector, 13);
        SingletonProvider service13Singleton = new SingletonProvider(service13);
        handler12 = new HandlerProvider(service13Singleton, 12);
        handler21 = new HandlerProvider(bundleProvider, 21);
        switcher13 = new SwitchProvider3(listenersProvider4, 13);
        // listenerGroupProvider comes from initializeDelegates as well; switcher23 wraps it with
        // key 23.
        Provider2 listenerGroup = this.listenerGroupProvider;
        switcher23 = new SwitchProvider3(listenerGroup, 23);
        FlowFactory flow0 = new FlowFactory(primary5, services12, dependency, 0);
        selector6 = new SwitchProvider(flow0, 6);
        service16 = new ServiceProvider3(pipelineProvider, 16);
        MapHandler mapHandler11 = new MapHandler(graph, 11);
        mapHandlerProvider11 = new SingletonProvider(mapHandler11);
        router25 = new RouterProvider(mapHandlerProvider11, 25);
        ApplicationFactory appFactory6 = new ApplicationFactory(application8, 6);
        appProvider6 = new SingletonProvider(appFactory6);
        // The order of these six calls matters. providerSet reads fields set above and by
        // initializeDelegates; provider lists read coreProviderList and listeners14 from
        // providerSet; Gmsg handlers read providerSet, both lists and taskProvider; handler
        // providers read installerProvider; remaining providers read componentSourceProvider2.
        initializeProviderSet();
        initializeProviderLists();
        initializeGmsgHandlers();
        initializeHandlerProviders();
        initializeSwitchingProviders();
        initializeRemainingProviders();
    }

    /**
     * Needs initializeProviderSet to have run, since it reads coreProviderList and listeners14. It
     * builds primaryProviderList (7 entries), secondaryProviderList (9 entries) and taskProvider,
     * which later initialize methods read.
     */
    public final void initializeProviderLists() {
        ListHolder coreList = this.coreProviderList;
        listBacked = new ListBackedFactory(handlerHolderProvider, coreList, 0);
        LazyProviderDelegate dependency;
        paired1 = new PairedFactory(dependency = this.dependencyDelegate, this.graphDelegate, 1);
        LazyProviderDelegate aggregate;
        Provider2 chained17;
        // listeners13 and listeners1 both take aggregateDelegate, with chainedProvider17 and
        // rootProvider respectively as their second input.
        listeners13 = new AdEventListenersFactory(aggregate = aggregateDelegate, chained17 = chainedProvider17, 13);
        listeners1 = new AdEventListenersFactory(aggregate, rootProvider, 1);
        Provider2 injector = this.injectorProvider;
        // injectorProvider was set in initializeDelegates; serviceFactory12 and forwarding2 below
        // both read it.
        serviceFactory12 = new ServiceFactory12(injector, chained17, 12);
        scoped4 = new ScopedFactory(componentSourceProvider8, this.primaryDelegate, moduleProvider20, factoryProvider4, this.servicesProvider, 4);
        int flags = ListHolder.flags;
        List entries = MapFactory.newArrayList(7);
        List emptyEntries = MapFactory.newArrayList(0);
        // listeners14 comes first and was built in initializeProviderSet; seven adds match the
        // capacity of 7 requested above, and the second, empty list is the other argument
        // ListHolder receives.
        entries.add(listeners14);
        entries.add(listBacked);
        entries.add(paired1);
        entries.add(listeners13);
        entries.add(listeners1);
        entries.add(serviceFactory12);
        entries.add(scoped4);
        primaryProviderList = new ListHolder(entries, emptyEntries);
        Provider2 services;
        LazyProviderDelegate primary;
        // factoryProvider6 is assigned inside the cast expression so the same SingletonProvider is
        // both stored and used as service25's input.
        FactoryProvider factory6 = new FactoryProvider(services = this.servicesProvider, chained17, primary = this.primaryDelegate, 6);
        SingletonProvider factory6Singleton = (SingletonProvider) (factoryProvider6 = new SingletonProvider(factory6));
        service25 = new ServiceProvider3(factory6Singleton, 25);
        mapHandler26 = new MapHandler(extendedDelegate, 26);
        LazyProviderDelegate graph;
        Provider2 factory;
        Provider2 handlerHolder;
        Provider2 sysFs;
        Provider2 servicesRef;
        LazyProviderDelegate primaryRef;
        // session0 uses the SessionFactory constructor with a trailing 0 and feeds chained8,
        // sessionProvider0 and router18. The second SessionFactory below takes the same six
        // providers in a different order and no int.
        SessionFactory session0 = new SessionFactory(primaryRef = primary, graph = this.graphDelegate, sysFs = this.sysFsProvider, servicesRef = services, factory = factoryProvider4, handlerHolder = handlerHolderProvider, 0);
        SingletonProvider session0Singleton = new SingletonProvider(session0);
        sessionProvider0 = session0Singleton;
        ChainedFactory chained8 = new ChainedFactory(session0Singleton, servicesRef, 8);
        SingletonProvider chained8Singleton = new SingletonProvider(chained8);
        service3 = new ServiceProvider3(chained8Singleton, 3);
        Provider2 injector2 = this.injectorProvider;
        forwarding2 = new ForwardingFactory(injector2, 2);
        Provider2 sysFsRef;
        Provider2 factoryRef;
        Provider2 handlerHolderRef;
        SessionFactory session = new SessionFactory(servicesRef, sysFsRef = sysFs, primaryRef, factoryRef = factory, handlerHolderRef = handlerHolder, graph);
        SingletonProvider sessionSingleton = (SingletonProvider) (sessionProvider = new SingletonProvider(session));
        service6 = new ServiceProvider3(sessionSingleton, 6);
        router18 = new RouterProvider(session0Singleton, 18);
        Placeholder application;
        // RequestFactory and ResponseFactory share the same inputs, except that RequestFactory
        // also takes boundProvider0; module22 and module29 wrap them as entries of the secondary
        // list.
        RequestFactory request = new RequestFactory(application = this.applicationInstance, servicesRef, boundProvider0, primaryRef, sysFsRef, factoryRef, handlerHolderRef);
        SingletonProvider requestSingleton = (SingletonProvider) (requestProvider = new SingletonProvider(request));
        module22 = new ModuleProvider(requestSingleton, 22);
        ResponseFactory response = new ResponseFactory(servicesRef, application, primaryRef, sysFsRef, factoryRef, handlerHolderRef);
        SingletonProvider responseSingleton = (SingletonProvider) (responseProvider = new SingletonProvider(response));
        module29 = new ModuleProvider(responseSingleton, 29);
        FlowFactory flow1 = new FlowFactory(primaryRef, servicesRef, dependency, 1);
        selector7 = new SwitchProvider(flow1, 7);
        // Nine adds match the capacity of 9 requested: service25, mapHandler26, service3,
        // forwarding2, service6, router18, module22, module29, selector7.
        List secondaryEntries = MapFactory.newArrayList(9);
        List emptySecondaryEntries = MapFactory.newArrayList(0);
        secondaryEntries.add(service25);
        secondaryEntries.add(mapHandler26);
        secondaryEntries.add(service3);
        secondaryEntries.add(forwarding2);
        secondaryEntries.add(service6);
        secondaryEntries.add(router18);
        secondaryEntries.add(module22);
        secondaryEntries.add(module29);
        secondaryEntries.add(selector7);
        secondaryProviderList = new ListHolder(secondaryEntries, emptySecondaryEntries);
        // This TaskFactory, with eleven inputs, is a different instance from the one that fills
        // taskDelegate in initializeDelegates. taskProvider is read by the loader and
        // serviceChain2.
        TaskFactory task = new TaskFactory(listenersProvider11, this.primaryDelegate, factoryProvider4, facadeDelegate, handlerHolderProvider, this.servicesProvider, routerFactoryProvider, chainedProvider0, chainedProvider17, aggregateDelegate, serviceProvider11);
        taskProvider = new SingletonProvider(task);
    }

    /**
     * Builds the second handler map, six ad-related paths, then its installer, the
     * InstallerFactory and the LoaderFactory. The providers up to httpTrackProvider are always
     * assigned; everything after the null checks is assigned only if all six are non-null.
     */
    public final void initializeGmsgHandlers() {
        DelegatingFactory delegating4 = new DelegatingFactory(factoryProvider4, routerFactoryProvider, this.primaryDelegate, this.servicesProvider, 4);
        delegatingProvider4 = new SingletonProvider(delegating4);
        ApplicationFactory appFactory7 = new ApplicationFactory(applicationInstance, 7);
        SingletonProvider app7Singleton = (SingletonProvider) (appProvider7 = new SingletonProvider(appFactory7));
        TypedProvider typed20 = new TypedProvider(app7Singleton, 20);
        canOpenAppProvider = new SingletonProvider(typed20);
        HandlerProvider handler14 = new HandlerProvider(errorCodeProvider, 14);
        adResultProvider = new SingletonProvider(handler14);
        ProviderAdapter adapter23 = new ProviderAdapter(secondaryPermissionProvider, 23);
        adLogProvider = new SingletonProvider(adapter23);
        Provider2 componentFactory16;
        // service24 and service28 both wrap componentFactoryProvider16 and differ only by key;
        // each is then wrapped by a HandlerProvider (keys 24 and 5) for
        // /setPAIDPersonalizationEnabled and /resetPAID.
        ServiceProvider3 service24 = new ServiceProvider3(componentFactory16 = this.componentFactoryProvider16, 24);
        SingletonProvider service24Singleton = (SingletonProvider) (serviceProvider24 = new SingletonProvider(service24));
        HandlerProvider handler24 = new HandlerProvider(service24Singleton, 24);
        setPaidPersonalizationEnabledProvider = new SingletonProvider(handler24);
        ServiceProvider3 service28 = new ServiceProvider3(componentFactory16, 28);
        SingletonProvider service28Singleton = (SingletonProvider) (serviceProvider28 = new SingletonProvider(service28));
        HandlerProvider handler5 = new HandlerProvider(service28Singleton, 5);
        this.resetPaidProvider = new SingletonProvider(handler5);
        // /httpTrack goes through two ProviderAdapter layers over chainedProvider17: key 8, stored
        // as adapterProvider8, then key 13.
        ProviderAdapter adapter8 = new ProviderAdapter(chainedProvider17, 8);
        SingletonProvider adapter8Singleton = (SingletonProvider) (adapterProvider8 = new SingletonProvider(adapter8));
        ProviderAdapter adapter13 = new ProviderAdapter(adapter8Singleton, 13);
        this.httpTrackProvider = new SingletonProvider(adapter13);
        Placeholder unusedDefaultMap = ProviderMap.DEFAULT;
        // Each handler is inserted only after its own null check, so the map order is /canOpenApp,
        // /result, /log, /setPAIDPersonalizationEnabled, /resetPAID, and /httpTrack last through
        // putAndWrap. These /result and /log entries are separate providers from the constructor's
        // map with the same paths.
        LinkedHashMap handlers = MapFactory.newLinkedHashMap(6);
        Provider2 canOpenApp = canOpenAppProvider;
        if (canOpenApp != null) {
            handlers.put("/canOpenApp", canOpenApp);
            Provider2 result = adResultProvider;
            if (result != null) {
                handlers.put("/result", result);
                Provider2 log = adLogProvider;
                if (log != null) {
                    handlers.put("/log", log);
                    Provider2 setPaidPersonalizationEnabled = setPaidPersonalizationEnabledProvider;
                    if (setPaidPersonalizationEnabled != null) {
                        handlers.put("/setPAIDPersonalizationEnabled", setPaidPersonalizationEnabled);
                        Provider2 resetPaid = this.resetPaidProvider;
                        if (resetPaid != null) {
                            handlers.put("/resetPAID", resetPaid);
                            Provider2 httpTrack = this.httpTrackProvider;
                            if (httpTrack != null) {
                                ProviderMap handlerMap = app.core.MapBuilder.putAndWrap(handlers, "/httpTrack", httpTrack, handlers);
                                adHandlers = new MapSwitchProvider(handlerMap, 1);
                                LinkedHashMap installers = MapFactory.newLinkedHashMap(1);
                                MapSwitchProvider adHandlersRef = adHandlers;
                                if (adHandlersRef != null) {
                                    installers.put("GmsgHandlerInstaller", adHandlersRef);
                                    ProviderMap installerMap = new ProviderMap(installers);
                                    // adHandlerInstallers is assigned inside the expression and
                                    // passed straight to InstallerFactory as its installer-map
                                    // input.
                                    MapSwitchProvider installerSwitch = adHandlerInstallers = new MapSwitchProvider(installerMap, 11);
                                    Provider2 delegating4Ref = delegatingProvider4;
                                    LazyProviderDelegate primary;
                                    Provider2 services;
                                    Provider2 factory;
                                    InstallerFactory installer = new InstallerFactory(moduleProvider6, primary = this.primaryDelegate, services = this.servicesProvider, typedRootProvider, delegating4Ref, installerSwitch, factory = factoryProvider4);
                                    SingletonProvider installerSingleton = (SingletonProvider) (installerProvider = new SingletonProvider(installer));
                                    ListHolder providerSet = this.providerSet;
                                    ListHolder primaryList = primaryProviderList;
                                    ListHolder secondaryList = secondaryProviderList;
                                    Provider2 task = taskProvider;
                                    Provider2 background = this.backgroundProvider;
                                    // LoaderFactory takes twenty-three inputs, among them
                                    // providerSet, primaryList, secondaryList, taskProvider and
                                    // backgroundProvider, all from earlier initialize methods; if
                                    // any of them had not run, null would be passed here.
                                    LoaderFactory loader = new LoaderFactory(applicationInstance, primary, listenerDelegate, providerSet, primaryList, secondaryList, factory, typedContextProvider, taskDelegate, facadeDelegate, chainedProvider17, services, sysFsProvider, task, handlerHolderProvider, secondaryFileFactoryProvider, aggregateDelegate, lifecycleProvider3,
                                            this.contextProvider, dependencyDelegate, delegatingProvider0, installerSingleton, background);
                                    loaderProvider = new SingletonProvider(loader);
                                    Provider2 switchingInjector = switchingInjectorProvider;
                                    DefaultInstance defaultInstance = new DefaultInstance();
                                    Placeholder defaultPlaceholder = new Placeholder(defaultInstance);
                                    new CompositeFactory(primary, chainedProvider0, switchingInjector, defaultPlaceholder);
                                    ServiceProvider3 service17 = new ServiceProvider3(services, 17);
                                    SingletonProvider service17Singleton = new SingletonProvider(service17);
                                    SwitchingProvider switching11 = new SwitchingProvider(this, 11);
                                    new HandlerProvider(service17Singleton, switching11);
                                    // typedProvider14 wraps coroutineProvider with key 14, and
                                    // module13 wraps childProvider; both are assigned only on this
                                    // fully successful path.
                                    TypedProvider typed14 = new TypedProvider(coroutineProvider, 14);
                                    typedProvider14 = new SingletonProvider(typed14);
                                    module13 = new ModuleProvider(childProvider, 13);
                                    return;
                                }
                                // Each of these else-paths logs through Logger2.nullParameter and
                                // returns without throwing, unlike the constructor's checks, which
                                // throw. The fields from adHandlers onward then stay null.
                                Logger2.nullParameter("provider");
                                return;
                            }
                            Logger2.nullParameter("provider");
                            return;
                        }
                        Logger2.nullParameter("provider");
                        return;
                    }
                    Logger2.nullParameter("provider");
                    return;
                }
                Logger2.nullParameter("provider");
                return;
            }
            Logger2.nullParameter("provider");
            return;
        }
        Logger2.nullParameter("provider");
    }

    /**
     * Reads installerProvider, which is null if initializeGmsgHandlers returned early, and
     * taskProvider from initializeProviderLists, so it must run after both.
     */
    public final void initializeHandlerProviders() {
        ProviderConstant builderChecksConstant = BuilderChecks.SECONDARY;
        builderChecksProvider = new SingletonProvider(builderChecksConstant);
        Provider2 installer = this.installerProvider;
        Provider2 services;
        ChainedFactory chained24 = new ChainedFactory(services = this.servicesProvider, installer, 24);
        chainedProvider24 = new SingletonProvider(chained24);
        LazyProviderDelegate extended;
        // listeners2 and listeners15 take the same extendedDelegate and services inputs and differ
        // only by key.
        AdEventListenersFactory listeners2 = new AdEventListenersFactory(extended = extendedDelegate, services, 2);
        listenersProvider2 = new SingletonProvider(listeners2);
        AdEventListenersFactory listeners15 = new AdEventListenersFactory(extended, services, 15);
        listenersProvider15 = new SingletonProvider(listeners15);
        Provider2 sysFs;
        HandlerProvider handler19 = new HandlerProvider(sysFs = this.sysFsProvider, 19);
        handlerProvider19 = new SingletonProvider(handler19);
        TypedProvider typed10 = new TypedProvider(handlerHolderProvider, 10);
        typedProvider10 = new SingletonProvider(typed10);
        LazyProviderDelegate graph;
        // Seven MapHandler instances share graphDelegate, with keys 18, 27, 3, 6, 19, 20 and 14;
        // the delegate already has its GraphFactory target, set in initializeDelegates.
        MapHandler mapHandler18 = new MapHandler(graph = this.graphDelegate, 18);
        mapHandlerProvider18 = new SingletonProvider(mapHandler18);
        Provider2 chained0;
        TypedProvider typed9 = new TypedProvider(chained0 = this.chainedProvider0, 9);
        typedProvider9 = new SingletonProvider(typed9);
        ModuleProvider module17 = new ModuleProvider(chained0, 17);
        moduleProvider17 = new SingletonProvider(module17);
        ServiceFactory serviceChain3 = new ServiceFactory(bundleProvider, serviceProvider11, services, routerFactoryProvider, 3);
        serviceChainProvider3 = new SingletonProvider(serviceChain3);
        MapHandler mapHandler27 = new MapHandler(graph, 27);
        mapHandlerProvider27 = new SingletonProvider(mapHandler27);
        MapHandler mapHandler3 = new MapHandler(graph, 3);
        mapHandlerProvider3 = new SingletonProvider(mapHandler3);
        MapHandler mapHandler6 = new MapHandler(graph, 6);
        mapHandlerProvider6 = new SingletonProvider(mapHandler6);
        AdEventListenersFactory listeners0 = new AdEventListenersFactory(services, taskDelegate, 0);
        listenersProvider0 = new SingletonProvider(listeners0);
        MapHandler mapHandler19 = new MapHandler(graph, 19);
        mapHandlerProvider19 = new SingletonProvider(mapHandler19);
        AdEventListenersFactory listeners3 = new AdEventListenersFactory(graph, compositeProvider, 3);
        listenersProvider3 = new SingletonProvider(listeners3);
        MapHandler mapHandler20 = new MapHandler(graph, 20);
        mapHandlerProvider20 = new SingletonProvider(mapHandler20);
        MapHandler mapHandler14 = new MapHandler(graph, 14);
        mapHandlerProvider14 = new SingletonProvider(mapHandler14);
        LazyProviderDelegate aggregate;
        // mapHandlerProvider15, lookupProvider and mapHandlerProvider7 read aggregateDelegate,
        // which received AggregateFactory in the constructor.
        MapHandler mapHandler15 = new MapHandler(aggregate = aggregateDelegate, 15);
        mapHandlerProvider15 = new SingletonProvider(mapHandler15);
        LookupFactory lookup = new LookupFactory(aggregate, 1);
        lookupProvider = new SingletonProvider(lookup);
        MapHandler mapHandler7 = new MapHandler(aggregate, 7);
        mapHandlerProvider7 = new SingletonProvider(mapHandler7);
        HandlerProvider handler25 = new HandlerProvider(services, 25);
        handlerProvider25 = new SingletonProvider(handler25);
        ChainedFactory chained23 = new ChainedFactory(services, sysFs, 23);
        chainedProvider23 = new SingletonProvider(chained23);
        SwitchProvider3 switcher29 = new SwitchProvider3(sysFs, 29);
        switcherProvider29 = new SingletonProvider(switcher29);
        Provider2 task = taskProvider;
        // serviceChain2 combines services, chainedProvider0, chainedProvider17 and taskProvider
        // with key 2.
        ServiceFactory serviceChain2 = new ServiceFactory(services, chained0, chainedProvider17, task, 2);
        serviceChainProvider2 = new SingletonProvider(serviceChain2);
    }

    /**
     * Creates SwitchingProvider instances for keys 13, 15, 17, 19, 21, 23, 24, 1, 2 and 3, and
     * wraps four of them, 15, 21, 23 and the constructor's 0, in SwitchProvider selectors with
     * keys 9, 4, 12 and 5.
     */
    public final void initializeSwitchingProviders() {
        switching13 = new SwitchingProvider(this, 13);
        SwitchingProvider switching15Ref = switching15 = new SwitchingProvider(this, 15);
        SwitchProvider selector9 = new SwitchProvider(switching15Ref, 9);
        selectorProvider9 = new SingletonProvider(selector9);
        switching17 = new SwitchingProvider(this, 17);
        switching19 = new SwitchingProvider(this, 19);
        // listeners10 takes eventDelegate, whose target was set in initializeDelegates, and is
        // then wrapped by service22.
        AdEventListenersFactory listeners10 = new AdEventListenersFactory(typedContextProvider, eventDelegate, 10);
        SingletonProvider listeners10Singleton = (SingletonProvider) (listenersProvider10 = new SingletonProvider(listeners10));
        ServiceProvider3 service22 = new ServiceProvider3(listeners10Singleton, 22);
        serviceProvider22 = new SingletonProvider(service22);
        SwitchingProvider switching21Ref = switching21 = new SwitchingProvider(this, 21);
        SwitchingProvider switching23Ref = switching23 = new SwitchingProvider(this, 23);
        switching24 = new SwitchingProvider(this, 24);
        SwitchProvider selector5 = new SwitchProvider(switching0, 5);
        selectorProvider5 = new SingletonProvider(selector5);
        LifecycleFactory lifecycle7 = new LifecycleFactory(factoryProvider4, sysFsProvider, servicesProvider, 7);
        new SingletonProvider(lifecycle7);
        switching1 = new SwitchingProvider(this, 1);
        SwitchProvider selector4 = new SwitchProvider(switching21Ref, 4);
        selectorProvider4 = new SingletonProvider(selector4);
        switching2 = new SwitchingProvider(this, 2);
        SwitchProvider selector12 = new SwitchProvider(switching23Ref, 12);
        selectorProvider12 = new SingletonProvider(selector12);
        switching3 = new SwitchingProvider(this, 3);
    }

    /**
     * Adds SwitchingProvider keys 5, 6, 7, 8, 10, 12, 14, 16, 18 and 20, which completes the range
     * 0 to 28 together with the other methods.
     */
    public final void initializeRemainingProviders() {
        switching5 = new SwitchingProvider(this, 5);
        switching6 = new SwitchingProvider(this, 6);
        switching7 = new SwitchingProvider(this, 7);
        LazyProviderDelegate facade;
        Provider2 module6;
        AdEventListenersFactory listeners5 = new AdEventListenersFactory(facade = facadeDelegate, module6 = this.moduleProvider6, 5);
        listenersProvider5 = new SingletonProvider(listeners5);
        MapHandler mapHandler5 = new MapHandler(listenerDelegate, 5);
        mapHandlerProvider5 = new SingletonProvider(mapHandler5);
        ProviderConstant constant = app.core.ConstantProviders.DEFAULT;
        constantProvider = new SingletonProvider(constant);
        Placeholder application;
        Provider2 handlerHolder;
        ComponentFactory2 componentFactory12 = new ComponentFactory2(application = this.applicationInstance, handlerHolder = handlerHolderProvider, 12);
        componentFactoryProvider12 = new SingletonProvider(componentFactory12);
        BoundFactory bound5 = new BoundFactory(application, facade, 5);
        boundProvider5 = new SingletonProvider(bound5);
        switching8 = new SwitchingProvider(this, 8);
        switching10 = new SwitchingProvider(this, 10);
        switching12 = new SwitchingProvider(this, 12);
        switching14 = new SwitchingProvider(this, 14);
        switching16 = new SwitchingProvider(this, 16);
        switching18 = new SwitchingProvider(this, 18);
        switching20 = new SwitchingProvider(this, 20);
        // componentSourceProvider2 was assigned in initializeProviderSet, so this method must run
        // after it, or composed2 would receive null.
        Provider2 componentSource2 = this.componentSourceProvider2;
        ComposedFactory composed2 = new ComposedFactory(application, module6, handlerHolder, componentSource2, 2);
        SingletonProvider composed2Singleton = (SingletonProvider) (composedProvider2 = new SingletonProvider(composed2));
        LazyProviderDelegate primary;
        Provider2 services;
        FactoryProvider factory1 = new FactoryProvider(compositeProvider, primary = this.primaryDelegate, services = this.servicesProvider, 1);
        factoryProvider1 = new SingletonProvider(factory1);
        ApplicationFactory appFactory16 = new ApplicationFactory(application, 16);
        // appFactory16 is passed unwrapped, without a SingletonProvider, into this
        // InjectorFactory, whose provider becomes appInjectorProvider.
        InjectorFactory injector = new InjectorFactory(primary, sysFsProvider, services, appFactory16, factoryProvider4);
        appInjectorProvider = new SingletonProvider(injector);
        ServiceProvider3 service20 = new ServiceProvider3(module6, 20);
        serviceProvider20 = new SingletonProvider(service20);
        // groupProvider combines boundProvider1, composed2, routerFactoryProvider, module6 and
        // handlerHolderProvider with key 0.
        GroupFactory group = new GroupFactory(boundProvider1, composed2Singleton, routerFactoryProvider, module6, handlerHolder, 0);
        groupProvider = new SingletonProvider(group);
        LifecycleFactory lifecycle4 = new LifecycleFactory(services, componentSourceProvider8, chainedProvider17, 4);
        lifecycleProvider4 = new SingletonProvider(lifecycle4);
    }

    /**
     * Fills most of the remaining delegates in this order: scoped, arg, graph, facade, event,
     * listener, primary, task. It also builds the injectors and the listener group that the rest
     * of the constructor reads.
     */
    public final void initializeDelegates() {
        Placeholder application;
        LazyProviderDelegate primary;
        Provider2 sysFs;
        Provider2 chained7;
        // ServiceFactory9 1 reads service4, variantProvider and chainedProvider7, which the
        // constructor sets just before calling this method.
        ServiceFactory9 services1 = new ServiceFactory9(application = this.applicationInstance, primary = this.primaryDelegate, service4, sysFs = this.sysFsProvider, variantProvider, chained7 = this.chainedProvider7, 1);
        SingletonProvider services1Singleton = (SingletonProvider) (servicesProvider1 = new SingletonProvider(services1));
        Provider2 factory;
        Provider2 services;
        // injectorProvider is built from primary, componentDelegate, factoryProvider4, services
        // and routerFactoryProvider; FacadeFactory below and several later methods read it.
        InjectorFactory injector = new InjectorFactory(primary, componentDelegate, factory = factoryProvider4, services = this.servicesProvider, routerFactoryProvider);
        SingletonProvider injectorSingleton = (SingletonProvider) (this.injectorProvider = new SingletonProvider(injector));
        LazyProviderDelegate primaryRef;
        Provider2 servicesRef;
        LazyProviderDelegate facade;
        Provider2 factoryRef;
        Provider2 sysFsRef;
        // value2 takes ten arguments, ending with key 2, among them the fresh servicesProvider1
        // and injector providers.
        this.value2 = new ValueSupplier(servicesRef = services, services1Singleton, sysFsRef = sysFs, primaryRef = primary, chainedProvider17, chained7, injectorSingleton, factoryRef = factory, facade = facadeDelegate, 2);
        ComponentSwitchingProvider componentSwitching1 = new ComponentSwitchingProvider(this, 1);
        Provider2 typedContext;
        ComponentFactory2 componentFactory21 = new ComponentFactory2(application, typedContext = this.typedContextProvider, 21);
        SingletonProvider component21Singleton = new SingletonProvider(componentFactory21);
        ServiceProvider3 service5 = new ServiceProvider3(component21Singleton, 5);
        SingletonProvider service5Singleton = (SingletonProvider) (this.serviceProvider5 = new SingletonProvider(service5));
        // ListenerGroupFactory takes thirteen inputs, including the same five SwitchingProvider
        // instances as the constructor's ValueSupplier, plus ComponentSwitchingProvider 1 and
        // service5.
        ListenerGroupFactory listenerGroup = new ListenerGroupFactory(primaryRef, facade, factoryRef, sysFsRef, servicesRef, coroutineProvider, switching4, switching22, switching25, switching26, switching28, componentSwitching1, service5Singleton);
        listenerGroupProvider = new SingletonProvider(listenerGroup);
        int flags = ListHolder.flags;
        // A one-entry list holding listenerGroupProvider becomes the ListHolder that listInjector
        // receives.
        List entries = MapFactory.newArrayList(1);
        List emptyEntries = MapFactory.newArrayList(0);
        entries.add(listenerGroupProvider);
        ListHolder listenerGroupList = new ListHolder(entries, emptyEntries);
        LazyProviderDelegate primary2;
        Provider2 sysFs2;
        LazyProviderDelegate facade2;
        InjectorFactory listInjector = new InjectorFactory(this.applicationInstance, primary2 = this.primaryDelegate, sysFs2 = this.sysFsProvider, facade2 = facadeDelegate, listenerGroupList);
        SingletonProvider listInjectorSingleton = (SingletonProvider) (listInjectorProvider = new SingletonProvider(listInjector));
        // scopedDelegate is created, handed to ExtendedFactory, and only then filled with
        // ScopedFactory 1, which needs extendedProvider; this order breaks that cycle.
        LazyProviderDelegate scoped = this.scopedDelegate = new LazyProviderDelegate();
        ValueSupplier value = this.value2;
        Provider2 switcher10;
        Provider2 factoryRef2;
        // This ExtendedFactory takes adProvidersByFormat, argDelegate (still empty) and
        // scopedDelegate (still empty); its SingletonProvider is stored as extendedProvider.
        ExtendedFactory extendedFactory = new ExtendedFactory(primary2, argDelegate, switcher10 = this.switcherProvider10, adProvidersByFormat, serviceFactoryProvider6, factoryRef2 = factoryProvider4, coroutineProvider, providerFactoryProvider, value, listInjectorSingleton, facade2, scoped);
        SingletonProvider extendedSingleton = (SingletonProvider) (extendedProvider = new SingletonProvider(extendedFactory));
        ScopedFactory scoped1 = new ScopedFactory(primary2, extendedSingleton, switcher10, factoryRef2, sysFs2, 1);
        LazyProviderDelegate.setDelegate(scoped, new SingletonProvider(scoped1));
        LazyProviderDelegate scopedRef = this.scopedDelegate;
        // The second ArgHolder reads scopedDelegate, now filled, and becomes argDelegate's target,
        // so GraphFactory below receives a delegate that already has one.
        ArgHolder args = new ArgHolder(switcherProvider22, appProvider0, this.switcherProvider10, this.sysFsProvider, this.applicationInstance, serviceRegistryProvider, factoryProvider4, this.graphDelegate, scopedRef);
        SingletonProvider argsSingleton = new SingletonProvider(args);
        LazyProviderDelegate.setDelegate(argDelegate, argsSingleton);
        // GraphFactory takes nineteen inputs, including multiProvider, triple and argDelegate, and
        // becomes graphDelegate's target.
        GraphFactory graph = new GraphFactory(this.applicationInstance, this.primaryDelegate, dependencyDelegate, facadeDelegate, this.servicesProvider, routerFactoryProvider, secondaryFileProvider, contextBoundProvider0, componentFactoryProvider16, compositeProvider, this.sysFsProvider, factoryProvider4, coroutineProvider, triple, serviceRegistryProvider, multiProvider, serviceFactoryProvider1, handlerProvider22, argDelegate);
        SingletonProvider graphSingleton = new SingletonProvider(graph);
        LazyProviderDelegate.setDelegate(this.graphDelegate, graphSingleton);
        LazyProviderDelegate graphRef;
        Provider2 chained17;
        Provider2 componentSource;
        Provider2 servicesRef2;
        Provider2 context;
        // scoped3 and scoped0 take identical inputs and differ only by key; both feed
        // FacadeFactory.
        ScopedFactory scoped3 = new ScopedFactory(graphRef = this.graphDelegate, chained17 = chainedProvider17, servicesRef2 = this.servicesProvider, componentSource = componentSourceProvider8, context = this.contextProvider, 3);
        SingletonProvider scoped3Singleton = new SingletonProvider(scoped3);
        ScopedFactory scoped0 = new ScopedFactory(graphRef, chained17, servicesRef2, componentSource, context, 0);
        SingletonProvider scoped0Singleton = new SingletonProvider(scoped0);
        Provider2 injectorRef = this.injectorProvider;
        // FacadeFactory reads injectorProvider, set earlier in this method, and becomes
        // facadeDelegate's target.
        FacadeFactory facadeFactory = new FacadeFactory(this.applicationInstance, servicesRef2, this.sysFsProvider, scoped3Singleton, scoped0Singleton, context, serviceProvider11, permissionProvider, injectorRef, componentFactoryProvider4);
        SingletonProvider facadeSingleton = new SingletonProvider(facadeFactory);
        LazyProviderDelegate facadeRef = facadeDelegate;
        LazyProviderDelegate.setDelegate(facadeRef, facadeSingleton);
        MapHandler mapHandler9 = new MapHandler(facadeRef, 9);
        SingletonProvider mapHandler9Singleton = new SingletonProvider(mapHandler9);
        LazyProviderDelegate event = this.eventDelegate;
        // Traced chain: primaryDelegate resolves to MapHandler 21 over listenerDelegate, whose
        // target is AdEventListenersFactory 8 over eventDelegate, whose target is MapHandler 9
        // over facadeDelegate, whose target is FacadeFactory.
        LazyProviderDelegate.setDelegate(event, mapHandler9Singleton);
        AdEventListenersFactory listeners8 = new AdEventListenersFactory(typedContext, event, 8);
        SingletonProvider listeners8Singleton = new SingletonProvider(listeners8);
        LazyProviderDelegate listener = listenerDelegate;
        LazyProviderDelegate.setDelegate(listener, listeners8Singleton);
        MapHandler mapHandler21 = new MapHandler(listener, 21);
        SingletonProvider mapHandler21Singleton = new SingletonProvider(mapHandler21);
        LazyProviderDelegate.setDelegate(this.primaryDelegate, mapHandler21Singleton);
        Provider2 adSize = adSizeSignalProvider = DoubleCheckLazy.of(AdSizeSignalProvider.DEFAULT);
        app.core.StaticProvider formatConstant = AdFormatConfig.DEFAULT;
        SingletonProvider formatSingleton = new SingletonProvider(formatConstant);
        // This TaskFactory overload takes the ad-size signal and format constant, and becomes
        // taskDelegate's target; it is separate from taskProvider.
        TaskFactory task = new TaskFactory(this.primaryDelegate, listenersProvider11, this.applicationInstance, adSize, formatSingleton, handlerHolderProvider, delegatingProvider0, this.sysFsProvider, this.servicesProvider, factoryProvider4, this.contextProvider);
        SingletonProvider taskSingleton = new SingletonProvider(task);
        LazyProviderDelegate.setDelegate(this.taskDelegate, taskSingleton);
        // switchingInjectorProvider, built over SwitchingProvider 9, is read back in the
        // constructor and in initializeGmsgHandlers.
        SwitchingProvider switching9 = new SwitchingProvider(this, 9);
        InjectorFactory switchingInjector = new InjectorFactory(this.primaryDelegate, this.servicesProvider, this.sysFsProvider, factoryProvider4, switching9);
        switchingInjectorProvider = new SingletonProvider(switchingInjector);
    }

    /**
     * Reads the sixteen constructor-built providers, appProvider6 and, from initializeDelegates,
     * serviceProvider5, injectorProvider, listenerGroupProvider and scopedDelegate. It builds
     * eight more providers, then providerSet, listeners14 and coreProviderList.
     */
    public final void initializeProviderSet() {
        module18 = new ModuleProvider(appProvider6, 18);
        Placeholder application;
        Provider2 context;
        ComponentProvider componentSource5 = new ComponentProvider(application = this.applicationInstance, appProvider18, context = this.contextProvider, 5);
        SingletonProvider componentSource5Singleton = (SingletonProvider) (componentSourceProvider5 = new SingletonProvider(componentSource5));
        switcher1 = new SwitchProvider3(componentSource5Singleton, 1);
        Provider2 routerFactory;
        Provider2 contextRef;
        Provider2 service11;
        Placeholder applicationRef;
        Provider2 permission;
        Provider2 services;
        // The gateway factory takes six providers and key 3; router19 wraps it with key 19.
        GatewayFactory gateway = new GatewayFactory(service11 = this.serviceProvider11, services = this.servicesProvider, applicationRef = application, routerFactory = routerFactoryProvider, permission = this.permissionProvider, contextRef = context, 3);
        SingletonProvider gatewaySingleton = (SingletonProvider) (gatewayProvider = new SingletonProvider(gateway));
        router19 = new RouterProvider(gatewaySingleton, 19);
        ComposedFactory composed8 = new ComposedFactory(applicationRef, boundProvider1, services, routerFactory, 8);
        SingletonProvider composed8Singleton = (SingletonProvider) (composedProvider8 = new SingletonProvider(composed8));
        router26 = new RouterProvider(composed8Singleton, 26);
        LazyProviderDelegate primary;
        Provider2 factory;
        ContextBoundFactory contextBound2 = new ContextBoundFactory(applicationRef, primary = this.primaryDelegate, factory = factoryProvider4, 2);
        SingletonProvider contextBound2Singleton = (SingletonProvider) (contextBoundProvider2 = new SingletonProvider(contextBound2));
        FactoryProvider factory3 = new FactoryProvider(contextBound2Singleton, primary, services, 3);
        SingletonProvider factory3Singleton = (SingletonProvider) (factoryProvider3 = new SingletonProvider(factory3));
        typed28 = new TypedProvider(factory3Singleton, 28);
        ComponentProvider componentSource2 = new ComponentProvider(applicationRef, handlerHolderProvider, services, 2);
        SingletonProvider componentSource2Singleton = (SingletonProvider) (componentSourceProvider2 = new SingletonProvider(componentSource2));
        Provider2 injector = this.injectorProvider;
        Provider2 sysFs;
        // This ExtendedFactory overload takes twelve inputs and is used only by BackgroundFactory
        // below.
        ExtendedFactory extendedFactory = new ExtendedFactory(applicationRef, contextRef, service11, permission, sysFs = this.sysFsProvider, graphDelegate, injector, services, componentSource2Singleton, componentSourceProvider8, chainedProvider0, componentFactoryProvider4);
        SingletonProvider extendedSingleton = new SingletonProvider(extendedFactory);
        ComponentFactory2 componentFactory0 = new ComponentFactory2(applicationRef, typedContextProvider, 0);
        SingletonProvider component0Singleton = new SingletonProvider(componentFactory0);
        HandlerProvider handler0 = new HandlerProvider(component0Singleton, 0);
        SingletonProvider handler0Singleton = new SingletonProvider(handler0);
        Provider2 module6;
        // backgroundProvider is read by the LoaderFactory in initializeGmsgHandlers and goes into
        // coreProviderList here.
        BackgroundFactory background = new BackgroundFactory(primary, module6 = this.moduleProvider6, services, sysFs, chainedProvider17, extendedSingleton, handler0Singleton, factory);
        SingletonProvider backgroundSingleton = (SingletonProvider) (backgroundProvider = new SingletonProvider(background));
        module9 = new ModuleProvider(backgroundSingleton, 9);
        // This second ServiceProviderFactory wraps the first registry, serviceRegistryProvider,
        // together with switcherProvider22, appProvider0 and switcherProvider10.
        ServiceProviderFactory serviceRegistry = new ServiceProviderFactory(switcherProvider22, appProvider0, applicationRef, serviceRegistryProvider, switcherProvider10);
        SingletonProvider serviceRegistrySingleton = (SingletonProvider) (this.secondaryServiceRegistryProvider = new SingletonProvider(serviceRegistry));
        switcher9 = new SwitchProvider3(serviceRegistrySingleton, 9);
        ApplicationFactory appFactory17 = new ApplicationFactory(applicationRef, 17);
        SingletonProvider app17Singleton = new SingletonProvider(appFactory17);
        Provider2 service5 = this.serviceProvider5;
        // The second HandlerHolder overload takes serviceProvider5, which comes from
        // initializeDelegates, and feeds adapter21, the last entry of the set.
        HandlerHolder handlerHolder = new HandlerHolder(primary, module6, services, service5, factory, app17Singleton);
        SingletonProvider handlerHolderSingleton = new SingletonProvider(handlerHolder);
        adapter21 = new ProviderAdapter(handlerHolderSingleton, 21);
        int flags = ListHolder.flags;
        // Twenty-four adds match the 24 passed to the builder: sixteen built in the constructor,
        // then module18, switcher1, router19, router26, typed28, module9, switcher9 and adapter21.
        ProviderSetBuilder setBuilder = new ProviderSetBuilder(24, 0);
        setBuilder.add(module16);
        setBuilder.add(router10);
        setBuilder.add(mapHandler24);
        setBuilder.add(module2);
        setBuilder.add(typed2);
        setBuilder.add(mapHandler2);
        setBuilder.add(typed17);
        setBuilder.add(adapter10);
        setBuilder.add(handler3);
        setBuilder.add(handler12);
        setBuilder.add(handler21);
        setBuilder.add(switcher13);
        setBuilder.add(switcher23);
        setBuilder.add(selector6);
        setBuilder.add(service16);
        setBuilder.add(router25);
        setBuilder.add(module18);
        setBuilder.add(switcher1);
        setBuilder.add(router19);
        setBuilder.add(router26);
        setBuilder.add(typed28);
        setBuilder.add(module9);
        setBuilder.add(switcher9);
        setBuilder.add(adapter21);
        providerSet = setBuilder.build();
        Provider2 secondaryServiceRegistry = this.secondaryServiceRegistryProvider;
        // listeners14 takes the second registry and argDelegate; initializeProviderLists makes it
        // the first entry of primaryProviderList.
        listeners14 = new AdEventListenersFactory(secondaryServiceRegistry, argDelegate, 14);
        ChainedFactory chained5 = new ChainedFactory(this.sysFsProvider, this.servicesProvider, 5);
        chainedProvider5 = new SingletonProvider(chained5);
        // Four adds match the capacity of 4; scopedDelegate is added as the delegate object
        // itself, not as a SingletonProvider.
        List entries = MapFactory.newArrayList(4);
        List emptyEntries = MapFactory.newArrayList(0);
        entries.add(chainedProvider5);
        entries.add(listenerGroupProvider);
        entries.add(backgroundProvider);
        entries.add(scopedDelegate);
        coreProviderList = new ListHolder(entries, emptyEntries);
    }
}
