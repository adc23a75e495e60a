/*
 * An OverlayItem built with -1 and a null last argument for the given overlay context.
 */
package app.core;

/**
 * An empty slot of the overlay widget: CpuTask shows a row only when one of its slots is not
 * empty, and the service hides the empty ones.
 */
public final class EmptyOverlayItem extends OverlayItem {
    public EmptyOverlayItem(OverlayContext overlayContext) {
        super(-1, overlayContext, null);
    }
}
