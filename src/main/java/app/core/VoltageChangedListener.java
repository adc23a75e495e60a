package app.core;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * The voltage tab's listeners, by kind: 3 applies the voltage chosen on a bar (the bar's id is its
 * row) and returns the voltage the device then reports; 16 shows another column of the table (a
 * core, or the min or max voltage of a HAVS table) picked in the drop-down.
 */
public final class VoltageChangedListener implements VoltageChangeListener, ItemSelectedListener {
    public final int kind;
    public final VoltageFragment fragment;

    public VoltageChangedListener(int kind, VoltageFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public int onVoltageChanged(lib3c_voltage_bar bar, int voltage) {
        int row = bar.getId();
        int column = fragment.valueColumn;
        fragment.currentVoltages[row][column] = voltage;
        fragment.currentVoltages = fragment.applyBootVoltage.applyVoltages(fragment.currentVoltages);
        return fragment.currentVoltages[row][column];
    }

    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        fragment.valueColumn = position + 1;
        for (int i = 0; i < fragment.voltageBars.length; i++) {
            fragment.refreshBar(i);
        }
    }
}
