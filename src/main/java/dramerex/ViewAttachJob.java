/*
 * Runs when a view is attached to an ad slot, as a three-argument invoker. invoke makes a new job
 * for each call with the same owner and view, stores the slot, runs invokeSuspend at once and
 * returns Unit. invokeSuspend rethrows a failure result, tells the owner's environment listener
 * about the slot and view, and then adds the view to owner.pendingViews.
 */
package dramerex;

import android.view.View;

import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.ThreeArgInvoker;
import app.core.Unit;

public final class ViewAttachJob extends ContinuationImpl2 implements ThreeArgInvoker {
   public AdSlot adResponse;
   public final OmidAdSession owner;
   public final View view;

   public ViewAttachJob(OmidAdSession owner, View view, Continuation continuation) {
      // The arity 3 matches the three arguments that invoke casts.
      super(3, continuation);
      this.owner = owner;
      this.view = view;
   }

   @Override
   public final Object invoke(Object scope, Object slot, Object continuation) {
      AdRequestScope requestScope = (AdRequestScope)scope;
      AdSlot adSlot = (AdSlot)slot;
      Continuation completion = (Continuation)continuation;
      ViewAttachJob job = new ViewAttachJob(this.owner, this.view, completion);
      job.adResponse = adSlot;
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineUtils.throwOnFailure(result);
      AdSlot adResponse = this.adResponse;
      OmidAdSession owner = this.owner;
      Listener environment = owner.environment;
      View view = this.view;
      // The listener is notified before the view joins pendingViews.
      environment.onViewAttached(adResponse, view);
      owner.pendingViews.add(view);
      return Unit.INSTANCE;
   }
}
