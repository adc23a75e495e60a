/*
 * Back or an outside tap on the chooser finishes MultiTask's owner activity; task.owner must be an
 * Activity, or the cast in onCancel throws.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity of MultiTask's profile chooser (kind 0) when its dialog is cancelled.
 */
public final class TaskCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final MultiTask task;

    public TaskCancelListener(int kind, MultiTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((Activity) task.owner).finish();
    }
}
