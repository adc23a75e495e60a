/*
 * Reads a boot-toggle screen's state in the background. Back on the UI thread, it splits the
 * signed result into the fragment's bootState and hasUpdate fields, then decides whether to
 * rebuild the menu.
 */
package app.core;

/**
 * Reads the boot state of a boot-toggle screen off the UI thread and shows it in the screen's
 * "apply at boot" menu icon. Mode 0 (after a change) rebuilds the menu in any case, mode 1 (a
 * refresh) only when the state changed.
 */
public final class BootLoadTask extends BackgroundTask<Void> {
    public final BootToggleFragment fragment;
    public final int mode;
    public int state;

    public BootLoadTask(BootToggleFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void doInBackground(Void... params) {
        state = fragment.getState();
    }

    @Override
    public void onPostExecute(Void result) {
        // a negative state means the device differs from the saved settings
        int bootState = Math.abs(state);
        // Example: state -2 gives bootState 2 with hasUpdate true; state 2 gives bootState 2 with
        // hasUpdate false.
        boolean hasUpdate = state < 0;
        if (mode == 0 || bootState != fragment.bootState || hasUpdate != fragment.hasUpdate) {
            fragment.bootState = bootState;
            fragment.hasUpdate = hasUpdate;
            fragment.refreshMenu();
        }
    }
}
