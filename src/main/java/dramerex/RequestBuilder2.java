/*
 * Mutable bag of request inputs tied to an AppComponent. Every field except appComponent is
 * public, non-final and starts null, including the boxed Long, Integer and Boolean slots.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.AdRequestParams;
import app.core.RequestExtras;

public final class RequestBuilder2 {
   public RequestEnvironment requestEnvironment;
   public AdFormatConfig adFormatConfig;
   public ServerTransaction serverTransaction;
   public Long longValue;
   public Integer firstInt;
   public AdRequestParams adRequestParams;
   public AdFormat2 adFormat;
   public String stringValue;
   public AdEntryStore adEntryStore;
   public PublisherRequestTraceMeta publisherTraceMeta;
   public Boolean firstFlag;
   public InternalRequestTraceMeta internalTraceMeta;
   public WrapperHolder wrapperHolder;
   public Integer secondInt;
   public AdLoaderSettings adLoaderSettings;
   public Boolean secondFlag;
   public RequestExtras requestExtras;
   public CommonConfiguration commonConfiguration;
   /**
    * The only field fixed at construction; the others can be assigned directly at any time.
    */
   public final AppComponent appComponent;

   public RequestBuilder2(AppComponent appComponent) {
      this.appComponent = appComponent;
   }
}
