package app.core;

import lib3c.notifications.activities.lib3c_download_packs;

/**
 * A pack download started from the download page: the page, which shows its progress and result.
 */
public final class PackDownloader {
    public final lib3c_download_packs activity;

    public PackDownloader(lib3c_download_packs activity) {
        this.activity = activity;
    }
}
