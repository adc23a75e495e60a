/*
 * Builds the support zip on a background thread and then hands control back to the UI thread
 * through done. The settings handler and the debug log both feed one SupportWriter. The debug log
 * is only queued here and is read when the writer is closed, after the handler's entries. Success
 * and failure look the same to done, so it must check whether file exists.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the support file off the UI thread: a zip with the app's entries from the settings handler
 * (SettingsHandler.addSupportFiles, under the package name) and the debug log when one is recorded.
 * Then done runs on the UI thread; the file is left out when it could not be written.
 */
public final class SupportFileTask extends BaseTask implements TaskProgress {
    public final Context context;
    public final File file;
    public final Runnable done;

    public SupportFileTask(Context context, File file, Runnable done) {
        // Only the application context is kept, so the background thread holds no activity.
        this.context = context.getApplicationContext();
        this.file = file;
        this.done = done;
    }

    public void start() {
        new Thread(task).start();
    }

    @Override
    public void doInBackground() {
        // mkdirs' result is not checked; a folder that can't be made shows up as an exception from
        // the stream below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            SupportWriter zip = new SupportWriter(out);
            SettingsHandler handler = UiHelper.getTheme();
            if (handler != null)
                handler.addSupportFiles(context, zip, context.getPackageName(), this);
            if (DebugSettings.debugLog != null)
                zip.pendingPaths.add(DebugSettings.debugLog);
            // Closing the writer reads the queued paths and ends the archive; a zip never closed
            // has no central directory.
            zip.close();
        } catch (Exception e) {
            Log.e("3c.support", "Failed to write the support file " + file, e);
            // try-with-resources has already closed out by the time this runs, so the partial file
            // can be deleted.
            file.delete();
        }
        // Posted on both the success and the failure path.
        new Handler(Looper.getMainLooper()).post(done);
    }
}
