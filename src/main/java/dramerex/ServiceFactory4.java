/*
 * Provider3 that builds one of seven branches of component, chosen by variant, from four provider
 * slots plus an InstanceFactory whose value field is read directly. Constructors fix variant 0, 2
 * or 5, or accept it, and differ in which slot each argument lands in. Each get() creates a new
 * object and calls get() on most slots at that moment. Variants 1 and 3 both build
 * AdSignalCollector, from differently typed third and holder inputs.
 */
package dramerex;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import app.core.ListUtils;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ReportingClient;
import app.core.SignalContext;
import app.core.UploadQueue;
import app.core.WorkScheduler;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public final class ServiceFactory4 implements Provider3 {
   /**
    * holder is read through its value field, never with get(), unlike the Provider2 slots.
    */
   public final InstanceFactory holder;
   public final Provider2 firstProvider;
   public final Provider2 secondProvider;
   public final Provider2 thirdProvider;
   public final Provider2 fourthProvider;
   // Selects which component get() builds.
   public final int variant;

   /**
    * Variant 0: holder's value is the Context for ConfigReader.
    */
   public ServiceFactory4(InstanceFactory holder, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider) {
      this.variant = 0;
      this.holder = holder;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
   }

   /**
    * Variant 2: holder's value is the Context for CacheSyncTask.
    */
   public ServiceFactory4(Provider2 firstProvider, Provider2 secondProvider, InstanceFactory holder, Provider2 thirdProvider, Provider2 fourthProvider) {
      this.variant = 2;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.holder = holder;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
   }

   /**
    * The only constructor that can produce variants 1, 3, 4 or any number beyond 5.
    */
   public ServiceFactory4(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, InstanceFactory holder, Provider2 fourthProvider, int variant) {
      this.variant = variant;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.holder = holder;
      this.fourthProvider = fourthProvider;
   }

   /**
    * Variant 5: holder's value is the ReporterConfig for MetricsReporter.
    */
   public ServiceFactory4(Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider, InstanceFactory holder) {
      this.variant = 5;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
      this.thirdProvider = thirdProvider;
      this.fourthProvider = fourthProvider;
      this.holder = holder;
   }

   @Override
   public final Object get() {
      switch (this.variant) {
         case 0:
            return new ConfigReader((Context)this.holder.value, (AdSignalsLoader)this.firstProvider.get(), (AdConfigLoader)this.secondProvider.get(), (EventReporter)this.thirdProvider.get(), (ConfigHolder)this.fourthProvider.get());
         case 1:
            // Here thirdProvider yields an AdInteractionType and holder a Map; case 3 swaps these
            // for DisplayMetrics and View.
            return new AdSignalCollector((SignalContext) this.firstProvider.get(), (DexFallbackLoader) this.secondProvider.get(), (AdInteractionType) this.thirdProvider.get(), (Map) this.holder.value, (SessionHelper) this.fourthProvider.get());
         case 2:
            return new CacheSyncTask((PersistentCacheWriter) this.firstProvider.get(), (AdResponseCache) this.secondProvider.get(), (Context) this.holder.value, (WorkScheduler) this.thirdProvider.get(), (UploadQueue) this.fourthProvider.get());
         case 3:
            return new AdSignalCollector((SignalContext) this.firstProvider.get(), (DexFallbackLoader) this.secondProvider.get(), (DisplayMetrics) this.thirdProvider.get(), (View) this.holder.value, (SessionHelper) this.fourthProvider.get());
         case 4:
            // thirdProvider is wrapped by ensureSingleton rather than read, and the
            // ExecutorService comes from holder.
            return new FileTaskCoordinator((FileTaskRunner) this.firstProvider.get(), (FileTaskRunner) this.secondProvider.get(), SingletonProvider.ensureSingleton(this.thirdProvider), (ExecutorService) this.holder.value, (SessionHelper) this.fourthProvider.get());
         case 5:
            Context context = (Context)this.firstProvider.get();
            ReportingClient client = (ReportingClient)this.secondProvider.get();
            ExecutorService executor = (ExecutorService)this.thirdProvider.get();
            ReportStore store = (ReportStore)this.fourthProvider.get();
            ReporterConfig config = (ReporterConfig)this.holder.value;
            MetricsReporter reporter;
            // A new Random is created for each reporter; each sampling value comes from its own
            // getSamplingConfig() call.
            reporter = new MetricsReporter(context, client, executor, store, new Random(), config.getSamplingConfig().getSampleRate(), config.getSamplingConfig().getBatchSize(), config.getSamplingConfig().getFlushIntervalMs(), config.getSamplingConfig().getMaxRetries(), config.getAppId(), config.getSdkVersion(), ListUtils.copyOf(config.getExperimentIds()));
            return reporter;
         default:
            // Any variant outside 0 to 5 builds SignalTask, reading thirdProvider as a Map and
            // holder as the Context, with a fixed 1 passed last.
            return new SignalTask((SignalContext)this.firstProvider.get(), (DexFallbackLoader)this.secondProvider.get(), (Map)this.thirdProvider.get(), (Context) this.holder.value, (SessionHelper) this.fourthProvider.get(), 1);
      }
   }
}
