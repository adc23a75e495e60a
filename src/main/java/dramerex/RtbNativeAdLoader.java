/*
 * Loads a native RTB ad through a wrapped RtbAdapter. It picks a context, builds a package filter
 * and prepares the adapter data and settings through CoreUtils before calling the adapter. If an
 * IllegalStateException mentioning "Method is not found" comes out of that block, the same
 * preparation runs again and loadRtbNativeAd is called. The caller's callback is wrapped in a
 * CallbackAdapter for either call.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.AdLoaderContract;
import app.core.AdapterParams;
import app.core.AdapterWrapper;
import app.core.ContextHolder;
import app.core.CoreUtils;
import app.core.FileFactory;
import app.core.ModuleBuilderBase;
import app.core.PackageFilter;
import app.core.RtbRequest;
import app.core.StringUtils;
import app.core.Provider2;

import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

/**
 * Loads native RTB ads, falling back to loadRtbNativeAd when the adapter lacks
 * loadRtbNativeAdMapper.
 */
public final class RtbNativeAdLoader implements AdLoaderContract {

  public final AdRequestParams signalsProvider;
  public final AdLoaderSettings adLoaderContext;
  public final ClockProvider sdkVersionProvider;
  public final Context fallbackContext;
  public final ActivityHolder adFormatMapper;
  public final ThirdPartyEventHolder configStore;
  public final Provider2 mapperProvider;

  public RtbNativeAdLoader(
      AdRequestParams signalsProvider,
      AdLoaderSettings adLoaderContext,
      ClockProvider sdkVersionProvider,
      Context fallbackContext,
      ActivityHolder adFormatMapper,
      ThirdPartyEventHolder configStore,
      ComponentBuilderProvider mapperProvider) {
    this.signalsProvider = signalsProvider;
    this.adLoaderContext = adLoaderContext;
    this.sdkVersionProvider = sdkVersionProvider;
    this.fallbackContext = fallbackContext;
    this.adFormatMapper = adFormatMapper;
    this.configStore = configStore;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public final ModuleBuilderBase a(
      ServerTransaction serverTransaction,
      AdConfiguration adConfiguration,
      AdapterWrapper adapter) {
    RtbAdapterWrapper rtbAdapter = (RtbAdapterWrapper) adapter;
    serverTransaction.getClass();
    adConfiguration.getClass();
    SdkComponentBuilder componentBuilder = (SdkComponentBuilder) mapperProvider.get();
    FileFactory.throwUninitializedProperty("nativeAdMapper");
    throw null;
  }

  @Override
  public final void a(
      ServerTransaction serverTransaction,
      AdConfiguration adConfiguration,
      AdapterWrapper adapter,
      HsdpOpenCallback callback) {
    RtbAdapterWrapper rtbAdapter = (RtbAdapterWrapper) adapter;
    serverTransaction.getClass();
    adConfiguration.getClass();
    ContextHolder adapterData = adConfiguration.adapterData;
    rtbAdapter.getClass();
    AdapterParams params = rtbAdapter.params;
    RtbAdapter rtbAdapter2 = rtbAdapter.adapter;
    // Prefer the context from adFormatMapper, and use the one given at construction only when that
    // returns null.
    Context context = adFormatMapper.getContext();
    if (context == null) {
      context = fallbackContext;
    }
    // A new PackageFilter is created for every load and shared by both attempts.
    PackageFilter packageFilter = sdkVersionProvider.createFilter();
    // These getClass calls make any missing dependency fail with NullPointerException before the
    // adapter is touched.
    context.getClass();
    AdRequestParams requestParams = signalsProvider;
    requestParams.getClass();
    AdLoaderSettings loaderSettings = adLoaderContext;
    loaderSettings.getClass();
    packageFilter.getClass();
    configStore.getClass();

    // The catch covers every step in the block, so an IllegalStateException from a preparation
    // call is handled the same way as one from the adapter call.
    try {
      CoreUtils.initContext(adapterData);
      CoreUtils.configureAdapter(requestParams, params);
      packageFilter.isAllowed(context);
      CoreUtils.attachPackageFilter(adapterData, packageFilter);
      CoreUtils.validateLoader(loaderSettings);
      // The two attempts wrap the same callback with different second arguments: 4 here and 0 in
      // the fallback.
      rtbAdapter2.loadRtbNativeAdMapper(new RtbRequest(), new CallbackAdapter(callback, 4));
    } catch (IllegalStateException exception) {
      String message = exception.getMessage();
      // Any other IllegalStateException is rethrown unchanged and no fallback happens.
      if (!StringUtils.containsText(message, "Method is not found", false)) {
        throw exception;
      }

      // The fallback repeats all five preparation steps in the same order, because the first
      // attempt may have stopped partway through them.
      CoreUtils.initContext(adapterData);
      CoreUtils.configureAdapter(requestParams, params);
      packageFilter.isAllowed(context);
      CoreUtils.attachPackageFilter(adapterData, packageFilter);
      CoreUtils.validateLoader(loaderSettings);
      rtbAdapter2.loadRtbNativeAd(new RtbRequest(), new CallbackAdapter(callback, 0));
    }
  }
}
