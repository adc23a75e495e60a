/*
 * Adapts an array of ThermalLevel objects to a list. For each row it creates or reuses an edit
 * view and attaches itself as that view's change listener. The edits land in the shared level
 * objects, so the adapter never copies values back. Its only reaction to a change is to ask the
 * fragment to reload the boot state, and only when dirty is false.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lib3c.app.cpu_manager.widgets.cpu_thermal_masks;
import lib3c.app.cpu_manager.widgets.cpu_thermal_threshold;
import lib3c.lib3c_root;

/**
 * The Thermald tab's table: one editable view per level of the profile shown. The levels are
 * edited in place; the fragment writes them when it is hidden. msm_thermal's single
 * module-parameter level (cores and frequencies as masks, see ThermalConfig.buildScript) gets a
 * masks view, every other level a threshold view (trigger and reset temperatures and the limit of
 * its action). In dirty mode (a config file the daemon reads at start) the device applies nothing
 * before a restart, so a change does not refresh the boot state.
 */
public final class ThermalTableAdapter extends BaseAdapter implements ThermalChangeHandler {
    public final ThermalFragment fragment;
    public final ThermalLevel[] levels;
    public final int[] frequencies;
    public final boolean dirty;

    public ThermalTableAdapter(ThermalFragment fragment, ThermalLevel[] levels, int[] frequencies, boolean dirty) {
        this.fragment = fragment;
        this.levels = levels;
        this.frequencies = frequencies;
        this.dirty = dirty;
    }

    public boolean isMasks() {
        // The masks view is chosen only when ThermalConfig.configIndex is at most 1 and there is
        // exactly one level. Any other combination, including one level under another config, gets
        // threshold views.
        return ThermalConfig.configIndex <= 1 && levels.length == 1;
    }

    @Override
    public int getCount() {
        return levels.length;
    }

    @Override
    public Object getItem(int position) {
        return levels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter reports a single view type, so convertView is cast to the class isMasks
        // picks now. That holds as long as isMasks gives the same answer for every row.
        if (isMasks()) {
            cpu_thermal_masks view = convertView != null ? (cpu_thermal_masks) convertView : new cpu_thermal_masks(parent.getContext());
            // The listener is detached while the view is filled and reattached last, so values set
            // here are not taken as a user edit that reloads the boot state.
            view.setOnChangeListener(null);
            view.setThermalRange(20, 120);
            view.setThermal(levels[position]);
            // Rows accept edits only while lib3c_root.rootAvailable is true.
            view.setEnabled(lib3c_root.rootAvailable);
            view.setOnChangeListener(this);
            return view;
        }
        cpu_thermal_threshold view = convertView != null ? (cpu_thermal_threshold) convertView : new cpu_thermal_threshold(parent.getContext());
        view.setOnChangeListener(null);
        // getActivity returns null when the fragment is not attached.
        view.setDialogContext(fragment.getActivity());
        view.setThermalRange(20, 120);
        view.setType(levels[position].sensor);
        view.setFrequencies(frequencies);
        view.setThermal(levels[position]);
        view.setEnabled(lib3c_root.rootAvailable);
        view.setOnChangeListener(this);
        return view;
    }

    @Override
    public void onThermalChanged() {
        // The views have already written into levels; in dirty mode there is nothing the device
        // would show until a restart, so nothing is reloaded.
        if (!dirty)
            fragment.reloadBootState();
    }
}
