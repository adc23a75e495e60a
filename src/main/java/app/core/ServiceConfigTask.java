/*
 * Background task for a MultiCoreFragment whose mode selects the work. Mode 0 calls isUnchanged
 * and discards the result. Mode 1 finishes the owner when isUnchanged is false, then reloads boot
 * state on completion. Any other mode rebuilds a config from the original mpd file, applies it,
 * finishes the owner, and refreshes the view afterwards unless the owner is closing.
 */
package app.core;

import lib3c.lib3c_root;

public final class ServiceConfigTask extends BackgroundTask
{
    public final int mode;
    public final MultiCoreFragment owner;

    public ServiceConfigTask(MultiCoreFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void doInBackground(final Object[] params) {
        int mode = this.mode;
        MultiCoreFragment owner = this.owner;
        switch (mode) {
            default: {
                final MultiCoreConfig multiCoreConfig = new MultiCoreConfig(owner.getContext(), 0);
                // Parses integers from the saved original config file, then turns them into the
                // config string applied just below.
                int[] ints = MpdFreqController.readInts(lib3c_root.readFile("/system/etc/mpd.conf.original", false));
                final String stepsArray = MultiCoreConfig.buildConfig(ints);
                // run() is called directly, so the configurator runs on this background thread
                // rather than on a new one.
                new MpConfigurator(stepsArray, true).run();
                owner.finish();
                return;
            }

            case 1: {
                if (!MultiCoreFragment.isUnchanged(owner)) {
                    owner.finish();
                }
                return;
            }

            case 0: {
                // The result is discarded, only the call itself matters, and onPostExecute does
                // nothing for this mode.
                MultiCoreFragment.isUnchanged(owner);
                return;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object value) {
        switch (this.mode) {
        default: {
            final MultiCoreFragment owner = this.owner;
            // The view update is skipped once the owner is closing.
            if (!owner.isClosing()) {
                owner.updateView();
                break;
            }
            break;
        }
        case 1:
            // the device's config may now differ from the one kept for boot
            this.owner.reloadBootState();
            break;
        case 0:
            break;
        }
    }
}
