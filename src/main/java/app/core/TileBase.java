/*
 * Bridges the tile view of an item to SensorItemBase: getIconResId, getProgress and getValueText
 * forward to getIcon, getLevel and getLabel, so a subclass only supplies the three tile values.
 */
package app.core;

import android.content.Context;

/**
 * An item written as a tile (icon, level, label), shown by the widgets like the other items.
 */
public abstract class TileBase extends SensorItemBase {

    public TileBase(Context context, TileHost host) {
        super(context, host);
    }

    public abstract int getIcon();

    /** The level in percent. */
    public abstract int getLevel();

    public abstract String getLabel();

    @Override
    public int getIconResId() {
        return getIcon();
    }

    @Override
    public int getProgress() {
        return getLevel();
    }

    @Override
    public String getValueText() {
        return getLabel();
    }
}
