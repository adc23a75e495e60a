/*
 * Feeds the favourites list from FavoritesData's parallel names and paths arrays, shifted by one
 * for a heading row. The heading is disabled and has no item, and rows reuse simple_list_item_1
 * text views.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ccc71.st.cpu.R;

/**
 * The rows of the favourites dialog: a heading, then each favourite's name with its path (row i + 1
 * is favourite i, as DialogClickListener reads it).
 */
public final class FavoritesAdapter extends BaseAdapter {
    public final Activity activity;
    public final FavoritesData data;

    public FavoritesAdapter(Activity activity, FavoritesData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // One heading row plus one row per name; paths must be at least as long as names, since
        // rows index both arrays.
        return data.names.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the heading with no item; row 3 gives paths[2].
        return position == 0 ? null : data.paths[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling the heading keeps it from being clicked or selected.
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; a null or other view gets a new simple_list_item_1 row,
        // inflated without attaching it to parent.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        if (position == 0) {
            row.setText(R.string.text_favs_pick);
        } else {
            // Name and path share one row on two lines.
            row.setText(data.names[position - 1] + "\n" + data.paths[position - 1]);
        }
        return row;
    }
}
