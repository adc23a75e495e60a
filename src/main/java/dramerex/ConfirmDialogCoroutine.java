/*
 * A two-argument suspend lambda that shows a confirmation AlertDialog on the given Activity.
 * invoke makes a copy bound to the new completion through create, then runs invokeSuspend. That
 * method builds and shows the dialog at once and returns Unit without suspending. The positive
 * button gets a ConfirmClickListener carrying the event fields and callbackState; the negative
 * button gets a DialogClickListener with callbackState and clickHandler. Because show is called
 * directly, invoke has to run on the main thread, as Android dialogs require.
 */
package dramerex;

import android.app.Activity;
import android.app.AlertDialog;

import app.core.BinaryInvoker;
import app.core.ConfirmClickListener;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.DialogClickListener;
import app.core.TaskHolder;
import app.core.Unit;

public final class ConfirmDialogCoroutine extends ContinuationImpl2 implements BinaryInvoker {
   public final Activity activity;
   public final AdRequestScope clickHandler;
   public final AdDependencies callbackState;
   public final Long durationMillis;
   public final String eventId;
   public final String eventName;
   public final String eventSource;
   public final String message;
   public final String negativeText;
   public final String positiveText;
   public final Long timestampMillis;
   public final String title;

   public ConfirmDialogCoroutine(Activity activity, String title, String message, String positiveText, String negativeText, String eventName, String eventSource, String eventId, Long timestampMillis, Long durationMillis, AdDependencies callbackState, AdRequestScope clickHandler, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.title = title;
      this.message = message;
      this.positiveText = positiveText;
      this.negativeText = negativeText;
      this.eventName = eventName;
      this.eventSource = eventSource;
      this.eventId = eventId;
      this.timestampMillis = timestampMillis;
      this.durationMillis = durationMillis;
      this.callbackState = callbackState;
      this.clickHandler = clickHandler;
   }

   /**
    * Ignores value; the copy shares every field, including callbackState and clickHandler, with
    * this instance and differs only in its completion.
    */
   @Override
   public final Continuation create(Continuation completion, Object value) {
      AdDependencies state = this.callbackState;
      AdRequestScope handler = this.clickHandler;
      return new ConfirmDialogCoroutine(this.activity, this.title, this.message, this.positiveText, this.negativeText, this.eventName, this.eventSource, this.eventId, this.timestampMillis, this.durationMillis, state, handler, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope is cast to TaskHolder but create ignores it, so the dialog body never sees it.
      return ((ConfirmDialogCoroutine)this.create((Continuation)completion, (TaskHolder)scope)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed result carries a failure, before any UI is touched.
      CoroutineUtils.throwOnFailure(result);
      // Uses the platform's Material alert dialog theme, whatever theme the Activity has.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_Material_Dialog_Alert);
      builder.setTitle(this.title);
      builder.setMessage(this.message);
      String name = this.eventName;
      String source = this.eventSource;
      String id = this.eventId;
      Long timestamp = this.timestampMillis;
      Long duration = this.durationMillis;
      AdDependencies state = this.callbackState;
      ConfirmClickListener positiveListener = new ConfirmClickListener(name, source, id, timestamp, duration, state);
      builder.setPositiveButton(this.positiveText, positiveListener);
      DialogClickListener negativeListener = new DialogClickListener(state, this.clickHandler, 4);
      builder.setNegativeButton(this.negativeText, negativeListener);
      // The coroutine returns as soon as the dialog is shown; it does not wait for a click, so
      // button outcomes reach the rest of the code only through the two listeners.
      builder.create().show();
      return Unit.INSTANCE;
   }
}
