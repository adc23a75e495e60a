/*
 * Keeps the icon packs activity so work started for a row can reach it; it holds no other state.
 */
package app.core;

import lib3c.notifications.activities.lib3c_download_packs;

/**
 * A row of the icon packs page (lib3c_download_packs): its uninstall runs in MultiTask kind 3, which
 * then gives the row's icon back its download look.
 */
public final class DownloadPackItem {
    public final lib3c_download_packs activity;

    public DownloadPackItem(lib3c_download_packs activity) {
        this.activity = activity;
    }
}
