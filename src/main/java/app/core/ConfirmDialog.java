package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to confirm: OK runs the listener, Cancel closes the dialog.
 */
public final class ConfirmDialog {
    public final AlertDialog dialog;

    /** Shows the message at once. */
    public ConfirmDialog(Activity activity, int messageId, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
