/*
 * Connects a FileBrowser to an inflated dialog layout and sends each grid tap either back into the
 * browser or out to the listener. Every listing goes through browser.accept: the first listing,
 * pull-to-refresh and folder taps alike. prepare must run before show, because show places the
 * view that prepare inflated. show must run before a file can be picked, because onItemClick
 * dismisses the dialog that show created.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.st.cpu.R;

/**
 * The file chooser of the app's screens: the entries of a folder in a grid (FileBrowser, listed by
 * MultiTask kind 7), the folder's path above them; a folder picked (the parent first) is opened, a
 * file picked goes to the FileSelectListener. The favourites button lists the explorer's favourite
 * folders (MultiTask kind 6) to open one; the grid pulled down is listed again. With folders, only
 * folders are listed, and the OK button picks the folder shown. prepare lists the folder, show
 * shows the dialog.
 */
public final class FileBrowserDialog implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final String title;
    public final String folder;
    public final boolean folders;
    public final FileSelectListener listener;
    public FileBrowser browser;
    public View view;
    public AlertDialog dialog;

    public FileBrowserDialog(Activity activity, String title, String folder, boolean folders, FileSelectListener listener) {
        this.activity = activity;
        this.title = title;
        this.folder = folder;
        this.folders = folders;
        this.listener = listener;
    }

    public void prepare() {
        // Inflated with no parent; the dialog builder attaches it later in show.
        view = activity.getLayoutInflater().inflate(R.layout.at_file_browser, null, false);
        SwipeRefreshLayout refresh = view.findViewById(R.id.file_refresh);
        GridView grid = view.findViewById(R.id.file_grid);
        browser = new FileBrowser(FileFactory.getFile(folder), (TextView) view.findViewById(R.id.file_path), refresh, grid);
        browser.foldersOnly = folders;
        grid.setOnItemClickListener(this);
        // Pull-to-refresh lists the folder already shown again; it does not go back to the
        // starting folder.
        refresh.setOnRefreshListener(() -> browser.accept(browser.folder));
        view.findViewById(R.id.button_favs).setOnClickListener(v -> new MultiTask(activity, new FavoritesController(browser)).execute());
        // Starts the first listing, so the grid begins filling before the dialog is shown.
        browser.accept(browser.folder);
    }

    public void show() {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setView(view);
        if (folders)
            builder.setPositiveButton(android.R.string.ok, (d, which) -> listener.onFileSelected(browser.folder.getPath()));
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.show(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        BaseFileNode entry = (BaseFileNode) browser.entries.get(position);
        // A folder, the parent row included, opens inside the same dialog, which stays open.
        if (entry.isDirectory()) {
            browser.accept(entry);
        } else {
            // The dialog is dismissed before the listener runs, so whatever the listener starts
            // runs with the chooser already closed.
            dialog.dismiss();
            listener.onFileSelected(entry.getPath());
        }
    }
}
