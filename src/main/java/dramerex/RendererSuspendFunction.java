/*
 * Two-argument suspend function that runs a Function1 on a captured value, with kind choosing the
 * value type. create and invoke copy the block into a fresh instance that holds the argument.
 * invokeSuspend rethrows a failed result before doing any work. Kind 0 returns whatever the block
 * returns for the ConsentInfo. Other kinds give the block the ReferrerState's result wrapped in a
 * ResultWrapper, then return that result's content cast to ReferrerState.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.Function1;
import core.ResultHolder;
import app.core.Unit;

// Suspend block that hands its argument to a function; kind 0 takes a ConsentInfo,
// any other kind a ReferrerState.
public final class RendererSuspendFunction extends ContinuationImpl2
    implements BinaryInvoker {
  public Object value;
  public final int kind;
  public final Function1 block;

  public RendererSuspendFunction(Function1 block, Continuation completion, int kind) {
    // Arity 2 counts the argument plus the continuation that invoke receives.
    super(2, completion);
    this.kind = kind;
    this.block = block;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Continuation create(Continuation completion, Object value) {
    switch (this.kind) {
      case 0 -> {
        RendererSuspendFunction fn = new RendererSuspendFunction(this.block, completion, 0);
        fn.value = value;
        return fn;
      }
      default -> {
        // Any non-zero kind becomes 1 in the copy.
        RendererSuspendFunction n = new RendererSuspendFunction(this.block, completion, 1);
        n.value = value;
        return n;
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object invoke(Object p1, Object completion) {
    switch (this.kind) {
      case 0 -> {
        ConsentInfo consentInfo = (ConsentInfo) p1;
        Continuation continuation = (Continuation) completion;
        RendererSuspendFunction fn = new RendererSuspendFunction(this.block, continuation, 0);
        fn.value = consentInfo;
        // invoke runs the fresh instance at once, with Unit as the resume value.
        return fn.invokeSuspend(Unit.INSTANCE);
      }
      default -> {
        ReferrerState referrerState = (ReferrerState) p1;
        Continuation continuation = (Continuation) completion;
        RendererSuspendFunction fn = new RendererSuspendFunction(this.block, continuation, 1);
        fn.value = referrerState;
        return fn.invokeSuspend(Unit.INSTANCE);
      }
    }
  }

  @Override
  public final Object invokeSuspend(Object result) {
    int kind = this.kind;
    Function1 block = this.block;
    switch (kind) {
      case 0 -> {
        CoroutineUtils.throwOnFailure(result);
        return block.invoke(((ConsentInfo) this.value));
      }
      default -> {
        CoroutineUtils.throwOnFailure(result);
        // getResult is read once, and that single holder is used both for the block's argument and
        // for the return value.
        ResultHolder tmpResult = (ResultHolder) ((ReferrerState) this.value).getResult();
        block.invoke(new ResultWrapper(tmpResult));
        return ((ReferrerState) tmpResult.get());
      }
    }
  }
}
