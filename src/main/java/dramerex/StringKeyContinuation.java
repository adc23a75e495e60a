/*
 * Keeps the locals of a suspended OmidAdSession.runSessionBlock call; invokeSuspend stores the
 * resumed result and re-enters that method with this object.
 */
package dramerex;

import app.core.CallbackHolder;
import app.core.ThreeArgInvoker;

public final class StringKeyContinuation extends c.ru {
   public final OmidAdSession this$0;
   public Object result;
   public int resultState;
   public ThreeArgInvoker config;
   public Object key;
   public Object value;
   public CallbackHolder callback;

   public StringKeyContinuation(OmidAdSession owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The string and invoker arguments are null on re-entry, so only this object carries the
      // call's state back in.
      return this.this$0.runSessionBlock((String)null, (ThreeArgInvoker)null, (c.ru)this);
   }
}
