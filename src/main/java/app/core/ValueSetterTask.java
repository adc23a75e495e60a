/*
 * doInBackground passes the chosen value to the bar's voltageListener and stores its result back
 * in value, which onPostExecute then sets on the bar.
 */
package app.core;

import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * Hands a value chosen on a voltage bar to the bar's listener off the UI thread, then shows on the
 * bar the value the listener returned.
 */
public final class ValueSetterTask extends BackgroundTask<Void> {
    public final lib3c_voltage_bar bar;
    public final int kind;
    public int value;

    public ValueSetterTask(lib3c_voltage_bar bar, int value, int kind) {
        this.bar = bar;
        this.value = value;
        this.kind = kind;
    }

    /** Runs the task after the values set before it, so that they reach the device in order. */
    public void execute() {
        executeSerial();
    }

    @Override
    public void doInBackground(Void... params) {
        // value is replaced by the listener's result, which may differ from the value asked for.
        value = bar.voltageListener.onVoltageChanged(bar, value);
    }

    @Override
    public void onPostExecute(Void result) {
        bar.setMV(value);
    }
}
