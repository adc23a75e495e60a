/*
 * Shows a table of downloadable icon packs and installs or removes them. onCreate reads the theme,
 * any saved scroll position and whether the store installed the app, sizes the layout params for
 * the rows' icons and text, then starts PackImageLoader to fill the page. Each row's button
 * carries its PackEntry as its tag and its row's index as its id. downloadListener uses that id to
 * find the progress bar in the next table child.
 */
package lib3c.notifications.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import app.core.BaseActivity;
import app.core.DownloadPackItem;
import app.core.MultiTask;
import app.core.PackDownloader;
import app.core.PackEntry;
import app.core.PackImageLoader;
import app.core.Preferences;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * The page of the icon packs that can be downloaded: PackImageLoader lists them from the pack
 * server, one row per pack in the table package_list followed by the row's hidden progress bar; the
 * row's button (its last child, tagged with the PackEntry) downloads and installs the pack, or
 * removes it.
 */
public class lib3c_download_packs extends BaseActivity {
    public boolean lightTheme;
    /** Installed from Google Play: the packs come from the store too. */
    public boolean googlePlayBuild;
    /** The packs' lines in the server's list ("pack URL|image URL|name|package|version"), and their icons. */
    public String[] packLines;
    public Bitmap[] packIcons;
    public float textSize = 16;
    public int rowBackgroundColor = 0x20808080;
    /** Where the list was scrolled to, kept when the page is made again (turned). */
    public int listScrollY;
    public TableRow.LayoutParams iconLayoutParams;
    public TableRow.LayoutParams textLayoutParams;

    /** The pack server, unless the system property packs.server names another (a stand-in). */
    public static String getServer() {
        // The property is read on every call, so setting it at run time changes the server without
        // a rebuild.
        return System.getProperty("packs.server", "https://packs.example");
    }

    /**
     * Gets the button's pack: from the store on a Google Play build, else downloaded from the
     * server (PackDownloader) and installed.
     */
    public final View.OnClickListener downloadListener = v -> {
        PackEntry pack = (PackEntry) v.getTag();
        if (googlePlayBuild) {
            // On a store build the pack's store page opens instead, and no progress bar is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack.packageName)));
            return;
        }
        // The table holds each pack's row followed by its progress bar, and the button's id is its
        // row's index, so getChildAt(id + 1) is that row's bar: the button of row 4 finds its bar
        // at child 5.
        lib3c_progress_bar progress = (lib3c_progress_bar) ((TableLayout) findViewById(R.id.package_list)).getChildAt(v.getId() + 1);
        progress.setVisibility(View.VISIBLE);
        new PackDownloader(this, (AppCompatImageView) v, progress, pack.url).execute();
    };

    /** Removes the button's pack (MultiTask kind 3). */
    public final View.OnClickListener cancelListener = v ->
            new MultiTask(new DownloadPackItem(this), ((PackEntry) v.getTag()).packageName, v, 3).execute();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTheme = Preferences.isLightTheme();
        // After the page is made again, the saved scroll comes back; on a first start listScrollY
        // stays 0.
        if (savedInstanceState != null)
            listScrollY = savedInstanceState.getInt("scroll");
        // The installer name equals the store's package only when the store installed the app; a
        // side-loaded install gives another name or null, and calling equals on the constant
        // handles null.
        googlePlayBuild = "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
        // Icon side in px is (textSize + 6) × 2 dp: 16 gives 44 dp, which is 132 px at density 3.
        int icon = (int) ((textSize + 6) * 2 * getResources().getDisplayMetrics().density);
        iconLayoutParams = new TableRow.LayoutParams(icon, icon);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // All the fields above are set before PackImageLoader starts.
        setContentView(R.layout.at_download_packs);
        new PackImageLoader(this, false).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "scroll", which onCreate reads back.
        outState.putInt("scroll", findViewById(R.id.sv_list).getScrollY());
    }

    /**
     * Installs the pack pack from the APK file apk: with root at once; without, the system's
     * installer is opened on the file, for the user to confirm. True when the pack is installed on
     * return.
     */
    public static boolean install(Activity activity, Context context, String apk, String pack) {
        // With root, pm install -r installs or replaces the APK without asking; the command's
        // result is not checked, and the package check below decides the return value.
        if (lib3c_root.rootAvailable) {
            lib3c_root.runCommand("pm install -r '" + apk.replace("'", "'\\''") + "'", true);
        } else {
            try {
                // The installer gets a content URI from the app's FileProvider (authority: package
                // name + ".files") rather than a path, and the read-permission flag lets it open
                // that URI.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(apk));
                activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                // Any failure to build the URI or to start the installer gives false.
                return false;
            }
        }
        try {
            // This only says whether the package is installed now: without root the installer has
            // just been opened, and an earlier install of the same package also counts.
            context.getPackageManager().getPackageInfo(pack, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
