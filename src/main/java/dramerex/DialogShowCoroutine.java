/*
 * Shows an AlertDialog from a captured builder as a coroutine body. All four caseIndex values run
 * the same steps. invoke makes a fresh instance bound to the completion, runs its invokeSuspend
 * with Unit and returns Unit. invokeSuspend rethrows a failed resume result, then builds and shows
 * the dialog.
 */
package dramerex;

import android.app.AlertDialog;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.TaskHolder;
import app.core.Unit;

public final class DialogShowCoroutine extends ContinuationImpl2 implements BinaryInvoker {
    /**
     * Any value above 2 or below 0 takes the default branch, and create and invoke normalize it to
     * 3.
     */
    public final int caseIndex;
    /**
     * Shared by every instance that create or invoke makes from this one, so changes made to the
     * builder between runs show up in later dialogs.
     */
    public final AlertDialog.Builder dialogBuilder;

    public DialogShowCoroutine(AlertDialog.Builder builder, Continuation completion, int caseIndex) {
        super(2, completion);
        this.dialogBuilder = builder;
        this.caseIndex = caseIndex;
    }

    /**
     * Ignores the invoke argument; the new instance differs from this one only in its completion.
     */
    @Override
    public Continuation create(Continuation completion, Object invoke) {
        switch (caseIndex) {
            case 0:
                return new DialogShowCoroutine(dialogBuilder, completion, 0);
            case 1:
                return new DialogShowCoroutine(dialogBuilder, completion, 1);
            case 2:
                return new DialogShowCoroutine(dialogBuilder, completion, 2);
            default:
                return new DialogShowCoroutine(dialogBuilder, completion, 3);
        }
    }

    /**
     * Builds the instance directly rather than through create, and drops whatever invokeSuspend
     * returns, so the caller always gets Unit.
     */
    @Override
    public Object invoke(Object value, Object completion) {
        switch (caseIndex) {
            case 0:
                TaskHolder taskHolder = (TaskHolder) value;
                Continuation continuation = (Continuation) completion;
                DialogShowCoroutine r1 = new DialogShowCoroutine(dialogBuilder, continuation, 0);
                Unit unit = Unit.INSTANCE;
                r1.invokeSuspend(unit);
                return unit;
            case 1:
                TaskHolder taskHolder2 = (TaskHolder) value;
                Continuation continuation2 = (Continuation) completion;
                DialogShowCoroutine r12 = new DialogShowCoroutine(dialogBuilder, continuation2, 1);
                Unit unit2 = Unit.INSTANCE;
                r12.invokeSuspend(unit2);
                return unit2;
            case 2:
                TaskHolder taskHolder3 = (TaskHolder) value;
                Continuation continuation3 = (Continuation) completion;
                DialogShowCoroutine r13 = new DialogShowCoroutine(dialogBuilder, continuation3, 2);
                Unit unit3 = Unit.INSTANCE;
                r13.invokeSuspend(unit3);
                return unit3;
            default:
                TaskHolder taskHolder4 = (TaskHolder) value;
                Continuation continuation4 = (Continuation) completion;
                DialogShowCoroutine r14 = new DialogShowCoroutine(dialogBuilder, continuation4, 3);
                Unit unit4 = Unit.INSTANCE;
                r14.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (caseIndex) {
            case 0:
                Unit unit = Unit.INSTANCE;
                // A failure result is rethrown here, so no dialog is built when the coroutine
                // resumes with an error.
                CoroutineUtils.throwOnFailure(result);
                // Each run calls create() again, giving a new dialog per run; show() touches
                // views, so this must run on the thread that owns the UI.
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                return unit;
            case 1:
                Unit unit2 = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(result);
                AlertDialog alertDialog2 = dialogBuilder.create();
                alertDialog2.show();
                return unit2;
            case 2:
                Unit unit3 = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(result);
                AlertDialog alertDialog3 = dialogBuilder.create();
                alertDialog3.show();
                return unit3;
            default:
                Unit unit4 = Unit.INSTANCE;
                CoroutineUtils.throwOnFailure(result);
                AlertDialog alertDialog4 = dialogBuilder.create();
                alertDialog4.show();
                return unit4;
        }
    }
}
