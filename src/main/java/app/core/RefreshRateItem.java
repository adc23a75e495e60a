/*
 * Shows the default display's refresh rate as a widget item; each getValueText call asks the
 * DisplayManager again, so the text follows rate changes.
 */
package app.core;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import ccc71.st.cpu.R;

/** The refresh rate of the phone's display. */
public class RefreshRateItem extends SensorItemBase {

    public RefreshRateItem(Context context, ItemOwner owner) {
        super(context, owner);
    }

    @Override
    public int getIconResId() {
        return R.drawable.shortcut_task_manager;
    }

    @Override
    public String getValueText() {
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        // getRefreshRate gives a float such as 59.94, which Math.round turns into 60, giving "60
        // Hz".
        return Math.round(display.getRefreshRate()) + " Hz";
    }
}
