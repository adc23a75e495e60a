/*
 * Base for widget items. Subclasses must supply an icon and a value text, and may override the
 * temperature flag, percent progress, raw value and formatting. These default to false, 0, 0 and
 * plain decimal text.
 */
package app.core;

import android.content.Context;

/**
 * One value a widget shows (a CPU, GPU or display reading): its icon and its text. The items that
 * read a shared loader acquire it from dbComponent, which loads it before each refresh.
 */
public abstract class SensorItemBase {
    public final Context context;
    public final ItemOwner owner;

    public SensorItemBase(Context context, ItemOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public abstract int getIconResId();

    public abstract String getValueText();

    public boolean isTemperature() {
        return false;
    }

    /** The value in percent of its range. */
    public int getProgress() {
        return 0;
    }

    /** The value as read, in the item's own unit. */
    public int getRawValue() {
        return 0;
    }

    /** A value in the item's own unit, as text. */
    public String formatValue(int value) {
        // The default is String.valueOf, so 42 gives "42" with no unit; subclasses add their own.
        return String.valueOf(value);
    }
}
