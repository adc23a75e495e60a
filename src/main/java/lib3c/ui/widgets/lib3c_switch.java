/*
 * A SwitchCompat with only the two standard constructors, so layouts can name it as its own class
 * while it behaves exactly as the base switch.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch, e.g. the profile editor's options.
 */
public class lib3c_switch extends SwitchCompat {
    public lib3c_switch(Context context) {
        super(context);
    }

    public lib3c_switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
