/*
 * Loads RTB interstitial ads through a Google Mobile Ads RtbAdapter and supplies per-request
 * component builders. createComponent takes a fresh AdComponentBuilder4 from the component
 * provider and binds an AdapterCallbackBinding for the given adapter wrapper into it. loadAd
 * prepares the wrapper's adapter data with the request parameters and a package filter, then
 * starts the interstitial load, reporting to the given callback. The constructor rejects null for
 * all six dependencies.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;
import app.core.AdapterCallbackBinding;
import app.core.AdapterData;
import app.core.AdapterHandle;
import app.core.CoreUtils;
import app.core.InterstitialConfiguration;
import app.core.ModuleBuilderBase;
import app.core.PackageFilter;
import app.core.Provider2;
import app.core.RtbAdLoader;

import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

public final class RtbSignalAdapter implements RtbAdLoader {
   public final AdRequestParams adRequestParams;
   public final PackageFilterFactory packageFilterFactory;
   public final Context context;
   public final ActivityHolder activityHolder;
   public final ThirdPartyEventHolder thirdPartyEventHolder;
   public final Provider2 componentProvider;

   public RtbSignalAdapter(AdRequestParams adRequestParams, PackageFilterFactory packageFilterFactory, Context context, ActivityHolder activityHolder, ThirdPartyEventHolder thirdPartyEventHolder, AdComponentProvider componentProvider) {
      adRequestParams.getClass();
      packageFilterFactory.getClass();
      context.getClass();
      activityHolder.getClass();
      thirdPartyEventHolder.getClass();
      componentProvider.getClass();
      this.adRequestParams = adRequestParams;
      this.packageFilterFactory = packageFilterFactory;
      this.context = context;
      this.activityHolder = activityHolder;
      this.thirdPartyEventHolder = thirdPartyEventHolder;
      this.componentProvider = componentProvider;
   }

   @Override
   public final ModuleBuilderBase createComponent(ServerTransaction transaction, AdFormatConfig formatConfig, AdapterHandle handle) {
      // handle must be an RtbAdapterWrapper, or the cast throws ClassCastException.
      RtbAdapterWrapper wrapper = (RtbAdapterWrapper) handle;
      transaction.getClass();
      formatConfig.getClass();
      // Each call asks the provider for a builder and sets adapterCallback on it before returning
      // it.
      AdComponentBuilder4 builder = (AdComponentBuilder4) this.componentProvider.get();
      AdapterCallbackBinding binding = new AdapterCallbackBinding(wrapper, this, 1);
      builder.getClass();
      builder.adapterCallback = binding;
      return builder;
   }

   @Override
   public final void loadAd(ServerTransaction transaction, AdFormatConfig formatConfig, AdapterHandle handle, HsdpOpenCallback callback) {
      RtbAdapterWrapper wrapper = (RtbAdapterWrapper) handle;
      transaction.getClass();
      formatConfig.getClass();
      AdapterData adapterData = formatConfig.adapterData;
      wrapper.getClass();
      // Prefers the context from activityHolder and falls back to the stored context when it
      // returns null.
      Context loadContext = this.activityHolder.currentContext();
      if (loadContext == null) {
         loadContext = this.context;
      }
      PackageFilter filter = this.packageFilterFactory.createFilter();
      loadContext.getClass();
      AdRequestParams requestParams = this.adRequestParams;
      requestParams.getClass();
      filter.getClass();
      this.thirdPartyEventHolder.getClass();
      RtbAdapter adapter = wrapper.adapter;
      // Adapter data is prepared first. Then the request params go into the wrapper's
      // adapterParams, the filter is attached to the chosen context and applied to the adapter
      // data, and only then is the load started.
      CoreUtils.prepareAdapterData(adapterData);
      CoreUtils.applyRequestParams(requestParams, wrapper.adapterParams);
      filter.attach(loadContext);
      CoreUtils.applyPackageFilter(adapterData, filter);
      adapter.loadRtbInterstitialAd(new InterstitialConfiguration(), new RtbLoadCallback(callback, 3));
   }
}
