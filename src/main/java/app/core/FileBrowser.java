/*
 * Keeps the state of one folder listing: the folder, its list of entries, what to include, and the
 * views that show it. Switching folders always goes through accept, which resets the list and
 * starts a background MultiTask that reads the fields here.
 */
package app.core;

import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * A folder shown in a grid, as MultiTask kind 7 lists it: the folder's parent first (when folders
 * are shown), then its folders, then the files filter accepts (none when foldersOnly).
 */
public final class FileBrowser {
    public BaseFileNode folder;
    public final TextView pathView;
    public final SwipeRefreshLayout refreshLayout;
    public final GridView gridView;
    public final ArrayList<FileHandle> entries = new ArrayList<>();
    public boolean showFolders = true;
    public boolean foldersOnly = false;
    /** The files listed; null lists them all. */
    public FilenameFilter filter;

    public FileBrowser(BaseFileNode folder, TextView pathView, SwipeRefreshLayout refreshLayout, GridView gridView) {
        this.folder = folder;
        this.pathView = pathView;
        this.refreshLayout = refreshLayout;
        this.gridView = gridView;
    }

    /** Shows folder instead, once its entries are read in the background. */
    public void accept(BaseFileNode folder) {
        // The folder is set before the task is made, so the task lists the new folder and not the
        // old one.
        this.folder = folder;
        entries.clear();
        // Shows the swipe spinner while the entries are read.
        refreshLayout.setRefreshing(true);
        new MultiTask(this).execute();
    }
}
