/*
 * Wraps an AlertDialog for yes/no confirmations, built in one of two ways. The int-message
 * constructor and the four- and five-argument constructors build the dialog and display it at
 * once. The three-argument String constructor only stores activity, message and listener, so the
 * caller must call build() before show(). The ConfirmCallback and ConfirmListener constructors
 * turn their callback into a click listener and pass it down this chain.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to confirm: OK runs the listener, Cancel closes the dialog.
 */
public final class ConfirmDialog {
    public AlertDialog dialog;

    /** Shows the message at once. */
    public ConfirmDialog(Activity activity, int messageId, DialogInterface.OnClickListener listener) {
        // AlertDialog.Builder.show() creates and displays the dialog and returns it, so dialog is
        // set and already visible here.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public Activity activity;
    public String message;
    public DialogInterface.OnClickListener listener;

    /** Keeps the message for build, which makes the dialog, and show. */
    public ConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    /** Shows the message at once; without withCancel the dialog has only OK. */
    public ConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener, boolean withCancel) {
        this(activity, message, listener);
        build(withCancel);
        show();
    }

    /** Makes the dialog, with OK and Cancel. */
    public void build() {
        build(true);
    }

    /**
     * Cancel gets a null listener, so it only dismisses the dialog; with withCancel false, OK is
     * the only button.
     */
    private void build(boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener);
        if (withCancel)
            builder.setNegativeButton(android.R.string.cancel, null);
        // create() does not display the dialog; show() must follow.
        dialog = builder.create();
    }

    public void show() {
        // dialog stays null until a constructor or build has made it, so calling show() first
        // throws a NullPointerException.
        dialog.show();
    }

    /** What runs when the user confirms. */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public ConfirmDialog(Activity activity, String message, ConfirmCallback callback, boolean withCancel) {
        this(activity, message, (d, which) -> callback.onConfirm(), withCancel);
    }

    /** id is the caller's number for the question; OK tells the listener true. */
    public ConfirmDialog(Activity activity, int id, String message, ConfirmListener listener, boolean withCancel) {
        // This constructor does not use id. The listener is only ever told true, because Cancel
        // carries no listener and so never calls it.
        this(activity, message, (d, which) -> listener.onConfirm(true), withCancel);
    }
}
