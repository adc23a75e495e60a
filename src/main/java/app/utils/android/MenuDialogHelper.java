/*
 * Helper level for API 11 that invalidates an activity's options menu and creates dialog builders
 * as IconDialogBuilder with the given theme.
 */
package app.utils.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

@TargetApi(11)
class MenuDialogHelper extends FroyoHelper {
    @Override
    public void invalidateOptionsMenu(Activity activity) {
        // Each refresh is logged at warning level with a new exception, so the calling stack trace
        // appears in the log.
        Log.w("android_tuner", "Updating option menu", new Exception());
        activity.invalidateOptionsMenu();
    }

    @Override
    public AlertDialog.Builder createAlertBuilder(Activity activity, int theme) {
        return new IconDialogBuilder(activity, theme);
    }

}
