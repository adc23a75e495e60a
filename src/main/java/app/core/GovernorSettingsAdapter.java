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
 * The rows of the Governors tab: a title {text}, or a tunable {name, value, path} whose value can
 * be edited; the value typed is written when the edit is done (the keyboard's done key).
 */
public final class GovernorSettingsAdapter extends BaseAdapter implements TextView.OnEditorActionListener {
    public final CpuGovernorsFragment fragment;
    public final ArrayList settings;

    public GovernorSettingsAdapter(CpuGovernorsFragment fragment, ArrayList settings) {
        this.fragment = fragment;
        this.settings = settings;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((String[]) settings.get(position)).length == 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] row = (String[]) settings.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (row.length == 1) {
            TextView title = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.at_governor_title, parent, false));
            title.setText(row[0]);
            return title;
        }
        View view = convertView != null ? convertView : inflater.inflate(R.layout.at_governor_setting, parent, false);
        ((TextView) view.findViewById(R.id.governor_name)).setText(row[0]);
        TextView value = view.findViewById(R.id.governor_value);
        value.setOnEditorActionListener(null);
        value.setText(row[1]);
        value.setTag(row);
        value.setOnEditorActionListener(this);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String[] row = (String[]) view.getTag();
        String value = view.getText().toString().trim();
        if (value.length() != 0 && !value.equals(row[1]))
            fragment.writeSetting(row, value);
        return false;
    }
}
