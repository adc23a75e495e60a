/*
 * For a profile tap, which indexes the ProfileEntry array in task.data, and that entry's lastRun
 * goes to Preferences.applyProfile with the application context. For both kinds the dialog is then
 * dismissed and the owner activity finished, in that order.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The buttons of MultiTask's profile chooser (at_profile_selection): kind 0 is a profile of the
 * list, applied at once as the user's choice; kind 1 the cancel button. Either way the chooser
 * closes.
 */
public final class TaskClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MultiTask task;

    public TaskClickListener(int kind, MultiTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = (Activity) task.owner;
        if (kind == 0) {
            ProfileEntry profile = ((ProfileEntry[]) task.data)[which];
            Preferences.applyProfile(activity.getApplicationContext(), profile.lastRun, false, true);
        }
        dialog.dismiss();
        activity.finish();
    }
}
