/*
 * Adapter over the shared entries list of a FileBrowser. It reads the list live on every call, so
 * the count and the cells always follow whatever the listing task has put there.
 */
package app.core;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The entries of a FileBrowser, one cell each: the name (".." for the parent), with a trailing "/"
 * for a folder, in the text colour of the entry's theme.
 */
public final class FileBrowserAdapter extends BaseAdapter {
    public final FileBrowser browser;

    public FileBrowserAdapter(FileBrowser browser) {
        this.browser = browser;
    }

    @Override
    public int getCount() {
        return browser.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return browser.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; otherwise the platform's one-line
        // list item is inflated.
        TextView cell = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // Assumes every entry in the list is a BaseFileNode.
        BaseFileNode entry = (BaseFileNode) browser.entries.get(position);
        // the folder's parent, listed first, shows as ".."
        BaseFileNode up = browser.folder.getParentFile();
        // Example: in /sdcard/Download the parent is /sdcard. Entry 0 with path /sdcard is a
        // folder, so it shows as "../". At the top, getParentFile is null, so entry 0 keeps its
        // own name.
        String name = position == 0 && up != null && entry.getPath().equals(up.getPath()) ? ".." : entry.getName();
        cell.setText(entry.isDirectory() ? name + "/" : name);
        cell.setTextColor(entry.lightTheme ? Color.BLACK : Color.WHITE);
        return cell;
    }
}
