/*
 * Value object describing one viewability update of an ad view: the update kind, visibility flags,
 * window visibility and five rectangles. equals and hashCode both use all eleven fields. toString
 * prints each field, with the update kind shown by name.
 */
package dramerex;

import android.graphics.Rect;

import app.core.MapFactory;
import app.core.StringBuilders;

public final class ViewabilityEvent {
    public final Rect adPosition;
    public final int windowVisibility;
    public final Rect hitRect;
    public final boolean isAttachedToWindow;
    public final Rect globalVisibleBox;
    public final Rect localVisibleBox;
    public final boolean isVisible;
    /**
     * Update kind 1 to 4, printed by toString as LAYOUT, VIEW_STATE, SCROLL or APP_STATE.
     */
    public final int viewabilityUpdateEvent;
    public final boolean localVisibleBoxVisible;
    public final Rect screenPosition;
    public final boolean globalVisibleBoxVisible;

    public ViewabilityEvent(int n, boolean visible, int windowVisibility, Rect adRect, boolean attachedToWindow, Rect screenPosition, Rect globalBox, boolean globalBoxVisible, Rect localBox, boolean localBoxVisible, Rect hitRect) {
        // A kind of 0 throws NullPointerException through throw null. The Rect arguments are
        // stored by reference and unchecked, so later changes to them alter equals and hashCode,
        // and a null Rect makes both throw.
        if (n == 0) {
            throw null;
        }
        this.viewabilityUpdateEvent = n;
        this.isVisible = visible;
        this.windowVisibility = windowVisibility;
        this.adPosition = adRect;
        this.isAttachedToWindow = attachedToWindow;
        this.screenPosition = screenPosition;
        this.globalVisibleBox = globalBox;
        this.globalVisibleBoxVisible = globalBoxVisible;
        this.localVisibleBox = localBox;
        this.localVisibleBoxVisible = localBoxVisible;
        this.hitRect = hitRect;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewabilityEvent)) {
            return false;
        }
        ViewabilityEvent other2 = (ViewabilityEvent) other;
        // Rects are compared with Rect.equals, so two events whose rectangles have equal
        // coordinates are equal even when the Rect objects differ.
        return this.viewabilityUpdateEvent == other2.viewabilityUpdateEvent && this.isVisible == other2.isVisible && this.windowVisibility == other2.windowVisibility && this.adPosition.equals(other2.adPosition) && this.isAttachedToWindow == other2.isAttachedToWindow && this.screenPosition.equals(other2.screenPosition) && this.globalVisibleBox.equals(other2.globalVisibleBox) && this.globalVisibleBoxVisible == other2.globalVisibleBoxVisible && this.localVisibleBox.equals(other2.localVisibleBox) && this.localVisibleBoxVisible == other2.localVisibleBoxVisible && this.hitRect.equals(other2.hitRect);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals with multiply-by-31 steps, using the kind's
        // ordinal from StringBuilders.ordinalOf and mixing in windowVisibility through
        // MapFactory.combine.
        return (((((((MapFactory.combine(this.windowVisibility, (StringBuilders.ordinalOf(this.viewabilityUpdateEvent) * 31 + (this.isVisible ? 1 : 0)) * 31) + this.adPosition.hashCode()) * 31 + (this.isAttachedToWindow ? 1 : 0)) * 31 + this.screenPosition.hashCode()) * 31 + this.globalVisibleBox.hashCode()) * 31 + (this.globalVisibleBoxVisible ? 1 : 0)) * 31 + this.localVisibleBox.hashCode()) * 31 + (this.localVisibleBoxVisible ? 1 : 0)) * 31 + this.hitRect.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ViewabilityEvent(viewabilityUpdateEvent=");
        int i = this.viewabilityUpdateEvent;
        // Kinds outside 1 to 4 print "null"; for example, 3 prints SCROLL.
        sb.append(i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "APP_STATE" : "SCROLL" : "VIEW_STATE" : "LAYOUT");
        sb.append(", isVisible=");
        sb.append(this.isVisible);
        sb.append(", windowVisibility=");
        sb.append(this.windowVisibility);
        sb.append(", adPosition=");
        sb.append(this.adPosition);
        sb.append(", isAttachedToWindow=");
        sb.append(this.isAttachedToWindow);
        sb.append(", screenPosition=");
        sb.append(this.screenPosition);
        sb.append(", globalVisibleBox=");
        sb.append(this.globalVisibleBox);
        sb.append(", globalVisibleBoxVisible=");
        sb.append(this.globalVisibleBoxVisible);
        sb.append(", localVisibleBox=");
        sb.append(this.localVisibleBox);
        sb.append(", localVisibleBoxVisible=");
        sb.append(this.localVisibleBoxVisible);
        sb.append(", hitRect=");
        sb.append(this.hitRect);
        sb.append(")");
        return sb.toString();
    }
}
