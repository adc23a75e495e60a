/*
 * Mutable layout record tied to a fixed anchor element, orientation and wrap-content flag. It
 * holds optional left, top, right, bottom, baseline and center element references, a weight
 * defaulting to 0, an element list, index and count, and state flags. It has no behaviour of its
 * own.
 */
package app.core;

import java.util.ArrayList;

public final class LayoutWidget {
    public final LayoutElement anchor;
    public final int orientation;
    public final boolean wrapContent;
    public float weight = 0.0f;
    public boolean locked;
    public LayoutElement left;
    public LayoutElement top;
    public LayoutElement right;
    public LayoutElement bottom;
    public LayoutElement baseline;
    public LayoutElement center;
    public ArrayList elements;
    public int index;
    public int count;
    public boolean matched;
    public boolean dirty;
    public boolean visible;

    public LayoutWidget(LayoutElement anchor, int orientation, boolean wrapContent) {
        this.anchor = anchor;
        this.orientation = orientation;
        this.wrapContent = wrapContent;
    }

}
