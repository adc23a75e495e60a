/*
 * Links the favourites dialog to the explorer: target receives the folder chosen, and the static
 * current field tracks the one dialog on screen across instances.
 */
package app.core;

import android.content.DialogInterface;

/**
 * Opens the explorer's favourite folders: the favourites dialog (MultiTask kind 6) hands the folder
 * picked to target.
 */
public final class FavoritesController {
    /** The favourites dialog on screen; null once a favourite was picked. */
    public static DialogInterface current;

    public final FileBrowser target;

    public FavoritesController(FileBrowser target) {
        this.target = target;
    }
}
