/*
 * Finishes a zip export of widget settings: on failure it shows a toast, and on success it takes
 * the zip from the task by kind, turns it into a content URI and opens a share chooser.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Told when the zip of the widgets' settings is made, by kind: 9 one widget's settings, 10 every
 * widget's (task a WidgetBackupTask, the zip in its data and its path), 11 the widgets folder (task
 * an MpdTask, the zip in its result). The zip made is offered for sharing.
 */
public final class OnFinishCallback implements AppOpenCallback {
    public final int kind;
    public final Object task;
    public final lib3c_ui_settings settings;

    public OnFinishCallback(int kind, Object task, lib3c_ui_settings settings) {
        this.kind = kind;
        this.task = task;
        this.settings = settings;
    }

    @Override
    public void onFinished(boolean success) {
        if (!success) {
            Toaster.show(settings, R.string.text_widget_saved_ko);
            return;
        }
        // Kind 9 reads the task's data and 10 its path, and any other kind reads an MpdTask's
        // result; a task of the wrong class for its kind makes the cast throw.
        FileHandle zip = (FileHandle) (kind == 9 ? ((WidgetBackupTask) task).data : kind == 10 ? ((WidgetBackupTask) task).path : ((MpdTask) task).result);
        // FileProvider needs this authority, the package name plus ".files", to match a provider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(settings, settings.getPackageName() + ".files", new File(zip.getPath()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        settings.startActivity(Intent.createChooser(send, settings.getString(R.string.text_share_with)));
    }
}
