/*
 * Each wrapper calls the inherited setter and returns this typed as DialogBuilder, so chains of
 * title, cancelable and onCancel keep the subclass type. After a base-class setter the chain is
 * typed as AlertDialog.Builder again.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An AlertDialog builder with the short setters the app's tasks chain (title, cancelable, onCancel).
 */
public class DialogBuilder extends AlertDialog.Builder {
    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder title(int titleId) {
        setTitle(titleId);
        return this;
    }

    public DialogBuilder cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public DialogBuilder onCancel(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }
}
