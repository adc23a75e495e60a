/*
 * Saves the runner, StepInput and SuspendState for the static StepRunner.runStep across
 * suspension; invokeSuspend stores the result, sets label's top bit and re-enters runStep with
 * null and itself.
 */
package dramerex;

import app.core.SuspendState;

public final class RunStepContinuation extends c.ru {
    public StepRunner L$0;
    public StepInput L$1;
    public SuspendState L$2;
    public int label;
    public Object result;
    public final StepRunner this$0;

    public RunStepContinuation(StepRunner runner, c.ru completion) {
        super(completion);
        this.this$0 = runner;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return StepRunner.runStep(this.this$0, null, this);
   }
}
