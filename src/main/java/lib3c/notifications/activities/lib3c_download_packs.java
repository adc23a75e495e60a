package lib3c.notifications.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import app.core.BaseActivity;
import app.core.Preferences;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.lib3c_root;

/**
 * The page of the icon packs that can be downloaded, one row per pack in the table package_list
 * (the row's tag is the pack's package name; its last child the download or remove icon).
 */
public class lib3c_download_packs extends BaseActivity {
    public boolean lightTheme;

    /** Opens the store page of the row's pack, to download it. */
    public final View.OnClickListener downloadListener = v -> {
        String pack = (String) ((View) v.getParent()).getTag();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
    };

    /** Asks the system to remove the row's pack. */
    public final View.OnClickListener cancelListener = v -> {
        String pack = (String) ((View) v.getParent()).getTag();
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pack)));
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTheme = Preferences.isLightTheme();
        setContentView(R.layout.at_download_packs);
    }

    /**
     * Installs the pack pack from the APK file apk: with root at once; without, the system's
     * installer is opened on the file, for the user to confirm. True when the pack is installed on
     * return.
     */
    public static boolean install(Activity activity, Context context, String apk, String pack) {
        if (lib3c_root.rootAvailable) {
            lib3c_root.runCommand("pm install -r '" + apk.replace("'", "'\\''") + "'", true);
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(apk));
                activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                return false;
            }
        }
        try {
            context.getPackageManager().getPackageInfo(pack, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
