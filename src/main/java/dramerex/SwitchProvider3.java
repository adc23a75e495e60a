/*
 * Provider whose get resolves a binding, selected by id, from one Provider2. Some cases return the
 * provided value itself after a null check. Others wrap it in a new object, such as an
 * IndexedBinding with a fixed index. Some pass the provider itself, unread, to ProviderAdapter,
 * SingletonProvider.lazy or FileFactory.chain. Case 18 computes a format set from an optional
 * loader setting.
 */
package dramerex;

import app.core.AdLoaderSettings;
import app.core.AppUtils;
import core.EventSource;
import app.core.FileFactory;
import core.ListenerRegistry;
import core.ListenerSource;
import core.NoFormats;
import app.core.Provider2;
import app.core.Provider3;
import core.ScopedComponent;
import core.SignalComponent;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/** Provider whose binding is chosen by {@code id}. */
public final class SwitchProvider3 implements Provider3 {

  public final int id;
  public final Provider2 provider;

  /**
   * id is not range-checked; any value other than 0 to 28 falls to the default, which wraps the
   * value in an EventWrapper.
   */
  public SwitchProvider3(Provider2 provider, int id) {
    this.id = id;
    this.provider = provider;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        // Cases 0, 14, 24 and 28 return the provided object itself after requireNonNull, so a null
        // binding throws NullPointerException instead of being returned.
        return Objects.requireNonNull((AdEventSink) provider.get());
      case 1:
        // Cases 1 and 9 are identical and do not call provider.get here; the provider itself is
        // handed on.
        return new ProviderAdapter(provider, false);
      case 2:
        // Cases 2, 5, 16, 19 and the default wrap the value without requireNonNull, so a null
        // value reaches the wrapper's constructor.
        return new ParentAdConfigSignal2(
            (ParentAdConfigSource) provider.get());
      case 3:
        // IndexedBinding indexes do not follow the case number. For example, case 3 pairs
        // SignalComponent with 4 and case 4 pairs HttpTrackHandler with 2.
        return new IndexedBinding(Objects.requireNonNull((SignalComponent) provider.get()), 4);
      case 4:
        return new IndexedBinding(Objects.requireNonNull((HttpTrackHandler) provider.get()), 2);
      case 5:
        return new DispatchHolder(
            (CacheStore) provider.get());
      case 6:
        // The provider is passed to SingletonProvider.lazy rather than read here.
        return new NativeAdSettingsLoader(
            SingletonProvider.lazy(provider));
      case 7:
        return new IndexedBinding(Objects.requireNonNull((AdSessionComponent) provider.get()), 3);
      case 8:
        return new IndexedBinding(Objects.requireNonNull((ViewIntentReporter2) provider.get()), 7);
      case 9:
        return new ProviderAdapter(provider, false);
      case 10:
        return new ListenerRegistry(Objects.requireNonNull((ListenerSource) provider.get()));
      case 11:
        return new IndexedBinding(Objects.requireNonNull((AdRequestComponent) provider.get()), 4);
      case 12:
        return new IndexedBinding(Objects.requireNonNull((AdFormatComponent) provider.get()), 3);
      case 13:
        // Cases 13 and 23 pass the same provider twice to FileFactory.chain.
        return FileFactory.chain(provider, provider, false);
      case 14:
        return Objects.requireNonNull((ScopedComponent) provider.get());
      case 15:
        return new IndexedBinding(Objects.requireNonNull((AdSessionComponent) provider.get()), 4);
      case 16:
        return new ExperimentIdsProvider(
            (CsrbConfig) provider.get());
      case 17:
        return new IndexedBinding(Objects.requireNonNull((AdRequestComponent) provider.get()), 2);
      case 18:
        Optional adSizes = ((Optional) provider.get());
        // The result is a singleton set of BANNER only when the optional is present and its
        // settings report a non-null ad size. An empty optional or a null size gives
        // NoFormats.INSTANCE, and the Optional itself must be non-null.
        return (Set) ((adSizes.isPresent() && ((AdLoaderSettings) adSizes.get()).getAdSize() != null)
          ? AppUtils.singletonSet(AdFormat2.BANNER)
          : NoFormats.INSTANCE);
      case 19:
        return new PresenterBinding(
            (AdPresenter) provider.get());
      case 20:
        return new IndexedBinding(Objects.requireNonNull((AdHostComponent) provider.get()), 3);
      case 21:
        return new IndexedBinding(Objects.requireNonNull((TaskStep) provider.get()), 7);
      case 22:
        return new PersistentCacheWriter(
            SingletonProvider.lazy(provider));
      case 23:
        return FileFactory.chain(provider, provider, false);
      case 24:
        return Objects.requireNonNull((InterstitialAdapterLoader) provider.get());
      case 25:
        return new IndexedBinding(Objects.requireNonNull((AdResponseComponent) provider.get()), 4);
      case 26:
        return new IndexedBinding(Objects.requireNonNull((AdSessionComponent) provider.get()), 2);
      case 27:
        return new IndexedBinding(Objects.requireNonNull((AdMetadataStep) provider.get()), 7);
      case 28:
        return Objects.requireNonNull((SettingsComponent) provider.get());
      default:
        return new EventWrapper((EventSource) provider.get());
    }
  }
}
