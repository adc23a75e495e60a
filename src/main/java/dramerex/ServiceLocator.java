/*
 * Service component whose many provider and holder fields are public and assigned from outside.
 * The two accessors here read only nativeAdHolderProvider and adServiceProvider, and call get on
 * each request.
 */
package dramerex;

import app.core.AdsRequestWrapper;
import app.core.NativeAdHolder;
import app.core.Provider2;
import core.ServiceComponent;

public final class ServiceLocator implements ServiceComponent {
   /**
    * Fields start as null, so an accessor called before its provider is set throws
    * NullPointerException.
    */
   public Provider2 tenthProvider;
   public Provider2 eleventhProvider;
   public Provider2 adServiceProvider;
   public Provider2 nativeAdHolderProvider;
   public Provider2 firstProvider;
   public InstanceFactory firstHolder;
   public InstanceFactory secondHolder;
   public ProviderDelegate firstDelegate;
   public ProviderDelegate secondDelegate;
   public ProviderDelegate thirdDelegate;
   public Provider2 secondProvider;
   public InstanceFactory thirdHolder;
   public ComponentProvider componentProvider;
   public InstanceFactory fourthHolder;
   public InstanceFactory fifthHolder;
   public InstanceFactory sixthHolder;
   public Provider2 thirdProvider;
   public InstanceFactory seventhHolder;
   public LazyProviderDelegate lazyDelegate;
   public InstanceFactory eighthHolder;
   public Provider2 fourthProvider;
   public ClockProvider clockProvider;
   public Provider2 fifthProvider;
   public Provider2 sixthProvider;
   public InstanceFactory ninthHolder;
   public ListHolder listHolder;
   public Provider2 seventhProvider;
   public Provider2 eighthProvider;
   public Provider2 ninthProvider;

   @Override
   public final NativeAdHolder nativeAdHolder() {
      // The provider's value must be an AdsRequestWrapper, and it is returned typed as a
      // NativeAdHolder.
      return (AdsRequestWrapper) this.nativeAdHolderProvider.get();
   }

   @Override
   public final AdService adService() {
      // Each call goes to the provider again, so whether the instance is shared depends on the
      // provider.
      return (AdService) this.adServiceProvider.get();
   }
}
