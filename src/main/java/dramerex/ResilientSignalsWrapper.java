/*
 * Wraps the SignalsEngine from delegateProvider as a SignalsGenerator. Version lookup, query, view
 * and click signals, and touch reporting are forwarded to that engine unchanged, and the engine is
 * fetched from its provider on every call. Only initialize differs: it picks one of three future
 * pipelines from the engine state and the constructor flags. It first loads from LocalSignalsStore
 * or fetches from ConfigFetchPipeline, then chains l23 steps that receive this wrapper, all run on
 * k10.INSTANCE.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

import app.core.DispatchRunnable;
import app.core.LocalSignalsStore;
import app.core.SignalsEngine;
import app.core.SignalsGenerator;
import app.core.k10;
import app.core.l23;
import app.core.ou0;
import app.core.un1;
import app.core.vl2;
import app.core.wa2;
import app.core.xa0;

public final class ResilientSignalsWrapper implements SignalsGenerator {
  public final vl2 storageProvider;
  public final vl2 delegateProvider;
  public final vl2 tlProvider;
  public final boolean useStorage;
  public final long timeoutMillis;
  public final boolean allowFallback;
  public final boolean allowRetry;

  public ResilientSignalsWrapper(
      vl2 storageProvider,
      vl2 delegateProvider,
      vl2 tlProvider,
      boolean useStorage,
      long timeoutMillis,
      boolean allowFallback,
      boolean allowRetry) {
    this.storageProvider = storageProvider;
    this.delegateProvider = delegateProvider;
    this.tlProvider = tlProvider;
    this.useStorage = useStorage;
    this.timeoutMillis = timeoutMillis;
    this.allowFallback = allowFallback;
    this.allowRetry = allowRetry;
  }

  @Override
  public final String getVersion() {
    return ((SignalsEngine) delegateProvider.get()).getVersion();
  }

  @Override
  public final ou0 initialize() {
    // The state-4 check comes first and needs both allowFallback and allowRetry, so it wins over
    // useStorage. A failure of the local load, of any Throwable type, is handed to new wa2(3), and
    // the result then goes to l23 variant 0.
    int state = ((SignalsEngine) delegateProvider.get()).getState();
    if (state == 4 && allowFallback && allowRetry) {
      return un1.Z(
          xa0.s(((LocalSignalsStore) tlProvider.get()).load())
              .r(Throwable.class, new wa2(3), k10.INSTANCE),
          new l23(this, 0),
          k10.INSTANCE);
    }

    // Without storage, the same local load runs with l23 variant 3. A DispatchRunnable(9, this) is
    // also attached to the resulting future. The future is returned at once, and the runnable runs
    // only when the future completes.
    if (!useStorage) {
      ou0 generationFuture =
          un1.Z(
              xa0.s(((LocalSignalsStore) tlProvider.get()).load())
                  .r(Throwable.class, new wa2(3), k10.INSTANCE),
              new l23(this, 3),
              k10.INSTANCE);
      generationFuture.a(
          new DispatchRunnable(
              9, this),
          k10.INSTANCE);
      return generationFuture;
    }

    // The storage path fetches from ConfigFetchPipeline and routes its failures to wa2(4). It then
    // chains l23 variant 1 and variant 2, so the returned future completes only after both steps.
    ou0 fileFuture =
        xa0.s(((ConfigFetchPipeline) storageProvider.get()).fetchConfig())
            .r(Throwable.class, new wa2(4), k10.INSTANCE);
    ou0 generationFuture =
        un1.Z(
            fileFuture,
            new l23(this, 1),
            k10.INSTANCE);
    return un1.Z(
        generationFuture,
        new l23(this, 2),
        k10.INSTANCE);
  }

  @Override
  public final ou0 getQuerySignals(Context context) {
    return ((SignalsEngine) delegateProvider.get()).getQuerySignals(context);
  }

  @Override
  public final ou0 getViewSignals(Context context, String url, View clickButton, Activity activity) {
    return ((SignalsEngine) delegateProvider.get()).getViewSignals(context, url, clickButton, activity);
  }

  @Override
  public final void reportTouchEvent(InputEvent event) {
    ((SignalsEngine) delegateProvider.get()).reportTouchEvent(event);
  }

  @Override
  public final ou0 getClickSignals(Context context, String url, View clickButton, Activity activity) {
    return ((SignalsEngine) delegateProvider.get()).getClickSignals(context, url, clickButton, activity);
  }
}
