/*
 * Holds four untyped fields that the two constructors fill in different ways. The AdComponentGraph
 * constructor uses them to wire singleton providers from the graph's instances and stores itself
 * in adFormat. The CacheStore constructor stores a format and two flags. transform then decrements
 * that format's counters in keyedCache and loadStates, each only when its flag was still true, and
 * clears the flag in the same atomic step.
 */
package dramerex;

import core.ContinuationHandle;
import core.DefaultSettings;
import core.DefaultSignals;
import app.core.Provider2;
import app.core.ProviderConstant;
import app.core.Transformer;
import core.UnitResult;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class FormatCounterReleaser implements Transformer {
  /**
   * Declared as Object; transform casts each field back to the types used by the CacheStore
   * constructor.
   */
  public final Object adFormat;
  public final Object counterRegistry;
  public final Object impressionDecremented;
  public final Object clickDecremented;

  public FormatCounterReleaser(AdComponentGraph component) {
    this.adFormat = this;
    this.counterRegistry = component;
    ProviderConstant signalDefaults = DefaultSignals.NONE;
    SingletonProvider provider = new SingletonProvider(signalDefaults);
    ProviderFactory2 providerFactory =
            new ProviderFactory2(
                    component.contextInstance,
                    component.configInstance,
                    component.executorProvider,
                    provider,
                    component.settingsProvider,
                    component.signalsProvider,
                    component.timeInstance);
    // The second factory below receives this provider, so it has to be built and assigned first.
    this.impressionDecremented = new SingletonProvider(providerFactory);
    ProviderConstant settingsDefaults = DefaultSettings.NONE;
    SingletonProvider singletonProvider = new SingletonProvider(settingsDefaults);
    // new ProviderDelegate(this) passes the object under construction before clickDecremented has
    // been assigned.
    ProviderFactory2 providerFactory2 =
            new ProviderFactory2(
                    component.configInstance,
                    (Provider2) impressionDecremented,
                    component.executorProvider,
                    component.listenerProvider,
                    singletonProvider,
                    new ProviderDelegate(this),
                    component.timeInstance);
    this.clickDecremented = new SingletonProvider(providerFactory2);
  }

  public FormatCounterReleaser(
      CacheStore cacheStore,
      AdFormat2 adFormat,
      AtomicBoolean impressionDecremented,
      AtomicBoolean clickDecremented) {
    if (cacheStore == null) {
      throw new NullPointerException("cache");
    }
    if (adFormat == null) {
      throw new NullPointerException("adFormat");
    }
    if (impressionDecremented == null) {
      throw new NullPointerException("impressionDecremented");
    }
    if (clickDecremented == null) {
      throw new NullPointerException("clickDecremented");
    }
    this.counterRegistry = cacheStore;
    this.adFormat = adFormat;
    this.impressionDecremented = impressionDecremented;
    this.clickDecremented = clickDecremented;
  }

  @Override
  public Object transform(ContinuationHandle continuation) {
    CacheStore cacheStore = (CacheStore) counterRegistry;
    AdFormat2 adFormat = (AdFormat2) this.adFormat;
    AtomicBoolean impressionDecremented = (AtomicBoolean) this.impressionDecremented;
    AtomicBoolean clickDecremented = (AtomicBoolean) this.clickDecremented;
    // getAndSet(false) reads and clears the flag in one atomic step, so when two threads call
    // transform only one of them sees true and decrements.
    if (impressionDecremented.getAndSet(false)) {
      if (cacheStore == null) {
        throw new NullPointerException("cache");
      }
      if (adFormat == null) {
        throw new NullPointerException("adFormat");
      }

      // A format with no counter in keyedCache is skipped, but its flag has already been cleared.
      AtomicInteger counter = (AtomicInteger) cacheStore.keyedCache.get(adFormat);
      if (counter != null) {
        counter.decrementAndGet();
      }
    }
    if (clickDecremented.getAndSet(false)) {
      if (cacheStore == null) {
        throw new NullPointerException("cache");
      }
      if (adFormat == null) {
        throw new NullPointerException("adFormat");
      }

      // loadStates follows the same pattern. For example, a counter at 3 drops to 2 on the first
      // call and stays at 2 on a second call, because the flag is then false.
      AtomicInteger clickCounter = (AtomicInteger) cacheStore.loadStates.get(adFormat);
      if (clickCounter != null) {
        clickCounter.decrementAndGet();
      }
    }
    return UnitResult.INSTANCE;
  }
}
