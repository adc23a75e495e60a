/*
 * Implements every RequestComponentBuilder setter as a pass-through: none stores its argument, and
 * build() hands back the same visitor rather than a new object. Five setters still reject null
 * through getClass(): internalTraceMeta, publisherTraceMeta, adFormat, adEntryStore and
 * adRequestParams. wrapperHolder, requestOptions and both flags are accepted unchecked.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.RequestComponentBuilder;

/** Builder that ignores every value and always returns itself. */
public final class IdentityVisitor implements RequestComponentBuilder {
   @Override
   public final Object setInternalTraceMeta(InternalRequestTraceMeta internalTraceMeta) {
      // getClass() is called only for the NullPointerException it throws on null, and its result
      // is discarded.
      internalTraceMeta.getClass();
      return this;
   }

   @Override
   public final Object setPublisherTraceMeta(PublisherRequestTraceMeta publisherTraceMeta) {
      publisherTraceMeta.getClass();
      return this;
   }

   @Override
   public final Object setWrapperHolder(WrapperHolder wrapperHolder) {
      return this;
   }

   @Override
   public final Object setAdFormat(AdFormat2 adFormat) {
      adFormat.getClass();
      return this;
   }

   @Override
   public final Object setRequestOptions(RequestOptions requestOptions) {
      return this;
   }

   @Override
   public final Object setAdEntryStore(AdEntryStore adEntryStore) {
      adEntryStore.getClass();
      return this;
   }

   @Override
   public final Object setAdRequestParams(AdRequestParams adRequestParams) {
      adRequestParams.getClass();
      return this;
   }

   @Override
   public final Object setFirstFlag(boolean flag) {
      return this;
   }

   @Override
   public final Object build() {
      return this;
   }

   @Override
   public final Object setSecondFlag(boolean flag) {
      return this;
   }
}
