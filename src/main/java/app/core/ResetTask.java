/*
 * Clears all settings in doInBackground, off the UI thread. Then onPostExecute, back on the UI
 * thread, reloads Preferences through the fragment's context and recreates every activity.
 */
package app.core;

import android.os.AsyncTask;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Kind 0: back to the default settings, then the app's screens shown anew.
 */
public final class ResetTask extends AsyncTask<Void, Void, Void> {
    public final ResetFragment fragment;
    public final int kind;

    public ResetTask(ResetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Preferences.settings.edit().clear().commit();
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // requireContext throws if the fragment is no longer attached when the task ends.
        Preferences.init(fragment.requireContext());
        lib3c_activity_control.recreateAll();
    }
}
