/*
 * Assembles an AdComponent from sixteen required inputs held in this builder and from shared
 * providers taken from the AppComponent container. Setters store inputs and return the builder,
 * and the object setters reject null through getClass(). build() checks every input, wraps each in
 * an InstanceFactory, and passes those instances and the container's providers to factories whose
 * SingletonProvider wrappers fill the component's fields. Nine ad event listeners are gathered
 * into a named ProviderMap and reached through a lifecycle delegate that is created early and
 * bound only once that map exists. A two-level emitter chain then feeds the ad visibility tracker,
 * and only that final path returns the component.
 */
package dramerex;

import android.view.View;

import app.core.AdRequestParams;
import app.core.ArrayFormatter;
import app.core.BuilderChecks;
import app.core.EmptyValue;
import app.core.Logger2;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.ModuleBuilderBase;
import app.core.NativeEventProviderHolder;
import app.core.Provider2;
import app.core.ProviderConstant;
import app.core.SignalHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every field is public, starts null and can be assigned directly. signalHolder and view have no
 * setter in this class, so they must be assigned as fields before build() or the checks see them
 * unset.
 */
public final class AdComponentBuilder3 implements ModuleBuilderBase {
   public AdRequestParams settings;
   public Long timeoutMillis;
   public AdFormat2 requestParams;
   public Integer retryCount;
   public AdConfiguration requestType;
   public CommonConfiguration session;
   public ServerTransaction requestTime;
   public Boolean isEnabled;
   public PublisherRequestTraceMeta requestFactory;
   public InternalRequestTraceMeta eventFactory;
   public RenderTraceMeta trackerFactory;
   public AdSessionSettings sessionFactory;
   public SequenceCounter adStore;
   public ImpressionDataReader clockSource;
   public SignalHolder signalHolder;
   public View view;
   /**
    * Source of every shared provider that build() reads, from valueSupplier to visibilityConfig.
    * The constructor fixes it, unlike the input fields.
    */
   public final AppComponent container;

   public AdComponentBuilder3(AppComponent container) {
      this.container = container;
   }

