/*
 * A SwitchCompat with an extra setOnCheckedChangeListener overload that adapts a SwitchListener to
 * the platform's checked-change callback, passing this switch and its new state.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import app.core.SwitchListener;

/**
 * An on/off switch of the thermal screens, whose flips go to a SwitchListener.
 */
public class lib3c_switch_button extends SwitchCompat {
    public lib3c_switch_button(Context context) {
        super(context);
    }

    public lib3c_switch_button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener is told of every flip of this switch; null removes it. */
    public void setOnCheckedChangeListener(SwitchListener listener) {
        // The lambda reports this switch rather than the callback's button argument; null clears
        // any listener set through either overload, since both end in the same base setter.
        super.setOnCheckedChangeListener(listener == null ? null : (button, checked) -> listener.onSwitchChanged(this, checked));
    }
}
