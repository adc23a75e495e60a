package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.TaskHolder;
import app.core.Unit;

/**
 * Coroutine body tied to one MraidController that resets its adLoader value when run. variant
 * picks the value: 0 clears it to null, 1 and 2 set AdInspectorController.INITIAL_STATE. create
 * and invoke both build a new job carrying the same controller and variant. invoke then runs that
 * job's body directly and returns Unit.
 */
public final class FlowCollectJob extends ContinuationImpl2 implements BinaryInvoker {
	/**
	 * Copied unchanged into every job made by create or invoke, so a chain of jobs keeps one
	 * behaviour.
	 */
	public final int variant;
	public final MraidController controller;

	public FlowCollectJob(MraidController controller, Continuation completion, int variant) {
		super(2, completion);
		this.variant = variant;
		this.controller = controller;
	}

	@Override // app.core.ContinuationImpl2
	public final Continuation create(Continuation completion, Object value) {
		switch (this.variant) {
			case 0:
				return new FlowCollectJob(this.controller, completion, 0);
			case 1:
				return new FlowCollectJob(this.controller, completion, 1);
			default:
				return new FlowCollectJob(this.controller, completion, 2);
		}
	}

	@Override // app.core.BinaryInvoker
	public final Object invoke(Object receiver, Object completion) {
		switch (this.variant) {
			case 0: {
				TaskHolder scope = (TaskHolder)receiver;
				Continuation continuation = (Continuation)completion;
				// A fresh job is made per call so the completion passed in is bound to it rather
				// than to this instance.
				FlowCollectJob job = new FlowCollectJob(this.controller, continuation, 0);
				Unit unit = Unit.INSTANCE;
				// Runs the body at once with Unit as the prior result; the body has no suspension
				// point, so it finishes before invoke returns.
				job.invokeSuspend(unit);
				return unit;
			}
			case 1: {
				TaskHolder scope = (TaskHolder)receiver;
				Continuation continuation = (Continuation)completion;
				FlowCollectJob job = new FlowCollectJob(this.controller, continuation, 1);
				Unit unit = Unit.INSTANCE;
				job.invokeSuspend(unit);
				return unit;
			}
			default: {
				TaskHolder scope = (TaskHolder)receiver;
				Continuation continuation = (Continuation)completion;
				FlowCollectJob job = new FlowCollectJob(this.controller, continuation, 2);
				Unit unit = Unit.INSTANCE;
				job.invokeSuspend(unit);
				return unit;
			}
		}
	}

	@Override // app.core.ContinuationImpl2
	public final Object invokeSuspend(Object result) {
		switch (this.variant) {
			case 0:
				// Rethrows if the resumed result carries a failure, so the loader is not changed
				// after an error.
				CoroutineUtils.throwOnFailure(result);
				this.controller.adLoader.setValue(null);
				return Unit.INSTANCE;
			case 1:
				CoroutineUtils.throwOnFailure(result);
				this.controller.adLoader.setValue(AdInspectorController.INITIAL_STATE);
				return Unit.INSTANCE;
			default:
				CoroutineUtils.throwOnFailure(result);
				this.controller.adLoader.setValue(AdInspectorController.INITIAL_STATE);
				return Unit.INSTANCE;
		}
	}
}
