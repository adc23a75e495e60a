package app.core;

public final class ServiceConfigTask extends AsyncWorker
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
                int[] ints = MpdFreqController.readInts(new RootFileReader(multiCoreConfig.context).readPath("/system/etc/mpd.conf.original"));
                final String stepsArray = MultiCoreConfig.buildConfig(ints);
                new MpConfigurator(stepsArray, true).apply();
                owner.finish();
                return;
            }

            case 1: {
                if (!MultiCoreFragment.ensureRunning(owner)) {
                    owner.finish();
                }
                return;
            }

            case 0: {
                MultiCoreFragment.ensureRunning(owner);
                return;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object value) {
        switch (this.mode) {
        default: {
            final MultiCoreFragment owner = this.owner;
            if (!owner.isActive()) {
                owner.start();
                break;
            }
            break;
        }
        case 1:
        case 0:
            break;
        }
    }
}
