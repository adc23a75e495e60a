/*
 * Shows the app's shortcut list and returns the chosen entry. onCreate attaches lib3c_root to this
 * activity and runs a MultiTask with the launching intent. getShortcuts narrows
 * AppGlobals.shortcuts to entries the provider accepts and whose intent resolves, dropping empty
 * sections. Drop-down picks and colour input redraw the list through refreshList, and a tap on an
 * entry returns RESULT_OK with that entry's intent. listView must hold a ShortcutListAdapter
 * before refreshList, onItemSelected or onChildClick run, since each of them casts the adapter.
 */
package lib3c.ui.shortcuts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppGlobals;
import app.core.BaseActivity;
import app.core.CallbackAdapter;
import app.core.ItemSelectedListener;
import app.core.MultiTask;
import app.core.ShortcutGroup;
import app.core.ShortcutItem;
import app.core.ShortcutListAdapter;
import app.core.ShortcutProvider;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/**
 * The shortcut chooser: lists the app's shortcuts (MultiTask kind 5 builds the screen) and answers
 * with the one picked, its intent carrying "ccc71.shortcut.ID" (the notification settings open it
 * with request 10). Extras: "title" (a string id), "ccc71.shortcut.ID" (the current shortcut) and
 * "pin_home". With themeSelection, the icon mode is picked in a drop-down and the edit button
 * (showing the icons' colour) picks the colour.
 */
public class lib3c_shortcut_create extends BaseActivity implements ItemSelectedListener, View.OnClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /** Lists every shortcut, also those the device cannot run. */
    public boolean allShortcuts = false;
    public boolean themeSelection = false;
    /** Chooses the notification's shortcut: its icons are plain. */
    public boolean notification = false;
    /**
     * Passed inverted to ShortcutListAdapter as its show-headers argument.
     */
    public boolean hideHeaders = false;
    /** The shortcut being edited (a shortcut pinned to the home screen), or null. */
    public Intent shortcutIntent;
    /**
     * Starts at -1 and is handed to every ShortcutListAdapter that refreshList builds.
     */
    public int shortcutId = -1;
    /**
     * The position last picked in the icon-mode drop-down; refreshList passes it on.
     */
    public int iconMode;
    /** The colour of the themed icons (HueDrawables; 0: the app's icon colour). */
    public int iconTheme;
    public lib3c_expandable_list_view listView;
    public AppCompatImageView editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the requirements of the shortcuts are checked with the application context
        lib3c_root.attach(this);
        new MultiTask(this, getIntent()).execute();
    }

    /** The shortcuts, by section, that the device can run: their requirements met, their screen there (another app's installed). */
    public static ShortcutGroup[] getShortcuts() {
        ShortcutProvider provider = at_application.shortcutProvider;
        // The method is static, so it takes its context from lib3c_root rather than from an
        // activity.
        Context context = lib3c_root.getContext();
        ArrayList<ShortcutGroup> groups = new ArrayList<>();
        for (ShortcutGroup group : AppGlobals.shortcuts) {
            ArrayList<ShortcutItem> items = new ArrayList<>();
            for (ShortcutItem item : group.items) {
                // Both tests must pass. With flags 0, resolveActivity also accepts activities
                // without the DEFAULT category.
                if (provider.isRequirementFullfilled(context, item) && context.getPackageManager().resolveActivity(item.getIntent(context), 0) != null)
                    items.add(item);
            }
            // Empty sections are dropped; the kept ones are new ShortcutGroup objects with the
            // same id, flags and label, so AppGlobals.shortcuts itself is never changed.
            if (!items.isEmpty())
                groups.add(new ShortcutGroup(group.id, group.flags, group.labelId, items.toArray(new ShortcutItem[0])));
        }
        // The result is an empty array when no item passes.
        return groups.toArray(new ShortcutGroup[0]);
    }

    /** Shows the list again in the icon mode and theme chosen now. */
    public final void refreshList() {
        // The groups are reused from the current adapter rather than filtered again.
        ShortcutGroup[] groups = ((ShortcutListAdapter) listView.getExpandableListAdapter()).groups;
        // A new adapter is needed because iconMode and iconTheme are constructor arguments.
        listView.setAdapter(new ShortcutListAdapter(this, null, groups, shortcutId, !hideHeaders, false, iconMode, iconTheme));
        // A new adapter starts with its groups collapsed, so each one is expanded again;
        // onGroupClick then keeps them open.
        for (int i = 0; i < groups.length; i++)
            listView.expandGroup(i);
    }

    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        // The drop-down position is used directly as the icon mode, so the drop-down's entries
        // must be in icon-mode order.
        iconMode = position;
        refreshList();
    }

    /** The edit button: asks for the icons' colour (#RRGGBB), which CallbackAdapter applies. */
    @Override
    public void onClick(View v) {
        final EditText input = new EditText(this);
        input.setHint(R.string.prefs_color_hint);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // Color.parseColor also accepts #AARRGGBB and some colour names, and
                        // trim() drops surrounding spaces. Any parse error is caught and ignored.
                        // CallbackAdapter gets request 0 and this activity.
                        new CallbackAdapter(0, this).onColorSelected(Color.parseColor(input.getText().toString().trim()));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        // not a colour: nothing changes
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The sections stay open. */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so ExpandableListView never toggles the group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions index straight into the adapter's groups, the same arrays the list shows.
        ShortcutItem item = ((ShortcutListAdapter) listView.getExpandableListAdapter()).groups[groupPosition].items[childPosition];
        // The caller receives the entry's intent, built with this activity, as the result data.
        setResult(RESULT_OK, item.getIntent(this));
        finish();
        return true;
    }
}
