package app.core;

import android.content.Context;

// Minimal stand-in for a lib3c overlay type used only by CpuTask's overlay-widget role (kind 5):
// the item shown in one slot of the overlay widget, by its id; -1 (or less) is no item.
public class OverlayItem {
    public final int id;

    public final OverlayContext overlayContext;

    public OverlayItem(int id, OverlayContext overlayContext) {
        this.id = id;
        this.overlayContext = overlayContext;
    }

    public static OverlayItem create(int id, Context context, OverlayContext overlayContext) {
        return id < 0 ? new EmptyOverlayItem(overlayContext) : new OverlayItem(id, overlayContext);
    }
}
