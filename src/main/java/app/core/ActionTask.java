/*
 * Runs one of several jobs in the background and its follow-up on completion, both chosen by kind.
 * Only kinds 0 and 10 have a follow-up in onPostExecute, and kind 10 carries its answer there
 * through the supported field. Kinds not handled do nothing in either step.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import lib3c.ui.profiles.at_device_profile;

/**
 * kind selects the work and its follow-up; target is the object that kind works on. Kind 0 keeps
 * the profile edited in an at_device_profile (target) in the profile store, under its id or as a
 * new profile, then closes the editor with RESULT_OK. Its parameter is a Context for the store.
 * Kind 10 hands its CheckCallback (target) whether the boot scripts' folder exists.
 */
public final class ActionTask extends BackgroundTask {
    public final int kind;

    public final Object target;

    /**
     * Written in doInBackground for kind 10 and read in onPostExecute, so the check's result
     * reaches the callback.
     */
    private boolean supported;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doInBackground(Object[] params) {
        switch (kind) {
            case 0: {
                // The caller must pass Context arguments; the first one opens the store, which is
                // closed as soon as the profile is saved.
                Context[] args = (Context[]) params;
                at_device_profile editor = (at_device_profile) target;
                SettingsStore store = new SettingsStore(args[0], 0);
                store.saveSettings(editor.workingProfile);
                store.close();
                break;
            }
            case 6: {
                // kind 6: the GPU boot script of a ChartHelper (target) is removed, as the GPU
                // settings are no longer applied by it
                ChartHelper helper = (ChartHelper) target;
                if (FileFactory.getFile(helper.rootContext).exists()) {
                    // Without root enabled, the script is made writable only for the delete and
                    // then made read-only again. A missing file skips all three steps.
                    if (!c_System.rootEnabled) lib3c.lib3c_root.setWritable(helper.rootContext, true);
                    lib3c.lib3c_root.deleteFile(helper.rootContext);
                    if (!c_System.rootEnabled) lib3c.lib3c_root.setWritable(helper.rootContext, false);
                }
                break;
            }
            case 10:
                supported = FileFactory.getFile(ModuleInit.getScriptDirectory()).exists();
                break;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            // Runs after the save, so the editor closes with RESULT_OK only once the profile is
            // stored.
            case 0: {
                at_device_profile editor = (at_device_profile) target;
                editor.setResult(Activity.RESULT_OK);
                editor.finish();
                break;
            }
            case 10:
                ((CheckCallback) target).onResult(supported);
                break;
        }
    }
}
