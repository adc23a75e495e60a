package app.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * The shortcut lists (the shortcut chooser lib3c_shortcut_create, the settings' navigation list):
 * one group per ShortcutGroup, its header hidden when showHeaders is false or it has none, and a
 * row per shortcut with its icon in iconMode: -1 none, 0 or 1 the dark or light list icon, 2 the
 * theme's list icon without colour, 3 the same in the colour iconTheme (0: the app's icon colour),
 * 4 the shortcut's own icon. With a list view given, its clicks are taken here: in the navigation
 * list (navigation) a shortcut opens its screen and the position is kept for the next time; with
 * collapsible, a section opens and closes and remembers it.
 */
public final class ShortcutListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    public final Activity activity;
    public final ShortcutGroup[] groups;
    public final int selectedId;
    public final boolean showHeaders;
    public final boolean collapsible;
    public final int iconMode;
    public final int iconTheme;
    public boolean navigation = false;

    public ShortcutListAdapter(Activity activity, ExpandableListView lv, ShortcutGroup[] groups, int selectedId, boolean showHeaders, boolean collapsible, int iconMode, int iconTheme) {
        this.activity = activity;
        this.groups = groups;
        this.selectedId = selectedId;
        this.showHeaders = showHeaders;
        this.collapsible = collapsible;
        this.iconMode = iconMode;
        this.iconTheme = iconTheme;
        if (lv != null) {
            lv.setOnChildClickListener(this);
            lv.setOnGroupClickListener(this);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups[groupPosition].items.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups[groupPosition].items[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groups[groupPosition].items[childPosition].type;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ShortcutGroup group = groups[groupPosition];
        if (!showHeaders || (group.flags & ShortcutGroup.NO_HEADER) != 0) {
            // an empty row of no height keeps the group's place in the list
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            header.setVisibility(View.GONE);
        } else {
            header.setText(group.labelId);
        }
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        ShortcutItem item = groups[groupPosition].items[childPosition];
        row.setText(item.getLabel(activity));
        row.setActivated(item.type == selectedId);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(getIcon(item), null, null, null);
        return row;
    }

    /** The shortcut's icon in iconMode, null when the list shows none. */
    public Drawable getIcon(ShortcutItem item) {
        int icon;
        switch (iconMode) {
            case -1:
                return null;
            case 0:
                icon = item.iconDark;
                break;
            case 1:
                icon = item.iconLight;
                break;
            case 2:
            case 3:
                icon = Preferences.isLightTheme() ? item.iconLight : item.iconDark;
                break;
            default:
                icon = item.icon;
        }
        if (icon == 0)
            return null;
        if (iconMode == 3)
            return HueDrawables.getHueDrawable(activity, icon, iconTheme);
        return AppCompatResources.getDrawable(activity, icon);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!navigation)
            return false;
        int position = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        parent.setItemChecked(position, true);
        // low 16 bits the checked row, high bits the first row shown, as MultiTask kind 4 restores them
        Preferences.getSharedPreferences().edit().putInt("PREFS.NAV.BAR.ITEM.POSITIONS", (parent.getFirstVisiblePosition() << 16) | position).apply();
        activity.startActivity(groups[groupPosition].items[childPosition].getIntent(activity));
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!collapsible)
            return true;
        groups[groupPosition].expanded = !parent.isGroupExpanded(groupPosition);
        return false;
    }

    /** Closes the shortcut chooser that host keeps open, if any. */
    public static void release(Activity host) {
        android.app.Dialog dialog = host instanceof BaseProfileActivity ? ((BaseProfileActivity) host).pendingDialog : ((DialogHost) host).pendingDialog;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
