/*
 * Keeps the locals of a suspended PlacementDispatcher.dispatch call; invokeSuspend stores the
 * resumed result and re-enters that static method with this object.
 */
package dramerex;

import app.core.CallbackHolder;

public final class ZoneContinuation extends c.ru {
   public final PlacementDispatcher this$0;
   public Object result;
   public int resultState;
   public PlacementDispatcher stateRef;
   public ViewabilityEvent request;
   public CallbackHolder callback;

   public ZoneContinuation(PlacementDispatcher owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The event argument is null here, so only this object carries the call's state back in.
      return PlacementDispatcher.dispatch(this.this$0, null, this);
   }
}
