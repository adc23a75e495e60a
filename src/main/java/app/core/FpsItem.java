/*
 * Sensor item that turns the driver's measured frame rate into a short text.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib3c.lib3c_root;

/** The frames per second the display driver measures (read through su when it can't be read directly). */
public class FpsItem extends SensorItemBase {
    public static final String FPS_FILE = "/sys/class/graphics/fb0/measured_fps";

    public FpsItem(Context context, ItemOwner owner) {
        super(context, owner);
    }

    @Override
    public int getIconResId() {
        return R.drawable.shortcut_task_manager;
    }

    @Override
    public String getValueText() {
        // drivers write the rate alone ("59.8") or after a label ("fps: 59.8"): the first number counts
        String line = lib3c_root.readFile(FPS_FILE, false);
        float fps = 0;
        if (line != null) {
            // Example: "fps: 59.8" matches "59.8", which rounds to 60 and gives "60 fps". When
            // there is no file or no digits, fps stays 0 and the text is "0 fps".
            Matcher number = Pattern.compile("[0-9]+(\\.[0-9]+)?").matcher(line);
            if (number.find()) {
                fps = Float.parseFloat(number.group());
            }
        }
        return Math.round(fps) + " fps";
    }
}
