/*
 * Wraps one friendly-obstruction request as a suspendable one-argument function: invoke makes a
 * fresh copy bound to the given continuation and runs it at once. The body builds an
 * ObstructionTask from the captured session, view and reason and runs it, sending any Exception to
 * the listener's error reporter and returning null instead of Unit.
 */
package dramerex;

import android.view.View;

import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.Function1;
import app.core.ObstructionTask;
import app.core.Unit;

public final class AddFriendlyObstructionLambda extends ContinuationImpl2 implements Function1 {
	public final WebSessionManager service;
	public final JsSession session;
	public final View view;
	public final ObstructionReason obstructionReason;

	public AddFriendlyObstructionLambda(WebSessionManager service, JsSession session, View view, ObstructionReason obstructionReason, Continuation continuation) {
		super(1, continuation);
		this.service = service;
		this.session = session;
		this.view = view;
		this.obstructionReason = obstructionReason;
	}

	@Override
	public final Object invoke(Object obj) {
		Continuation continuation = (Continuation) obj;
		return new AddFriendlyObstructionLambda(this.service, this.session, this.view, this.obstructionReason, continuation).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.throwOnFailure(result);
		Listener listener = this.service.config;
		// These getClass calls throw NullPointerException for a missing captured value before the
		// try block, so such failures propagate instead of being reported.
		listener.getClass();
		JsSession session = this.session;
		session.getClass();
		View view = this.view;
		view.getClass();
		ObstructionReason obstructionReason = this.obstructionReason;
		obstructionReason.getClass();
		ErrorReporter errorReporter = listener.errorReporter;
		ObstructionTask task = new ObstructionTask(2, session, view, obstructionReason);
		errorReporter.getClass();
		try {
			task.invoke();
			return Unit.INSTANCE;
		} catch (Exception e) {
			// Only Exception is caught; other Throwables pass through unreported.
			errorReporter.report("AddFriendlyObstructionToJavaScriptSessionService", (Throwable) e);
			return null;
		}
	}
}
