/*
 * Provider whose get builds a new object from two injected providers on every call, choosing what
 * to build by the variant fixed at construction. Variant 0 gives an AdRequestInfo; any other value
 * gives a ProviderResult.
 */
package dramerex;

import app.core.Provider2;
import app.core.Provider3;
import app.core.CoreUtils;
import app.core.TaskHolder;

import java.util.Optional;

/** Builds an AdRequestInfo or a ProviderResult, depending on the variant. */
public final class ProviderVariant implements Provider3 {

  public final int variant;
  public final Provider2 firstProvider;
  public final ProviderDelegate secondProvider;

  public ProviderVariant(Provider2 firstProvider, ProviderDelegate secondProvider, int variant) {
    this.variant = variant;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public final Object get() {
    switch (this.variant) {
      case 0:
        {
          Optional first = (Optional) this.firstProvider.get();
          Optional second = (Optional) this.secondProvider.get();
          // Calling getClass makes a null Optional fail here with NullPointerException before any
          // metadata is built.
          first.getClass();
          second.getClass();
          // Both fallback metadata objects are constructed on every call, whether or not orDefault
          // ends up using them.
          PublisherRequestTraceMeta publisherMeta = (PublisherRequestTraceMeta)
              CoreUtils.orDefault(first, new PublisherRequestTraceMeta());
          InternalRequestTraceMeta internalMeta = (InternalRequestTraceMeta)
              CoreUtils.orDefault(second, new InternalRequestTraceMeta());
          RenderTraceMeta renderMeta = new RenderTraceMeta();
          AdSessionSettings sessionSettings = new AdSessionSettings();
          return new AdRequestInfo(publisherMeta, internalMeta, renderMeta, sessionSettings);
        }
      default:
        {
          // This path has no null checks; the provider results are passed straight into
          // ProviderResult.
          TaskHolder taskHolder = (TaskHolder) this.firstProvider.get();
          Optional optional = (Optional) this.secondProvider.get();
          return new ProviderResult(taskHolder, optional);
        }
    }
  }
}
