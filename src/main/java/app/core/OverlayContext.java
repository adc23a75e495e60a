/*
 * Wraps the context overlay items are built with; OverlayItem.create passes source to each item's
 * constructor.
 */
package app.core;

import android.content.Context;

/**
 * What the overlay widget's items (OverlayItem) are shown in: their owner, with the context their
 * values are read with.
 */
public final class OverlayContext implements ItemOwner {
    public final Context source;

    public OverlayContext(Context source) {
        this.source = source;
    }
}
