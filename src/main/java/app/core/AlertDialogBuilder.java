package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialog builder; show(cancelOnTouchOutside) builds and shows the dialog.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialog show(boolean cancelOnTouchOutside) {
        AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
