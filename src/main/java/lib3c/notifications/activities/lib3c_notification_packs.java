/*
 * Lets the user choose which installed notification icon packs are in use. ActionTask2 fills
 * availablePacks with AppEntry items and activePacks with PackInfo items, and builds both tables
 * with createRow. A tap edits activePacks, saves it with PackStore and calls reload, so both lists
 * and tables are built again.
 */
package lib3c.notifications.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.ActionTask2;
import app.core.AppEntry;
import app.core.BaseActivity;
import app.core.MessageHelper;
import app.core.PackInfo;
import app.core.PackStore;

import ccc71.st.cpu.R;

import java.util.ArrayList;

/**
 * The notification icon packs: the installed ones (availablePacks, AppEntry) and, apart, those in
 * use (activePacks, PackInfo, kept by PackStore). Tapping a pack puts it in use or takes it out.
 * ActionTask2 (kind 11) builds both lists and their tables.
 */
public class lib3c_notification_packs extends BaseActivity {
    /**
     * Raw lists, cast by createRow: PackInfo items in activePacks, AppEntry items in
     * availablePacks.
     */
    public ArrayList activePacks = new ArrayList();
    public final ArrayList availablePacks = new ArrayList();
    public TableLayout packageTable;
    public TableLayout activatedTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_notification_packs);
        reload();
    }

    /** Lists the packs again. */
    public final void reload() {
        new ActionTask2(this, getPackageManager()).execute();
    }

    /** True when pack is this app itself. */
    public static boolean isOwnPackage(String ownPackage, String pack) {
        // ownPackage must not be null; pack may be.
        return ownPackage.equals(pack);
    }

    /**
     * Tells the user no pack is installed; with openDownloads, opens the page where packs are
     * downloaded. May be called from any thread.
     */
    public void onNoPacks(boolean openDownloads) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the message and any activity start always happen there.
        runOnUiThread(() -> {
            MessageHelper.showMessage(this, R.string.text_no_packs);
            if (openDownloads)
                startActivity(new Intent(this, lib3c_download_packs.class));
        });
    }

    /**
     * The row of the available pack at index: its icon and label. In the table of packs in use
     * (activated), a tap takes the pack out of use; in the other, a tap puts it in use.
     */
    public static TableRow createRow(lib3c_notification_packs packs, PackageManager pm, int index, boolean activated) {
        // index always points into availablePacks, even for rows of the active table.
        AppEntry entry = (AppEntry) packs.availablePacks.get(index);
        TableRow row = new TableRow(packs);
        row.setPadding(4, 4, 4, 4);
        ImageView icon = new ImageView(packs);
        icon.setImageDrawable(entry.icon);
        // A 32 dp icon, which is 96 px at density 3.
        int size = (int) (32 * packs.getResources().getDisplayMetrics().density);
        row.addView(icon, new TableRow.LayoutParams(size, size));
        TextView label = new TextView(packs);
        label.setText(entry.label);
        label.setPadding(8, 0, 0, 0);
        row.addView(label);
        row.setOnClickListener(v -> {
            // Walking from the end keeps the indices still to visit valid; every entry with the
            // pack's name is removed, so duplicates go too.
            for (int i = packs.activePacks.size() - 1; i >= 0; i--) {
                if (((PackInfo) packs.activePacks.get(i)).packageName.equals(entry.packageName))
                    packs.activePacks.remove(i);
            }
            // A tap in the active table leaves the pack removed; in the other table the pack is
            // added once, at the end.
            if (!activated)
                packs.activePacks.add(new PackInfo(entry.packageName));
            // The list is saved before reload, so the lists built again include the change.
            PackStore.savePackList(packs, packs.activePacks);
            packs.reload();
        });
        return row;
    }
}
