/*
 * Concrete banner-ad type whose one constructor forwards all twelve arguments, in the same order,
 * to AbstractBannerAd. It adds no state or behavior of its own, so all loading logic comes from
 * the superclass.
 */
package dramerex;

import app.core.AdRequestParams;
import core.TrackerProvider;

import java.util.Optional;

public final class DefaultAdLoader extends AbstractBannerAd {
  public DefaultAdLoader(
      String adUnitId,
      AdConfiguration adConfiguration,
      CommonConfiguration commonConfig,
      TraceMetaSet traceMetaSet,
      Optional qualifyingPurchaseState,
      AdCallbackHandler adLoaderCallback,
      AdEventSink adEventCallback,
      TrackerProvider parentTraceData,
      AdResponseHandler chainBuilderAd,
      ClickHandler resultMuxer,
      SequenceCounter requestCounter,
      AdRequestParams settings
  ) {
    super(adUnitId, adConfiguration, commonConfig, traceMetaSet, qualifyingPurchaseState,
        adLoaderCallback, adEventCallback, parentTraceData, chainBuilderAd,
        resultMuxer, requestCounter, settings);
  }
}
