/*
 * Downloads one pack over HTTP in the background. doInBackground streams the URL into packs/ under
 * the data path and reports percent progress, and onProgressUpdate moves the row's bar.
 * onPostExecute then either hands the saved path to ActionTask2 to install or hides the bar and
 * shows a failure message. The file field carries the result from the background step to the last
 * step.
 */
package app.core;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * A pack download started from a row of the download page: reads the pack's file from url into the
 * app's data folder (packs/), showing how far it got on the progress bar under the row, then hands
 * the file to ActionTask2 (kind 10) through controller (the row's button, its progress bar and this
 * download), which installs it.
 */
public final class PackDownloader extends BackgroundTask {
    public final lib3c_download_packs activity;
    public final String url;
    public final CpuFreqController controller;
    /** The file downloaded, null when the download failed. */
    public String file;

    public PackDownloader(lib3c_download_packs activity, AppCompatImageView button, lib3c_progress_bar progress, String url) {
        this.activity = activity;
        this.url = url;
        controller = new CpuFreqController(10, button, progress, this);
    }

    @Override
    public void doInBackground(Object[] params) {
        File dest = new File(Preferences.getDataPath(activity) + "/packs/" + url.substring(url.lastIndexOf('/') + 1));
        dest.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then no progress is published.
            int length = connection.getContentLength();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(dest)) {
                byte[] data = new byte[8192];
                long done = 0;
                int count;
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                    done += count;
                    // done is a long so done * 100 cannot overflow: at 30,000,000 bytes that
                    // product is 3,000,000,000, past the int limit.
                    if (length > 0)
                        publishProgress((int) (done * 100 / length));
                }
            } finally {
                connection.disconnect();
            }
            // Set only after both streams closed without error, so any IOException leaves file
            // null and onPostExecute takes the failure path.
            file = dest.getPath();
        } catch (IOException e) {
            Log.w("app.notifications", "Failed to download pack " + url, e);
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        ((lib3c_progress_bar) controller.secondary).setProgress((Integer) values[0]);
    }

    @Override
    public void onPostExecute(Object result) {
        if (file != null) {
            new ActionTask2(controller, file).execute();
        } else {
            ((View) controller.secondary).setVisibility(View.GONE);
            MessageHelper.showMessage(activity, R.string.text_op_failed);
        }
    }
}
