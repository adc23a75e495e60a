/*
 * Parses the dialog's text and passes the number to the bar's applyVoltage, whichever dialog
 * button invoked the listener.
 */
package app.core;

import android.content.DialogInterface;

import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * The OK button of a voltage bar's entry dialog: the number typed is applied to the bar as it is,
 * with no range check; text that is not a whole number is ignored.
 */
public final class VoltageConfirmListener implements DialogInterface.OnClickListener {
    public final lib3c_voltage_bar bar;
    public final lib3c_edit_text editText;
    public final int kind;

    public VoltageConfirmListener(lib3c_voltage_bar bar, lib3c_edit_text editText, int kind) {
        this.bar = bar;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int voltage;
        try {
            // Parsing accepts a leading sign, so "-50" gives -50, while "1.2", blank text or
            // digits beyond the int range throw, and the click then applies nothing.
            voltage = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        bar.applyVoltage(voltage);
    }
}
