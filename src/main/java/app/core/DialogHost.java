/*
 * An Activity with a public field for the Dialog it shows, null until set.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;

/**
 * An activity that keeps the dialog it shows.
 */
public class DialogHost extends Activity {
    public Dialog pendingDialog;
}
