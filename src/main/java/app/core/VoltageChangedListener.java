/*
 * Writes the chosen voltage into the fragment's current table at the bar's row and the value
 * column, applies the whole table through the fragment's CpuHelper, and reads the same cell back.
 */
package app.core;

import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * The voltage tab's listener of kind 3: applies the voltage chosen on a bar (the bar's id is its
 * row) and returns the voltage the device then reports.
 */
public final class VoltageChangedListener implements VoltageChangeListener {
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
        // The fragment keeps the table that applyVoltages returns, so the value read back is the
        // one after applying.
        fragment.currentVoltages = fragment.applyBootVoltage.applyVoltages(fragment.currentVoltages);
        return fragment.currentVoltages[row][column];
    }
}