   /**
    * Wiring order matters because several steps read back component fields that earlier steps
    * assigned, and lifecycle is handed to factories before it has a delegate. Moving a step can
    * pass a null field to a factory.
    */
   @Override
   public final Object build() {
      // All sixteen inputs go to BuilderChecks.checkSet with their classes before any object is
      // created.
      BuilderChecks.checkSet(this.settings, AdRequestParams.class);
      BuilderChecks.checkSet(this.timeoutMillis, Long.class);
      BuilderChecks.checkSet(this.requestParams, AdFormat2.class);
      BuilderChecks.checkSet(this.retryCount, Integer.class);
      BuilderChecks.checkSet(this.requestType, AdConfiguration.class);
      BuilderChecks.checkSet(this.session, CommonConfiguration.class);
      BuilderChecks.checkSet(this.requestTime, ServerTransaction.class);
      BuilderChecks.checkSet(this.isEnabled, Boolean.class);
      BuilderChecks.checkSet(this.requestFactory, PublisherRequestTraceMeta.class);
      BuilderChecks.checkSet(this.eventFactory, InternalRequestTraceMeta.class);
      BuilderChecks.checkSet(this.trackerFactory, RenderTraceMeta.class);
      BuilderChecks.checkSet(this.sessionFactory, AdSessionSettings.class);
      BuilderChecks.checkSet(this.adStore, SequenceCounter.class);
      BuilderChecks.checkSet(this.clockSource, ImpressionDataReader.class);
      BuilderChecks.checkSet(this.signalHolder, SignalHolder.class);
      BuilderChecks.checkSet(this.view, View.class);
      // Fields are copied to locals once, so the values wired below are the ones read at this
      // point.
      AdRequestParams settings = this.settings;
      AdFormat2 requestParams = this.requestParams;
      Integer retryCount = this.retryCount;
      AdConfiguration requestType = this.requestType;
      CommonConfiguration session = this.session;
      ServerTransaction requestTime = this.requestTime;
      PublisherRequestTraceMeta requestFactory = this.requestFactory;
      InternalRequestTraceMeta eventFactory = this.eventFactory;
      RenderTraceMeta trackerFactory = this.trackerFactory;
      AdSessionSettings sessionFactory = this.sessionFactory;
      SequenceCounter adStore = this.adStore;
      ImpressionDataReader clockSource = this.clockSource;
      SignalHolder signalHolder = this.signalHolder;
      View view = this.view;
      AdComponent component = new AdComponent();
      // view becomes contextFactory. It is later read back as loaderD's source and passed to
      // ViewBinderFactory and AdVisibilityTrackerFactory.
      component.contextFactory = InstanceFactory.of(view);
      ProviderConstant emptyFormatter = ArrayFormatter.EMPTY;
      component.pageProvider = new SingletonProvider(emptyFormatter);
      component.scopeFactory = InstanceFactory.of(requestType);
      component.handlerFactory = InstanceFactory.of(session);
      // requestFactory, eventFactory and trackerFactory become loaderA, loaderB and loaderC on the
      // component. The sessionFactory loader stays local and reaches the component only through
      // traceMetaFactory.
      InstanceFactory requestFactoryInstance = InstanceFactory.of(requestFactory);
      component.loaderA = new ProviderDelegate(requestFactoryInstance);
      InstanceFactory eventFactoryInstance = InstanceFactory.of(eventFactory);
      component.loaderB = new ProviderDelegate(eventFactoryInstance);
      InstanceFactory trackerFactoryInstance = InstanceFactory.of(trackerFactory);
      component.loaderC = new ProviderDelegate(trackerFactoryInstance);
      InstanceFactory sessionFactoryInstance = InstanceFactory.of(sessionFactory);
      ProviderDelegate sessionLoader = new ProviderDelegate(sessionFactoryInstance);
      ProviderDelegate loaderA = component.loaderA;
      ProviderDelegate loaderB = component.loaderB;
      ProviderDelegate loaderC = component.loaderC;
      // Reads the three loaders back from the component, so they must be assigned above. All four
      // loaders are joined in one factory behind cacheProvider.
      ComponentFactory traceMetaFactory = new ComponentFactory(loaderA, loaderB, loaderC, sessionLoader, 0);
      component.cacheProvider = new SingletonProvider(traceMetaFactory);
      // The same EmptyValue.INSTANCE object is stored as cacheFactory and reused as emptyInstance
      // for the persistent cache monitor, the view binder and the render coordinator.
      InstanceFactory emptyInstance = component.cacheFactory = EmptyValue.INSTANCE;
      InstanceFactory scopeFactory = component.scopeFactory;
      InstanceFactory handlerFactory = component.handlerFactory;
      AppComponent container = this.container;
      ValueSupplier valueSupplier = container.valueSupplier;
      // The component's dispatcher combines the requestType and session wrappers with the
      // container's valueSupplier, and is later passed to TrackingPingMonitorFactory.
      component.dispatcher = new ComponentProvider3(scopeFactory, handlerFactory, valueSupplier, 3);
      InstanceFactory contextFactory = component.contextFactory;
      component.loaderD = new ProviderDelegate(contextFactory);
      component.channelFactory = InstanceFactory.of(requestTime);
      // component.sessionFactory holds retryCount, not the sessionFactory input, which went to
      // sessionLoader. retryCountInstance below is this field.
      component.sessionFactory = InstanceFactory.of(retryCount);
      ProviderConstant eventListenerProvider = NativeEventProviderHolder.eventListenerProvider;
      component.clockProvider = new SingletonProvider(eventListenerProvider);
      component.timerFactory = InstanceFactory.of(adStore);
      // Created without a delegate and passed to TrackingPingMonitorFactory, ViewBinderFactory,
      // RenderCoordinatorFactory and BannerRtbVisibilityListenerFactory. It can only be bound
      // later, because its target needs the listener map, and that map holds the tracking ping
      // monitor built with this same lifecycle.
      component.lifecycle = new LazyProviderDelegate();
      // Chained assignment: the requestParams wrapper is both component.listenerFactory and the
      // configurator's source. It is read back later for the pool, the lifecycle tracker, the
      // preload listener, the persistent cache monitor, the event reporter and the visibility
      // tracker.
      InstanceFactory requestParamsInstance = component.listenerFactory = InstanceFactory.of(requestParams);
      ConfiguratorProvider configurator = new ConfiguratorProvider(requestParamsInstance, 4);
      component.storeProvider = new SingletonProvider(configurator);
      int initialSize = ListHolder.INITIAL_SIZE;
      // The registry holds one individual provider, storeProvider, and no collection providers.
      // The list sizes 1 and 0 match the adds below.
      List individualProviders = MapFactory.createList(1);
      List collectionProviders = MapFactory.createList(0);
      individualProviders.add(component.storeProvider);
      component.registry = new ListHolder(individualProviders, collectionProviders);
      InstanceFactory clockSourceInstance = InstanceFactory.of(clockSource);
      Provider2 coroutineScope = container.coroutineScope;
      Provider2 pingSender = container.pingSender;
      Provider2 trackingUrlHandler = container.trackingUrlHandler;
      ComponentProvider3 dispatcher = component.dispatcher;
      ProviderDelegate loaderD = component.loaderD;
      InstanceFactory channelFactory = component.channelFactory;
      // Alias of component.scopeFactory, the requestType wrapper. Most factories below receive
      // this same instance.
      InstanceFactory requestTypeInstance = component.scopeFactory;
      Provider2 cacheProvider = component.cacheProvider;
      InstanceFactory retryCountInstance = component.sessionFactory;
      Provider2 clock = container.clock;
      Provider2 clockProvider = component.clockProvider;
      Provider2 adEventReporter = container.adEventReporter;
      InstanceFactory timerFactory = component.timerFactory;
      LazyProviderDelegate lifecycle = component.lifecycle;
      Provider2 requestIdProvider = container.requestIdProvider;
      ListHolder registry = component.registry;
      Provider2 fileIoDispatcher = container.fileIoDispatcher;
      // Arguments are positional, and many share the type Provider2 or InstanceFactory, so a
      // swapped pair still compiles. Keep the order matching the constructor.
      TrackingPingMonitorFactory trackingPingMonitor = new TrackingPingMonitorFactory(
         coroutineScope, pingSender, trackingUrlHandler, dispatcher, loaderD, channelFactory, requestTypeInstance, cacheProvider, retryCountInstance,
         clock, clockProvider, adEventReporter, timerFactory, lifecycle, requestIdProvider, registry, fileIoDispatcher, clockSourceInstance
      );
      component.queueProvider = new SingletonProvider(trackingPingMonitor);
      LazyProviderDelegate scopeProvider = container.scopeProvider;
      DelegatingFactory delegatingListener = new DelegatingFactory(scopeProvider, fileIoDispatcher, cacheProvider, coroutineScope, 3);
      component.executorProvider = new SingletonProvider(delegatingListener);
      // The settings wrapper becomes component.executorFactory. It feeds the request pool, the
      // stats tracker, the persistent cache monitor, the view binder and the Firebase listener.
      InstanceFactory settingsInstance = InstanceFactory.of(settings);
      component.executorFactory = settingsInstance;
      Provider2 adPool = container.adPool;
      InstanceFactory listenerFactory = component.listenerFactory;
      component.pool = new ComponentProvider(adPool, settingsInstance, (Provider2)listenerFactory, 7);
      Provider2 configOverlay = container.configOverlay;
      ComponentFactory2 adStatsTracker = new ComponentFactory2(configOverlay, settingsInstance, 9);
      component.configProvider = new SingletonProvider(adStatsTracker);
      InstanceFactory sdkVersionProvider = container.sdkVersionProvider;
      // Unlike the other factories, this one is wrapped by DoubleCheckLazy.wrap, and it is used
      // only as an argument to PlayPrewarmListenerFactory.
      Provider2 sdkVersionLoader = DoubleCheckLazy.wrap(new ComponentFactory2(sdkVersionProvider, fileIoDispatcher, 8));
      Provider2 prewarmProvider = container.prewarmProvider;
      LazyProviderDelegate persistentCacheProvider = container.persistentCacheProvider;
      Provider2 networkMonitor = container.networkMonitor;
      PlayPrewarmListenerFactory playPrewarm = new PlayPrewarmListenerFactory(
         sdkVersionProvider, requestTypeInstance, prewarmProvider, fileIoDispatcher, coroutineScope, sdkVersionLoader, persistentCacheProvider, scopeProvider, networkMonitor
      );
      component.playPrewarmListener = new SingletonProvider(playPrewarm);
      Provider2 adLifecycleStore = container.adLifecycleStore;
      Provider2 eventLoggerProvider = container.eventLoggerProvider;
      AdLifecycleTrackerFactory adLifecycleTracker = new AdLifecycleTrackerFactory(adLifecycleStore, listenerFactory, eventLoggerProvider, 0);
      component.adLifecycleTrackerListener = new SingletonProvider(adLifecycleTracker);
      Provider2 preloadManager = container.preloadManager;
      PreloadAdCloseListenerFactory preloadAdClose = new PreloadAdCloseListenerFactory(preloadManager, scopeProvider, listenerFactory, fileIoDispatcher, coroutineScope, 2);
      component.preloadAdCloseListener = new SingletonProvider(preloadAdClose);
      // Alias of component.channelFactory, the requestTime wrapper.
      InstanceFactory requestTimeInstance = component.channelFactory;
      LazyProviderDelegate persistentCache = container.persistentCache;
      Provider2 cacheScheduler = container.cacheScheduler;
      InstanceFactory executorFactory = component.executorFactory;
      Provider2 diskDispatcher = container.diskDispatcher;
      PersistentCacheAdMonitorFactory persistentCacheMonitor = new PersistentCacheAdMonitorFactory(
         requestTimeInstance, persistentCache, cacheScheduler, executorFactory, listenerFactory, emptyInstance, diskDispatcher, persistentCacheProvider
      );
      component.persistentCacheAdMonitor = new SingletonProvider(persistentCacheMonitor);
      InstanceFactory emptyMap = ProviderMap.EMPTY;
      // Ad event listeners by name; the lifecycle delegate dispatches to them.
      ProviderMapBuilder listeners = new ProviderMapBuilder(9);
      // Nine entries fill the builder sized for nine. Each key names a listener, and each value is
      // a provider built above, except the one taken from the container.
      listeners.put("TrackingPingMonitorAsAdEventListener", component.queueProvider);
      listeners.put("DelegatingAdEventListener", component.executorProvider);
      listeners.put("RequestThrottlerV2AdMonitor", component.pool);
      listeners.put("AdStatsTrackerListener", component.configProvider);
      // The only entry supplied directly by the container rather than built in this method.
      listeners.put("CustomTabsConnectionInitializationTask", container.customTabsConnectionInitializationTask);
      listeners.put("PlayPrewarmListener", component.playPrewarmListener);
      listeners.put("AdLifecycleTrackerListener", component.adLifecycleTrackerListener);
      listeners.put("PreloadAdCloseListener", component.preloadAdCloseListener);
      listeners.put("PersistentCacheAdMonitor", component.persistentCacheAdMonitor);
      // The backing map is a LinkedHashMap, so the entries keep the insertion order above.
      LinkedHashMap listenerMap = (LinkedHashMap)listeners.map;
      ProviderMap adEventListeners = new ProviderMap(listenerMap);
      ComponentProvider3 listenerDispatcher = new ComponentProvider3(scopeProvider, adEventListeners, requestTypeInstance, 0);
      // Binds lifecycle now that all nine listener providers exist. Anything that asks lifecycle
      // for a value before this call finds no bound delegate.
      LazyProviderDelegate.setDelegate(lifecycle, new SingletonProvider(listenerDispatcher));
      Provider2 adRequestReporter = container.adRequestReporter;
      Provider2 requestConfigProvider = container.requestConfigProvider;
      Provider2 sessionProvider = container.sessionProvider;
      EventReporterFactory eventReporter = new EventReporterFactory(adRequestReporter, requestTypeInstance, requestConfigProvider, sessionProvider, listenerFactory, fileIoDispatcher);
      component.eventReporter = new SingletonProvider(eventReporter);
      InstanceFactory signalHolderInstance = InstanceFactory.of(signalHolder);
      Provider2 pageProvider = component.pageProvider;
      Provider2 delegatingListenerProvider = component.executorProvider;
      Provider2 eventReporterProvider = component.eventReporter;
      // The view binder receives both lifecycle and executorProvider, the delegating listener, so
      // it reaches that listener directly as well as through the listener map.
      ViewBinderFactory viewBinder = new ViewBinderFactory(
         contextFactory, pageProvider, requestTypeInstance, handlerFactory, cacheProvider, emptyInstance, lifecycle, delegatingListenerProvider,
         eventLoggerProvider, eventReporterProvider, timerFactory, signalHolderInstance, executorFactory
      );
      component.viewBinder = new SingletonProvider(viewBinder);
      // Both bindings get ProviderMap.EMPTY and stay local, so they are reachable only through the
      // render coordinator.
      DispatcherBindingFactory dispatcherBinding = new DispatcherBindingFactory(scopeProvider, emptyMap, 6);
      SingletonProvider dispatcherBindingProvider = new SingletonProvider(dispatcherBinding);
      HandlerBindingFactory handlerBinding = new HandlerBindingFactory(scopeProvider, emptyMap, 13);
      SingletonProvider handlerBindingProvider = new SingletonProvider(handlerBinding);
      RenderCoordinatorFactory renderCoordinator = new RenderCoordinatorFactory(
         scopeProvider, requestTypeInstance, lifecycle, dispatcherBindingProvider, handlerBindingProvider, emptyInstance
      );
      component.renderCoordinator = new SingletonProvider(renderCoordinator);
      Provider2 analyticsProvider = container.analyticsProvider;
      Provider2 analyticsSettings = container.analyticsSettings;
      new AnalyticsBindingFactory(analyticsProvider, requestTypeInstance, fileIoDispatcher, analyticsSettings, 5);
      Provider2 firebaseAnalyticsProvider = container.firebaseAnalyticsProvider;
      FirebaseAnalyticsListenerFactory firebaseListener = new FirebaseAnalyticsListenerFactory(executorFactory, firebaseAnalyticsProvider, requestTypeInstance, scopeProvider);
      component.firebaseAnalyticsAdEventListener = new SingletonProvider(firebaseListener);
      BannerRtbVisibilityListenerFactory bannerRtbListener = new BannerRtbVisibilityListenerFactory(lifecycle, requestTypeInstance);
      component.bannerRtbVisibilityListener = new SingletonProvider(bannerRtbListener);
      // Sized for the two visibility listeners added below.
      LinkedHashMap visibilityListeners = MapFactory.createMap(2);
      Provider2 firebaseListenerProvider = component.firebaseAnalyticsAdEventListener;
      // Each provider is checked before it enters a map. A null one sends "provider" to
      // Logger2.fail and makes build() return null instead of the component.
      if (firebaseListenerProvider != null) {
         visibilityListeners.put("FirebaseAnalyticsAdEventListener", firebaseListenerProvider);
         Provider2 bannerRtbProvider = component.bannerRtbVisibilityListener;
         if (bannerRtbProvider != null) {
            // Adds the second listener and turns the filled map into the ProviderMap for the inner
            // visibility emitter.
            ProviderMap visibilityListenerMap = MapBuilder.putAndBuild(visibilityListeners, "BannerRtbVisibilityListener", bannerRtbProvider, visibilityListeners);
            Provider2 visibilityTracker = container.visibilityTracker;
            // visibilityTracker feeds two emitters: this one over the two-listener map, and an
            // outer one over a map holding only this emitter.
            EventEmitterFactory visibilityEmitter = new EventEmitterFactory(visibilityTracker, visibilityListenerMap, 2);
            component.adVisibilityChangedEventEmitter = new SingletonProvider(visibilityEmitter);
            LinkedHashMap emitters = MapFactory.createMap(1);
            Provider2 emitterProvider = component.adVisibilityChangedEventEmitter;
            if (emitterProvider != null) {
               ProviderMap emitterMap = MapBuilder.putAndBuild(emitters, "AdVisibilityChangedEventEmitter", emitterProvider, emitters);
               EventEmitterFactory emitterDispatcher = new EventEmitterFactory(visibilityTracker, emitterMap, 0);
               SingletonProvider emitterDispatcherProvider = new SingletonProvider(emitterDispatcher);
               Provider2 visibilityConfig = container.visibilityConfig;
               // The tracker gets the outer emitter's provider, which wraps the inner emitter and
               // its two listeners.
               AdVisibilityTrackerFactory adVisibilityTracker = new AdVisibilityTrackerFactory(
                  sdkVersionProvider, visibilityTracker, emitterDispatcherProvider, visibilityConfig, contextFactory, clock, fileIoDispatcher,
                  listenerFactory, networkMonitor, requestTypeInstance
               );
               component.adVisibilityTracker = new SingletonProvider(adVisibilityTracker);
               return component;
            }
            Logger2.fail("provider");
            return null;
         }
         Logger2.fail("provider");
         return null;
      }
      Logger2.fail("provider");
      return null;
   }

