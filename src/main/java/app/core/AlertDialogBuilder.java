/*
 * Extends the AppCompat dialog builder with a show method that sets outside-touch cancelling, and
 * with a helper that asks for a save name.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ccc71.st.cpu.R;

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
        // The dialog has to exist before it can be told about outside touches, so it is created
        // first and only shown once set up.
        AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        return dialog;
    }

    /** Asks for the name something is saved under, typed in nameField; ok is told the yes. */
    public static void askName(Context context, View nameField, DialogInterface.OnClickListener ok) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.text_save_name);
        builder.setView(nameField);
        builder.setPositiveButton(R.string.text_yes, ok);
        // No has no listener, so it only closes the dialog.
        builder.setNegativeButton(R.string.text_no, null);
        builder.show(true);
    }
}
