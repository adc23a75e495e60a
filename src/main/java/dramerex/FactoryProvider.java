/*
 * Builds one of three objects on each get call, chosen by kind, from a context held by an
 * InstanceFactory and two providers. Kind 0 gives an AppSetIdFetcher, kind 1 a ClickReporter, and
 * any other value a BackgroundInitializer.
 */
package dramerex;

import android.content.Context;

import core.Clock;
import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;

public final class FactoryProvider implements Provider3 {
   /**
    * Decides how the two providers' values are cast in get, so a provider that supplies the wrong
    * type for its kind throws ClassCastException.
    */
   public final int kind;
   public final InstanceFactory contextHolder;
   public final LazyProviderDelegate firstProvider;
   public final Provider2 secondProvider;

   public FactoryProvider(InstanceFactory contextHolder, LazyProviderDelegate firstProvider, Provider2 secondProvider, int kind) {
      this.kind = kind;
      this.contextHolder = contextHolder;
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
   }

   /**
    * Fixes kind at 1 and takes the lazy provider last, unlike the four-argument form.
    */
   public FactoryProvider(InstanceFactory contextHolder, Provider2 secondProvider, LazyProviderDelegate firstProvider) {
      this.kind = 1;
      this.contextHolder = contextHolder;
      this.secondProvider = secondProvider;
      this.firstProvider = firstProvider;
   }

   @Override
   public final Object get() {
      // A new instance is built on every call, and nothing is cached here.
      switch (this.kind) {
         case 0: {
            Context context = (Context) this.contextHolder.instance;
            AdEventListener listener = (AdEventListener) this.firstProvider.get();
            Clock clock = (Clock) this.secondProvider.get();
            return new AppSetIdFetcher(context, listener, clock);
         }
         case 1: {
            Context context = (Context) this.contextHolder.instance;
            CsrbConfig config = (CsrbConfig) this.secondProvider.get();
            AdEventListener listener = (AdEventListener) this.firstProvider.get();
            return new ClickReporter(context, config, listener);
         }
         // Any kind other than 0 or 1, such as 2, lands here.
         default: {
            Context context = (Context) this.contextHolder.instance;
            TaskHolder taskHolder = (TaskHolder) this.firstProvider.get();
            AdRequestFactory requestFactory = (AdRequestFactory) this.secondProvider.get();
            return new BackgroundInitializer(context, taskHolder, requestFactory);
         }
      }
   }
}
