/*
 * Carries the monitor and SuspendState for NetworkStateMonitor.getCarrierInfo across a suspension;
 * invokeSuspend keeps the resumed result, sets the top bit of label and calls getCarrierInfo again
 * with itself.
 */
package dramerex;

import app.core.SuspendState;

public final class CarrierInfoContinuation extends c.ru {
    public NetworkStateMonitor L$0;
    public SuspendState L$1;
    public int label;
    public Object result;
    public final NetworkStateMonitor this$0;

    public CarrierInfoContinuation(NetworkStateMonitor monitor, c.ru completion) {
        super(completion);
        this.this$0 = monitor;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getCarrierInfo(this);
   }
}
