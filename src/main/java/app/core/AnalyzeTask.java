/*
 * An AsyncTask that moves the app's data files while a progress dialog is shown. onPreExecute
 * opens the dialog; doInBackground stores the setting and moves the files; onPostExecute closes
 * the dialog, puts the old value back on the ListPreference if the move failed, and for the
 * external-storage choice starts the write-access check.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.preference.ListPreference;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Moves the app's data when the app-data setting changes. The new value is stored first, so the
 * data path follows it; then every file under the old data path is moved to the new one. A move
 * that fails takes the old value back, stored and shown, so the choice stays where the files are.
 * The message shows in a progress dialog meanwhile.
 */
public final class AnalyzeTask extends AsyncTask<Void, Void, Boolean> {
    private final CpuFreqController listener;
    private final Activity activity;
    private final String message;
    private final String oldPath;
    private final String newValue;
    private final String oldValue;
    private ProgressDialog dialog;

    public AnalyzeTask(CpuFreqController listener, Activity activity, String message, String oldPath, String newValue, String oldValue) {
        this.listener = listener;
        this.activity = activity;
        this.message = message;
        this.oldPath = oldPath;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, null, message, true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An unchanged choice stores nothing and moves nothing.
        if (newValue.equals(oldValue)) {
            return true;
        }
        // Has to come before getDataPath, which reads the path from this setting.
        Preferences.putString(activity.getString(R.string.PREFSKEY_APP_DATA), newValue);
        String newPath = Preferences.getDataPath(activity);
        // Two values can map to the same folder; then there is nothing to move.
        if (newPath.equals(oldPath)) {
            return true;
        }
        return move(new File(oldPath), new File(newPath));
    }

    @Override
    protected void onPostExecute(Boolean moved) {
        dialog.dismiss();
        // Runs on the UI thread, so the preference may be changed here. A reverted value leaves
        // the files where they were.
        if (!moved)
            ((ListPreference) listener.secondary).setValue(oldValue);
        // data on the external storage ("1"): its root must be writable, else access is asked for
        if ("1".equals(newValue))
            new ActionTask2((String) null, activity).execute();
    }

    /** Files that cannot be moved stay where they are, and the result is false. */
    private static boolean move(File from, File to) {
        // Null when from is not a readable directory; that counts as a successful move of nothing.
        File[] files = from.listFiles();
        if (files == null) {
            return true;
        }
        to.mkdirs();
        boolean moved = true;
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                // The folder is removed only once it is empty, so a folder holding a file that
                // failed to move stays. For example, moving old/sub/x into new gives new/sub/x,
                // and old/sub is deleted.
                moved &= move(file, target);
                file.delete();
            } else {
                try {
                    // An existing file of the same name at the target is overwritten.
                    Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    moved = false;
                }
            }
        }
        return moved;
    }
}
