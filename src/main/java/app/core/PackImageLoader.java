/*
 * Loads the catalogue of notification packs and fills the activity's pack table in two phases.
 * doInBackground downloads or reuses the pipe-separated list, drops entries for this app's own
 * package, and publishes -1 so onProgressUpdate builds one row and one hidden progress bar per
 * entry. It then checks each pack's installed version, caches and decodes a thumbnail, and
 * publishes the entry index so that row gets its icon and action button. Both sides share
 * activity.packLines, activity.packIcons and the installed and packs arrays, which are
 * index-aligned with packLines.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.st.cpu.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_text_view;

public final class PackImageLoader extends BackgroundTask {

    /**
     * Set per entry when a matching installed package is found; allocated only after the -1 update
     * has been published.
     */
    public boolean[] installed;
    /**
     * Parallel to activity.packLines: entry i describes line i, and stays null when that line has
     * fewer than four fields.
     */
    public PackEntry[] packs;
    public final boolean forceReload;
    public final lib3c_download_packs activity;
    public final TableLayout table;
    public final PackageManager packageManager;
    /**
     * Target thumbnail edge in pixels, e.g. textSize 14 at density 2 gives (14+6)*2 = 40.
     */
    public final int thumbSize;

    public PackImageLoader(lib3c_download_packs activity, boolean forceReload) {
        this.activity = activity;
        this.forceReload = forceReload;
        table = activity.findViewById(R.id.package_list);
        packageManager = activity.getPackageManager();
        thumbSize = (int) ((activity.textSize + 6) * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * All UI work happens in onProgressUpdate, so completion has nothing left to do.
     */
    @Override
    public final void onPostExecute(Object result) {
    }
    
    @Override
    public final void onProgressUpdate(Object[] args) {
        // Each update carries one index: -1 means build the whole table, and i >= 0 means entry i
        // is ready.
        Integer[] values = (Integer[]) args;
        // Skips touching views once the activity is closing, since the background loop may still
        // publish.
        if (activity.isFinishing()) return;

        // Without a list there are no rows to build, so a single centred failure message replaces
        // the table.
        if (activity.packLines == null) {
            table.removeAllViews();
            TextView text = new lib3c_text_view(activity);
            text.setText(R.string.failed_loading_packages);
            text.setTextSize(activity.textSize);
            text.setGravity(Gravity.CENTER);
            table.addView(text, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            return;
        }

        if (values[0] == -1) {
            table.removeAllViews();

            // init all entries
            int count = activity.packLines.length;
            for (int i=0; i<count; i++) {
                try {
                    // Field 0 is used as the row tag and field 2 as the label; an entry that
                    // throws while building is skipped.
                    String[] elements = ArrayUtils.split(activity.packLines[i], '|');
                    TableRow row = new TableRow(activity);
                    row.setTag(elements[0]);
                    row.setPadding(4, 4, 4, 4);
                    // Shades every even row to stripe the table.
                    if (i%2 == 0)
                        row.setBackgroundColor(activity.rowBackgroundColor);
                    ImageView image = new AppCompatImageView(activity);
                    image.setImageResource(R.drawable.loading);
                    row.addView(image, activity.iconLayoutParams);
                    TextView text = new lib3c_text_view(activity);
                    text.setText(elements[2]);
                    text.setTextSize(activity.textSize);
                    // The text sets the row height at twice the thumbnail size, e.g. 80 px when
                    // thumbSize is 40.
                    text.setMinHeight(thumbSize*2);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    row.addView(text, activity.textLayoutParams);
                    ImageView image2 = new AppCompatImageView(activity);
                    row.addView(image2, activity.iconLayoutParams);
                    table.addView(row);

                    // A hidden bar follows every row, so the row for entry i is table child 2*i.
                    lib3c_progress_bar progress = new lib3c_progress_bar(activity, null);
                    progress.setIndeterminate(false);
                    progress.setMax(100);
                    progress.setProgress(0);
                    progress.setVisibility(View.GONE);
                    table.addView(progress);
                }
                catch (Exception e) {
                    // DO NOTHING
                }
            }
            // Restores the saved scroll position after 100 ms, giving the new rows time to be laid
            // out first.
            new Handler().postDelayed(() -> ((ScrollView) activity.findViewById(R.id.sv_list)).scrollTo(0, activity.listScrollY), 100);
            return;
        }

        // Index times two skips the progress bar that follows each row, e.g. entry 3 is child 6.
        TableRow row = (TableRow) table.getChildAt(values[0]*2);
        // Add image
        AppCompatImageView image = (AppCompatImageView) row.getChildAt(0);
        // The icon can be missing when download or decode failed, and the loading image then stays
        // in place.
        if (activity.packIcons != null && activity.packIcons[values[0]] != null) {
            image.setImageBitmap(activity.packIcons[values[0]]);
        }
        // Add button
        if (installed != null && packs != null) {
            // A pack that is installed and at least at the required version only offers the cancel
            // action.
            if (packs[values[0]].installedVersion != 0 && packs[values[0]].installedVersion >= packs[values[0]].requiredVersion) {
                AppCompatImageView button = (AppCompatImageView) row.getChildAt(2);
                if (activity.lightTheme) button.setImageResource(R.drawable.navigation_cancel_light);
                else button.setImageResource(R.drawable.navigation_cancel);
                button.setId(values[0]*2);
                if (packs != null) button.setTag(packs[values[0]]);
                button.setOnClickListener(activity.cancelListener);
            }
            else {
                // A pack that is not installed gets a download icon, and an outdated one gets
                // cancel on Google Play builds or replay otherwise.
                AppCompatImageView button = (AppCompatImageView) row.getChildAt(2);
                if (activity.lightTheme)
                    button.setImageResource(packs[values[0]].installedVersion == 0 ?
                            R.drawable.ic_cloud_download_black :
                            activity.googlePlayBuild ? R.drawable.navigation_cancel_light : R.drawable.av_replay_light
                    );
                else
                    button.setImageResource(packs[values[0]].installedVersion == 0 ?
                            R.drawable.ic_cloud_download_white :
                            activity.googlePlayBuild ? R.drawable.navigation_cancel : R.drawable.av_replay
                    );
                // The button id mirrors the row's child index, and the tag carries the PackEntry
                // for the listeners.
                button.setId(values[0]*2);
                if (packs != null) button.setTag(packs[values[0]]);
                // Download goes to packs that are not installed and, outside Google Play builds,
                // to outdated ones; everything else gets cancel.
                if (packs[values[0]].installedVersion == 0 || !activity.googlePlayBuild) button.setOnClickListener(activity.downloadListener);
                else button.setOnClickListener(activity.cancelListener);
            }
        }
    }
    
    @Override
    public final void doInBackground(Object[] args) {
        // Tags this thread's network traffic so system traffic statistics can attribute it.
        TrafficStats.setThreadStatsTag(300);
        String[] list;
        // The server is contacted only on a forced reload or when the activity holds no list yet;
        // otherwise the cached lines are reused.
        if (forceReload || activity.packLines == null) {
            String server_host;
            if (activity.googlePlayBuild)
                server_host = lib3c_download_packs.getServer() + "/google_notifications_list.txt";
            else
                server_host = lib3c_download_packs.getServer() + "/notifications_list.txt";
            BufferedReader br = null;
            try {
                URL url = new URL(server_host);
                HttpURLConnection url_connection = (HttpURLConnection) url.openConnection();
                br = new BufferedReader(new InputStreamReader(url_connection.getInputStream(), StandardCharsets.UTF_8));
                ArrayList<String> packs = new ArrayList<>();
                String line;
                while ((line = br.readLine()) != null) {
                    packs.add(line);
                }
                br.close();
                url_connection.disconnect();
                list = packs.toArray(new String[0]);
            }
            catch (Exception e) {
                // On any failure the list becomes empty rather than null, so the steps below see
                // zero entries.
                list = new String[0];
                Log.w("app.notifications", "Failed to load package list", e);
                if (br != null)
                    try { br.close(); } catch (IOException ignored) {}
            }
            activity.packLines = list;
            // The fetched lines are sorted with SortComparator(7) before filtering.
            Arrays.sort(activity.packLines, new SortComparator(7));
        }
        String my_package = activity.getPackageName();
        if (activity.packLines != null) {
            ArrayList<String> list2 = new ArrayList<>();
            for (String line2 : activity.packLines) {
                if (activity.isFinishing()) return;
                String[] elements = ArrayUtils.split(line2, '|');
                // Keeps only lines with at least four fields whose package field is not this app's
                // own, according to isOwnPackage.
                if (elements.length > 3 && !lib3c_notification_packs.isOwnPackage(my_package, elements[3])) {
                    list2.add(line2);
                }
            }
            activity.packLines = list2.toArray(new String[0]);
        }
        // show list now
        publishProgress(new Integer[]{-1});

        if (activity.packLines == null) return;

        // The installed package list is read once and scanned linearly for each entry.
        List<PackageInfo> packs_info = packageManager.getInstalledPackages(0);
        int length = activity.packLines.length;
        // All three arrays are sized to the filtered list so index i means the same entry
        // everywhere.
        activity.packIcons = new Bitmap[length];
        installed = new boolean[length];
        packs = new PackEntry[length];
        for (int i=0; i<length; i++) {
            if (activity.isFinishing()) return;
            // Strips a trailing carriage return from CRLF lines so the last field, such as the
            // required version, parses cleanly.
            if (activity.packLines[i].endsWith("\r")) activity.packLines[i] = activity.packLines[i].substring(0, activity.packLines[i].length()-1);
            String[] elements = ArrayUtils.split(activity.packLines[i], '|');
            if (elements.length > 3) {
                // The image URL in field 1 is upgraded from http to https before it is downloaded.
                elements[1] = elements[1].replace("http:", "https:");
                String pack = elements[3];
                // check if pack is installed
                int verCode = 0;
                for (PackageInfo pi: packs_info) {
                    // A compareTo result of 0 means an exact package name match.
                    if (pi.applicationInfo.packageName.compareTo(pack) == 0) {
                        installed[i] = true;
                        verCode = pi.versionCode;
                        break;
                    }
                }

                // build pack entry and cache file
                packs[i] = new PackEntry();
                packs[i].url = elements[0].replace("http:", "https:");
                packs[i].packageName = pack;
                try {
                    // A missing field 4 means no required version (0); a malformed number is
                    // ignored and leaves the field as PackEntry set it.
                    packs[i].requiredVersion = elements.length > 4 ? Integer.parseInt(elements[4]) : 0;
                } catch (Exception ignored) { }
                packs[i].installedVersion = verCode;

                String filename = elements[1];
                int pos=filename.lastIndexOf('/');
                filename=activity.getApplicationInfo().dataDir+"/cache/"+filename.substring(pos+1);
                File file = new File(filename);
                File filedir = file.getParentFile();
                if (filedir != null && !filedir.exists()) filedir.mkdirs();
                // An existing cached file is reused, so each image is downloaded at most once.
                if (!file.exists()) {
                    try {
                        URL url = new URL(elements[1]);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        OutputStream output;
                        output = new FileOutputStream(file);

                        byte[] data = new byte[1024];
                        int count;
                        while ((count = input.read(data)) > 0) {
                            output.write(data, 0, count);
                        }
                        input.close();
                        output.close();
                    } catch (Exception e) {
                        // A failed download is only logged; the decode below then fails too and
                        // still publishes the index.
                        Log.w("app.notifications", "Failed to download image for pack "+elements[2]+" - "+e);
                    }
                }
                if (activity.isFinishing()) return;
                try {
                    FileInputStream fis = new FileInputStream(file);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions, so the file has to be reopened for
                    // the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fis, null, options);
                    fis.close();
                    int size = Math.max(options.outWidth, options.outHeight);
                    options = new BitmapFactory.Options();
                    // The sample size shrinks the larger edge to about thumbSize, e.g. 400/40 =
                    // 10, and Math.max keeps it at least 1 for images smaller than thumbSize.
                    options.inSampleSize = Math.max(1, size/thumbSize);
                    fis = new FileInputStream(file);
                    activity.packIcons[i] = BitmapFactory.decodeStream(fis, null, options);
                    fis.close();
                    publishProgress(new Integer[]{i});
                } catch (Exception e) {
                    Log.w("app.notifications", "Failed to load image for pack "+elements[2], e);
                    // The index is published even on failure so the row still gets its action
                    // button.
                    publishProgress(new Integer[]{i});
                }
            }
        }
    }
}
