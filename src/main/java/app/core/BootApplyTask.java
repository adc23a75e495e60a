/*
 * Applies a boot-toggle screen's state change in two phases. resolveState runs on a background
 * thread and turns the requested state into the result. onPostExecute then copies that result into
 * the fragment, clears hasUpdate and rebuilds the menu.
 */
package app.core;

/**
 * Saves, applies or clears the boot settings of a boot-toggle screen off the UI thread
 * (resolveState), then shows the resulting state in its menu icon.
 */
public final class BootApplyTask extends BackgroundTask<Void> {
    public final BootToggleFragment fragment;
    public int state;

    public BootApplyTask(BootToggleFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void doInBackground(Void... params) {
        state = fragment.resolveState(state);
    }

    @Override
    public void onPostExecute(Void result) {
        // the current values were just saved, so they match
        fragment.bootState = state;
        fragment.hasUpdate = false;
        fragment.refreshMenu();
    }
}
