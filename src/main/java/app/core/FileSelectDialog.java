package app.core;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * Lists the files of a folder, by name; the one picked goes to the FileSelectListener. prepare
 * reads the folder, show shows the list (an empty folder gives an empty list).
 */
public final class FileSelectDialog {
    public final Activity activity;
    public final String title;
    public final String folder;
    public final boolean folders;
    public final FileSelectListener listener;
    public String[] names = new String[0];

    /** With folders, sub-folders are listed too; otherwise files only. */
    public FileSelectDialog(Activity activity, String title, String folder, boolean folders, FileSelectListener listener) {
        this.activity = activity;
        this.title = title;
        this.folder = folder;
        this.folders = folders;
        this.listener = listener;
    }

    public void prepare() {
        BaseFileNode[] files = FileFactory.getFile(folder).listFiles();
        if (files == null)
            return;
        names = Arrays.stream(files).filter(file -> folders || !file.isDirectory()).map(BaseFileNode::getName).sorted().toArray(String[]::new);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, (dialog, which) -> listener.onFileSelected(FileFactory.getFile(folder).getPath() + "/" + names[which]))
                .show();
    }
}
