/*
 * Adapter over a list of {name, value} String arrays that writes a value through the fragment once
 * editing ends. Each value field carries its row as a tag, so an edit goes to the row that field
 * currently shows.
 */
package app.core;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.util.ArrayList;

/**
 * The rows of the Governors tab, the tunables {name, value} of the governor shown, which become the
 * fragment's settings (those its menu saves); the value typed is written when the edit is done
 * (the keyboard's done key).
 */
public final class GovernorSettingsAdapter extends BaseAdapter implements TextView.OnEditorActionListener {
    public final CpuGovernorsFragment fragment;
    public final ArrayList settings;

    public GovernorSettingsAdapter(CpuGovernorsFragment fragment, ArrayList settings) {
        this.fragment = fragment;
        this.settings = settings;
        // The fragment and the adapter share the same list, so a row updated here is a row the
        // fragment saves.
        fragment.settings = settings;
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] row = (String[]) settings.get(position);
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.at_governor_setting, parent, false);
        ((TextView) view.findViewById(R.id.governor_name)).setText(row[0]);
        TextView value = view.findViewById(R.id.governor_value);
        // The listener is detached while the recycled field is refilled and then attached again
        // for the new row.
        value.setOnEditorActionListener(null);
        value.setText(row[1]);
        // The tag is replaced with this position's row, so a recycled view never writes to the row
        // it showed before.
        value.setTag(row);
        value.setOnEditorActionListener(this);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String[] row = (String[]) view.getTag();
        String value = view.getText().toString().trim();
        // Example: for row {"sampling_rate", "20000"}, typing " 30000 " trims to "30000", which
        // differs, so it is written. An empty value, or one equal to the value shown, is skipped.
        if (value.length() != 0 && !value.equals(row[1]))
            fragment.writeSetting(row, value);
        // Returning false lets the default editor action, such as closing the keyboard, still
        // happen.
        return false;
    }
}
