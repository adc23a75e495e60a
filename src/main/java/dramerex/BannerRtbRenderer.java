/*
 * Loads real-time-bidding banner ads through the RtbAdapter held in an RtbAdapterWrapper handle.
 * loadAd takes the banner size from the AdSizeSource and fails the LoadRequest when there is none.
 * Otherwise it picks a context and prepares the adapter options with the adapter config, the
 * wrapper's data and a fresh context binding. It then asks the adapter to load a banner, which
 * reports back through a LoadCallbackAdapter bound to the request. The request's completed flag is
 * claimed before the failure resume, so a request already finished elsewhere is not resumed a
 * second time.
 */
package dramerex;

import android.content.Context;

import core.AdRenderer;
import core.AdSizeParams;
import core.AdSizeSource;
import core.AdSizeSpec;
import core.AdapterConfig;
import core.AdapterHandle;
import core.AdapterOptions;
import core.BannerAdConfiguration;
import core.ContextBinding;
import core.LoadError;
import core.MediationRegistry;
import core.MediationRenderer;
import core.MediationSetup;
import core.PropertyChecks;
import app.core.Provider2;
import core.RendererService;
import core.ServiceComponent;

import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

public final class BannerRtbRenderer implements MediationRenderer {
   public final AdapterConfig firstDeps;
   public final AdSizeSource secondDeps;
   public final ContextBindingFactory thirdDeps;
   public final Context context;
   public final AdCallback fourthDeps;
   public final ThirdPartyEventHolder fifthDeps;
   public final Provider2 sixthDeps;
   public final MediationRegistry seventhDeps;

   public BannerRtbRenderer(AdapterConfig firstDeps, AdSizeSource secondDeps, ContextBindingFactory thirdDeps, Context context, AdCallback fourthDeps, ThirdPartyEventHolder fifthDeps, ServiceFactory sixthDeps, MediationRegistry seventhDeps) {
      // Each getClass call throws NullPointerException on a null dependency, so construction fails
      // at once instead of at load time.
      firstDeps.getClass();
      secondDeps.getClass();
      thirdDeps.getClass();
      context.getClass();
      fourthDeps.getClass();
      fifthDeps.getClass();
      sixthDeps.getClass();
      seventhDeps.getClass();
      this.firstDeps = firstDeps;
      this.secondDeps = secondDeps;
      this.thirdDeps = thirdDeps;
      this.context = context;
      this.fourthDeps = fourthDeps;
      this.fifthDeps = fifthDeps;
      this.sixthDeps = sixthDeps;
      this.seventhDeps = seventhDeps;
   }

   @Override
   public final AdRenderer render(ServerTransaction transaction, AdFormatConfig formatConfig, AdapterHandle handle) {
      RtbAdapterWrapper wrapper = (RtbAdapterWrapper) handle;
      transaction.getClass();
      formatConfig.getClass();
      BannerRenderer renderer = (BannerRenderer) this.sixthDeps.get();
      wrapper.getClass();
      PropertyChecks.throwUninitialized("view");
      throw null;
   }

   @Override
   public final void loadAd(ServerTransaction transaction, AdFormatConfig formatConfig, AdapterHandle handle, LoadRequest request) {
      RtbAdapterWrapper wrapper = (RtbAdapterWrapper) handle;
      transaction.getClass();
      formatConfig.getClass();
      AdapterOptions options = formatConfig.adapterOptions;
      wrapper.getClass();
      AdSizeSpec adSize = this.secondDeps.getAdSize();
      if (adSize == null) {
         // getAndSet flips completed to true and returns the old value, so if another path already
         // finished the request this returns without resuming it.
         if (request.completed.getAndSet(true)) {
            return;
         }
         request.continuation.resumeWith(new FailureResult(new LoadError(0,
               "No AdSize available for banner mediation. This may happen when a server-to-server ad response triggers mediation but no AdSize was provided in the signal request.",
               "com.google.android.libraries.ads.mobile.sdk")));
         return;
      }
      // The callback's context is preferred, and the context given to the constructor is used only
      // when that is null.
      Context context = this.fourthDeps.getContext();
      if (context == null) {
         context = this.context;
      }
      ContextBinding binding = this.thirdDeps.create();
      context.getClass();
      AdapterConfig config = this.firstDeps;
      config.getClass();
      binding.getClass();
      this.fifthDeps.getClass();
      RtbAdapter adapter = wrapper.adapter;
      // The options are reset before they are filled from the config and the wrapper's adapter
      // data. The binding is bound to the chosen context before it is attached to the options.
      MediationSetup.reset(options);
      MediationSetup.applyConfig(config, wrapper.adapterData);
      binding.bind(context);
      MediationSetup.attachContext(options, binding);
      // Width, height, name and the full-width and auto-height flags are copied out of the size
      // spec, and a null name throws.
      int width = adSize.width;
      int height = adSize.height;
      String name = adSize.name;
      boolean fullWidth = adSize.fullWidth;
      boolean autoHeight = adSize.autoHeight;
      name.getClass();
      new AdSizeParams(width, height, name, fullWidth, autoHeight);
      // This method returns without resuming the request. The outcome reaches the request through
      // the LoadCallbackAdapter that wraps it.
      adapter.loadRtbBannerAd(new BannerAdConfiguration(), new LoadCallbackAdapter(request, 2));
   }

   @Override
   public final void attachComponent(ServiceComponent component) {
      ((RendererService) ((ServiceComponentImpl) component).rendererProvider.get()).getClass();
   }
}
