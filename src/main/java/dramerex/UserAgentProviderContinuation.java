/*
 * Resume point for UserAgentProvider.load, which it re-enters with itself as the only argument.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SharedLock;

public final class UserAgentProviderContinuation extends ContinuationImpl {
   public UserAgentProvider owner;
   public UserAgentResult frame;
   public SharedLock state;
   public Object result;
   public int original;
   public final UserAgentProvider delegate;

   public UserAgentProviderContinuation(UserAgentProvider provider, ContinuationImpl completion) {
      super(completion);
      this.delegate = provider;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit is OR-ed into original, so 1 becomes 0x80000001, before load runs again.
      this.original |= Integer.MIN_VALUE;
      return this.delegate.load(this);
   }
}
