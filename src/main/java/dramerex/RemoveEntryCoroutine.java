/*
 * Removes one key from the cache entry held by an AdEventSink, written as a two-argument coroutine
 * body. invoke builds a fresh instance through create and runs invokeSuspend on it directly with
 * Unit. The removal therefore happens synchronously inside invoke, which then returns Unit.
 * Variants 0 and 1 run identical steps.
 */
package dramerex;

import app.core.BinaryInvoker;
import core.CacheEntry;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.TaskHolder;
import app.core.Unit;

public final class RemoveEntryCoroutine extends ContinuationImpl2 implements BinaryInvoker {
  public final int variant;
  public final AdEventSink cache;
  public final String key;
  public final String packageName;

  public RemoveEntryCoroutine(Continuation completion, AdEventSink cache, String key, String packageName, int variant) {
    super(2, completion);
    this.variant = variant;
    this.cache = cache;
    this.key = key;
    this.packageName = packageName;
  }

  @Override
  public final Continuation create(Continuation completion, Object value) {
    // create ignores its value argument and copies the fields; variant 0 stays 0 and every other
    // variant becomes 1.
    switch (this.variant) {
      case 0:
        return new RemoveEntryCoroutine(completion, this.cache, this.key, this.packageName, 0);
      default:
        return new RemoveEntryCoroutine(completion, this.cache, this.key, this.packageName, 1);
    }
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    switch (this.variant) {
      case 0:
      default: {
        TaskHolder holder = (TaskHolder) scope;
        RemoveEntryCoroutine coroutine = (RemoveEntryCoroutine) this.create((Continuation) completion, holder);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
      }
      case 1: {
        TaskHolder holder = (TaskHolder) scope;
        RemoveEntryCoroutine coroutine = (RemoveEntryCoroutine) this.create((Continuation) completion, holder);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
      }
    }
  }

  @Override
  public final Object invokeSuspend(Object result) {
    switch (this.variant) {
      case 0:
      default: {
        CoroutineUtils.throwOnFailure(result);
        AdEventSink sink = this.cache;
        CacheEntry entry;
        // Only the read of cacheEntry happens under the sink's lock. remove runs after the lock is
        // released, on whatever entry was current at the read.
        synchronized (sink) {
          entry = sink.cacheEntry;
        }
        // When the sink has no entry yet, nothing is removed and the call still returns Unit.
        if (entry != null) {
          entry.remove(this.key);
        }
        return Unit.INSTANCE;
      }
      case 1: {
        CoroutineUtils.throwOnFailure(result);
        AdEventSink sink = this.cache;
        CacheEntry entry;
        synchronized (sink) {
          entry = sink.cacheEntry;
        }
        if (entry != null) {
          entry.remove(this.key);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
