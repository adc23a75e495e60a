/*
 * Builds one of five SDK objects, chosen by the variant fixed at construction, and fetches fresh
 * dependencies from its providers on every get() call. The two constructors fill the same fields.
 * They differ only in whether the LazyProviderDelegate or the first Provider2 comes first.
 */
package dramerex;

import core.ConfigWrapper;
import app.core.NetworkClient;
import app.core.Provider2;
import app.core.Provider3;
import app.core.ReportUploader;
import app.core.SessionHolder;
import app.core.TaskHolder;

public final class SdkFactory implements Provider3 {
  public final int variant;
  public final LazyProviderDelegate sdkContext;
  public final Provider2 contextProvider;
  public final Provider2 adProvider;
  public final Provider2 settingsProvider;
  public final Provider2 clockProvider;
  public SdkFactory(LazyProviderDelegate sdkContext, Provider2 contextProvider, Provider2 adProvider, Provider2 settingsProvider, Provider2 clockProvider, int variant) { this.variant = variant; this.sdkContext = sdkContext; this.contextProvider = contextProvider; this.adProvider = adProvider; this.settingsProvider = settingsProvider; this.clockProvider = clockProvider; }
  public SdkFactory(Provider2 contextProvider, LazyProviderDelegate sdkContext, Provider2 adProvider, Provider2 settingsProvider, Provider2 clockProvider, int variant) { this.variant = variant; this.contextProvider = contextProvider; this.sdkContext = sdkContext; this.adProvider = adProvider; this.settingsProvider = settingsProvider; this.clockProvider = clockProvider; }
  @Override
  public final Object get() {
    // Each provider field is cast to a different type depending on the variant. A provider wired
    // for one variant therefore throws ClassCastException if used with another.
    switch (variant) {
      case 0:
        // Variants 0 and 3 pass sdkContext itself rather than its value, so the constructed object
        // resolves it, not this method. Variant 1 does the same with contextProvider.
        return new SdkCoordinator(sdkContext, (NetworkClient) contextProvider.get(), (AdContext) adProvider.get(), (ReportUploader) settingsProvider.get(), (InitConfigHolder) clockProvider.get());
      case 1:
        return new RefreshScheduler((TaskHolder) sdkContext.get(), contextProvider, (ConfigWrapper) adProvider.get(), (AdRequestFactory) settingsProvider.get(), (SessionHolder) clockProvider.get());
      case 2:
        return new CloseTimeoutController((AdPreloadManager) contextProvider.get(), (TaskHolder) sdkContext.get(), (AdFormat2) adProvider.get(), (AdContext) settingsProvider.get(), (AdRequestFactory) clockProvider.get());
      case 3:
        return new ServiceCoordinator(sdkContext, (NetworkClient) contextProvider.get(), (AdContext) adProvider.get(), (ReportUploader) settingsProvider.get(), (InitConfigHolder) clockProvider.get());
      default:
        UserAgentProvider ctx = (UserAgentProvider) contextProvider.get();
        TaskHolder dispatcher = (TaskHolder) sdkContext.get();
        TaskHolder scheduler = (TaskHolder) adProvider.get();
        AdRequestFactory cache = (AdRequestFactory) settingsProvider.get();
        AdContext bannerCollector = (AdContext) clockProvider.get();
        // getClass() acts as a null check on each dependency. The default variant fails with
        // NullPointerException before construction if any provider returned null.
        ctx.getClass();
        dispatcher.getClass();
        scheduler.getClass();
        cache.getClass();
        bannerCollector.getClass();
        return new AdRenderState(ctx, dispatcher, scheduler, cache, bannerCollector);
    }
  }
}
