/*
 * Provider3 that builds one of ten branches of component, chosen by kind, from four stored
 * provider slots. The constructors either fix kind (2, 4, 8 or 9) or take it as an argument. They
 * differ only in which parameter lands in which field. get() reads kind, casts each slot to the
 * type that branch expects and, in most branches, calls get() on it right then, so each call
 * yields a new object built from current provider values. A constructor's argument order must
 * match the casts of its kind's branch, or get() fails with ClassCastException.
 */
package dramerex;

import android.content.Context;

import dramerex.AdLoadParams;
import app.core.AdRequestParams;
import app.core.LazyValue;
import app.core.OptionalUtils;
import app.core.PingStore;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ShowCallback;
import app.core.TaskHolder;

import java.util.Optional;
import java.util.concurrent.ExecutorService;

public final class ComponentFactory implements Provider3 {
   // Selects which component get() builds.
   public final int kind;
   /**
    * Slots are named by position, not role; each branch of get() decides what type each slot holds
    * and whether it is read with get(), read through its value field, or passed on as is.
    */
   public final Provider2 thirdProvider;
   public final Provider2 fourthProvider;
   public final Provider2 firstProvider;
   public final Provider2 secondProvider;

   /**
    * Kind 2: firstProvider is later passed on as the ServiceFactory itself rather than asked for a
    * value, and secondProvider must be a ServiceFactory5.
    */
   public ComponentFactory(ServiceFactory firstProvider, ServiceFactory5 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider) {
      this.kind = 2;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
   }

   /**
    * Kind 4: the two ListHolders go to ensureSingleton, and secondProvider's InstanceFactory
    * supplies the executor through its value field.
    */
   public ComponentFactory(ListHolder fourthProvider, ListHolder firstProvider, InstanceFactory secondProvider, Provider2 thirdProvider) {
      this.kind = 4;
      this.fourthProvider = fourthProvider;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
   }

   /**
    * Kind 8: both LazyProviderDelegates are asked for values, and the InstanceFactory's value
    * field becomes the ShowCallback.
    */
   public ComponentFactory(LazyProviderDelegate fourthProvider, LazyProviderDelegate firstProvider, Provider2 thirdProvider, InstanceFactory secondProvider) {
      this.kind = 8;
      this.fourthProvider = fourthProvider;
      this.firstProvider = firstProvider;
      this.thirdProvider = thirdProvider;
      this.secondProvider = secondProvider;
   }

   /**
    * Caller-chosen kind; the parameter order differs from the field order, so check which slot
    * each branch reads before passing arguments.
    */
   public ComponentFactory(Provider2 thirdProvider, Provider2 fourthProvider, Provider2 firstProvider, Provider2 secondProvider, int kind) {
      this.kind = kind;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
   }

   // The flag only distinguishes this overload by its argument order.
   public ComponentFactory(Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, Provider2 firstProvider, int kind, boolean reordered) {
      this.kind = kind;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
      this.firstProvider = firstProvider;
   }

   /**
    * Kind 9 has no case of its own and falls to the default branch, which reads an Integer and a
    * Long from the two Provider3 arguments.
    */
   public ComponentFactory(Provider2 thirdProvider, Provider3 firstProvider, Provider3 secondProvider, Provider2 fourthProvider) {
      this.kind = 9;
      this.thirdProvider = thirdProvider;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.fourthProvider = fourthProvider;
   }

   /**
    * Lets Provider3 values sit in firstProvider and secondProvider under a caller-chosen kind,
    * matching how case 7 and the default branch cast those slots.
    */
   public ComponentFactory(Provider3 firstProvider, Provider2 thirdProvider, Provider3 secondProvider, Provider2 fourthProvider, int kind) {
      this.kind = kind;
      this.firstProvider = firstProvider;
      this.thirdProvider = thirdProvider;
      this.secondProvider = secondProvider;
      this.fourthProvider = fourthProvider;
   }

