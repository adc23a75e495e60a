/*
 * Holds fourteen public, nullable input fields and the AppComponent container. Nothing in this
 * class reads or checks them, so callers assign the fields directly.
 */
package dramerex;

import app.core.AdRequestParams;

public final class AdRequestBuilder2 {
   public CommonConfiguration settings;
   public AdConfiguration requestType;
   public ServerTransaction requestTime;
   public Long timeoutMillis;
   public Integer retryCount;
   /**
    * The field names do not follow their types here: clock is an AdRequestParams and session is an
    * AdFormat.
    */
   public AdRequestParams clock;
   public AdFormat2 requestParams;
   public String adUnitId;
   public PublisherRequestTraceMeta requestFactory;
   public InternalRequestTraceMeta eventFactory;
   public Boolean isEnabled;
   public AdFormat session;
   public AdEntryStore adStore;
   public AdLoadEventType listeners;
   public final AppComponent container;

   public AdRequestBuilder2(AppComponent container) {
      this.container = container;
   }
}
