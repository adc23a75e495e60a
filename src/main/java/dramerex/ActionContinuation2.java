/*
 * Keeps the locals of a suspended AdapterInitializer.initializeAdapter call in its fields;
 * invokeSuspend records the resumed result and re-enters that static method with this object.
 */
package dramerex;

public final class ActionContinuation2 extends c.ru {
   public final AdapterInitializer this$0;
   public Object result;
   public int resultState;
   public AdapterInitializer ownerRef;
   public Object listener;
   public String name;

   public ActionContinuation2(AdapterInitializer owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // The name and config arguments are null here, so only this object carries the call's state
      // back in.
      return AdapterInitializer.initializeAdapter(this.this$0, (String)null, (AdapterConfig)null, (c.ru)this);
   }
}
