/*
 * Resumption frame for CacheEvictionTask.evict. invokeSuspend saves the resumed value, sets the
 * top bit of label, and re-enters evict with null for both leading arguments and itself as
 * continuation.
 */
package dramerex;

import app.core.SuspendContinuation;

public final class CacheEvictionContinuation extends SuspendContinuation {
   public CacheEvictionTask L$0;
   public Object result;
   public int label;
   public final CacheEvictionTask this$0;

   public CacheEvictionContinuation(CacheEvictionTask cacheEvictionTask, SuspendContinuation completion) {
      super(completion);
      this.this$0 = cacheEvictionTask;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.evict(null, null, this);
   }
}
