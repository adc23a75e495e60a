/*
 * Exposes a retry handler and an ad format from providers that are assigned after construction.
 * The other holders and providers are not read here.
 */
package dramerex;

import core.AdLoaderComponent;
import app.core.Provider2;

public final class ProviderSwitch implements AdLoaderComponent {
   public InstanceFactory firstHolder;
   public Provider2 secondProvider;
   public Provider2 thirdProvider;
   public InstanceFactory fourthHolder;
   public InstanceFactory fifthHolder;
   public ProviderDelegate sixthValue;
   public Provider2 seventhProvider;
   public Provider2 eighthProvider;
   public final int kind;

   public ProviderSwitch(int kind) {
      this.kind = kind;
   }

   @Override
   public final RetryHandler retryHandler() {
      // Both branches read eighthProvider. For kind 0 its value must also be an AdRequestHandler,
      // or the cast throws.
      switch (this.kind) {
         case 0:
            return (AdRequestHandler) this.eighthProvider.get();
         default:
            return (RetryHandler) this.eighthProvider.get();
      }
   }

   @Override
   public final AdFormat adFormat() {
      // Both branches are the same, so kind has no effect on the format.
      switch (this.kind) {
         case 0:
            return (AdFormat) this.seventhProvider.get();
         default:
            return (AdFormat) this.seventhProvider.get();
      }
   }
}