   @Override
   public final Object get() {
      // Any kind outside 0 to 8, including 9, reaches the default branch.
      switch (this.kind) {
         case 0:
            Optional publisherMeta = (Optional)this.thirdProvider.get();
            Optional internalMeta = (Optional)this.fourthProvider.get();
            Optional renderMeta = (Optional)this.firstProvider.get();
            Optional sessionSettings = (Optional)((OptionalProvider) this.secondProvider).get();
            // Each getClass call throws NullPointerException if a provider returned null instead
            // of an Optional, before any defaults are applied.
            publisherMeta.getClass();
            internalMeta.getClass();
            renderMeta.getClass();
            sessionSettings.getClass();
            // Each Optional is passed to OptionalUtils.getOrDefault with a newly built default of
            // its type; the four defaults are built on every call, even when values are present.
            return new TraceMetaSet((PublisherRequestTraceMeta) OptionalUtils.getOrDefault(publisherMeta, new PublisherRequestTraceMeta()), (InternalRequestTraceMeta)OptionalUtils.getOrDefault(internalMeta, new InternalRequestTraceMeta()),(RenderTraceMeta) OptionalUtils.getOrDefault(renderMeta, new RenderTraceMeta()), (AdSessionSettings)OptionalUtils.getOrDefault(sessionSettings, new AdSessionSettings()));
         case 1:
            TaskHolder cryptoScope = (TaskHolder)((LazyProviderDelegate) this.firstProvider).get();
            AdRequestFactory requestFactory = (AdRequestFactory)this.thirdProvider.get();
            Logger2 cryptoLogger = (Logger2)((LazyProviderDelegate) this.secondProvider).get();
            AdContext cryptoContext = (AdContext)this.fourthProvider.get();
            return new CryptoInitializer(cryptoScope, requestFactory, cryptoLogger, cryptoContext);
         case 2:
            // The ServiceFactory itself is passed on, not a value from it, while the other three
            // slots are read with get().
            ServiceFactory loaderFactory = (ServiceFactory)this.firstProvider;
            RequestDependencies loaderDependencies = (RequestDependencies)((ServiceFactory5) this.secondProvider).get();
            AdLoadParams loaderParams = (AdLoadParams)this.thirdProvider.get();
            AdContext loaderContext = (AdContext)this.fourthProvider.get();
            return new AdLoaderFactory(loaderFactory, loaderDependencies, loaderParams, loaderContext);
         case 3:
            ConcurrentStore store = (ConcurrentStore)this.thirdProvider.get();
            AppSessionTracker tracker = (AppSessionTracker)this.fourthProvider.get();
            String cacheKey = (String)this.firstProvider.get();
            // Unboxing to long throws NullPointerException if the provider yields null.
            long expiryMillis = (Long)((TypedProvider) this.secondProvider).get();
            return new TimedCacheWriter(store, tracker, cacheKey, expiryMillis);
         case 4:
            // The file lists and thirdProvider are wrapped as LazyValue by ensureSingleton rather
            // than having get() called here; only the executor is taken at once from the
            // InstanceFactory value field.
            LazyValue primaryFiles = SingletonProvider.ensureSingleton((ListHolder) this.fourthProvider);
            LazyValue secondaryFiles = SingletonProvider.ensureSingleton((ListHolder) this.firstProvider);
            ExecutorService executor = (ExecutorService)((InstanceFactory) this.secondProvider).value;
            return new TaskDispatcher(primaryFiles, secondaryFiles, executor, SingletonProvider.ensureSingleton(this.thirdProvider));
         case 5:
            ServiceFactory builderFactory = (ServiceFactory)this.secondProvider;
            RequestDependencies builderDependencies = (RequestDependencies)this.thirdProvider.get();
            AdLoadParams builderParams = (AdLoadParams)this.fourthProvider.get();
            AdContext builderContext = (AdContext)this.firstProvider.get();
            return new AdLoaderBuilder(builderFactory, builderDependencies, builderParams, builderContext);
         case 6:
            // Same slots as case 5, except secondProvider is passed as a TypedSupplier instead of
            // a ServiceFactory.
            TypedSupplier supplier = (TypedSupplier)this.secondProvider;
            RequestDependencies supplierDependencies = (RequestDependencies)this.thirdProvider.get();
            AdLoadParams supplierParams = (AdLoadParams)this.fourthProvider.get();
            AdContext supplierContext = (AdContext)this.firstProvider.get();
            return new AdLoaderBuilder(supplier, supplierDependencies, supplierParams, supplierContext);
         case 7:
            AdSlotInfo slotInfo = (AdSlotInfo)((Provider3) this.firstProvider).get();
            SettingsManager2 settingsManager = (SettingsManager2)this.thirdProvider.get();
            // The request params come from the InstanceFactory value field, without a get() call.
            AdRequestParams requestParams = (AdRequestParams)((InstanceFactory) this.secondProvider).value;
            ConfigLoader configLoader = (ConfigLoader)this.fourthProvider.get();
            return new CommonSettingsLoader(slotInfo, settingsManager, requestParams, configLoader);
         case 8:
            TaskHolder showScope = (TaskHolder)((LazyProviderDelegate) this.fourthProvider).get();
            AdSettings adSettings = (AdSettings)((LazyProviderDelegate) this.firstProvider).get();
            ShowConfig showConfig = (ShowConfig)this.thirdProvider.get();
            ShowCallback showCallback = (ShowCallback)((InstanceFactory) this.secondProvider).value;
            return new AdShowOwner(showScope, adSettings, showConfig, showCallback);
         default:
            Context context = (Context)this.thirdProvider.get();
            // Both unboxings throw NullPointerException if the Provider3 slots yield null.
            int pingLimit = (Integer)((Provider3) this.firstProvider).get();
            long pingDelayMillis = (Long)((Provider3) this.secondProvider).get();
            PingStore pingStore = (PingStore)this.fourthProvider.get();
            return new OfflinePingScheduler(context, pingLimit, pingDelayMillis, pingStore);
      }
   }
}
