package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialog builder: an AppCompat AlertDialog.Builder whose show also tells whether a touch
 * outside the dialog cancels it.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Creates and shows the dialog; with cancelOutside a touch outside it cancels it.
     */
    public AlertDialog show(boolean cancelOutside) {
        AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        return dialog;
    }
}
