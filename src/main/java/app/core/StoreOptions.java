package app.core;

/**
 * The option a {@link SettingsStore} is opened with, as the profile service and the boot code pass
 * it (new SettingsStore(context, new StoreOptions(7))); it opens the same store as the int.
 */
public final class StoreOptions {
    public final int kind;

    public StoreOptions(int kind) {
        this.kind = kind;
    }
}