   /**
    * Primitive setters store the boxed value and need no null check. Every setter returns this as
    * Object, so calls can be chained after a cast.
    */
   @Override
   public final Object setRetryCount(int retryCount) {
      this.retryCount = retryCount;
      return this;
   }

   @Override
   public final Object setTimeoutMillis(long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
   }

   /**
    * getClass() on a null argument throws NullPointerException before the field is written, so a
    * null leaves the previous value in place. The other object setters below repeat this.
    */
   @Override
   public final Object setRequestTime(ServerTransaction requestTime) {
      requestTime.getClass();
      this.requestTime = requestTime;
      return this;
   }

   @Override
   public final Object setAdStore(SequenceCounter adStore) {
      adStore.getClass();
      this.adStore = adStore;
      return this;
   }

   @Override
   public final Object setEventFactory(InternalRequestTraceMeta eventFactory) {
      eventFactory.getClass();
      this.eventFactory = eventFactory;
      return this;
   }

   @Override
   public final Object setSession(CommonConfiguration session) {
      session.getClass();
      this.session = session;
      return this;
   }

   @Override
   public final Object setClockSource(ImpressionDataReader clockSource) {
      clockSource.getClass();
      this.clockSource = clockSource;
      return this;
   }

   @Override
   public final Object setRequestParams(AdFormat2 requestParams) {
      requestParams.getClass();
      this.requestParams = requestParams;
      return this;
   }

   @Override
   public final Object setSessionFactory(AdSessionSettings sessionFactory) {
      sessionFactory.getClass();
      this.sessionFactory = sessionFactory;
      return this;
   }

   @Override
   public final Object setTrackerFactory(RenderTraceMeta trackerFactory) {
      trackerFactory.getClass();
      this.trackerFactory = trackerFactory;
      return this;
   }

   @Override
   public final Object setRequestFactory(PublisherRequestTraceMeta requestFactory) {
      requestFactory.getClass();
      this.requestFactory = requestFactory;
      return this;
   }

   @Override
   public final Object setRequestType(AdConfiguration requestType) {
      requestType.getClass();
      this.requestType = requestType;
      return this;
   }

   @Override
   public final Object setSettings(AdRequestParams settings) {
      settings.getClass();
      this.settings = settings;
      return this;
   }

   /**
    * Boxed like setRetryCount, and isEnabled is among the inputs that build() checks.
    */
   @Override
   public final Object setEnabled(boolean enabled) {
      this.isEnabled = enabled;
      return this;
   }
}
