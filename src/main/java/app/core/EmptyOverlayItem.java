package app.core;

// Minimal stand-in for a lib3c overlay type used only by CpuTask's overlay-widget role (kind 5):
// an empty slot of the overlay widget.
public final class EmptyOverlayItem extends OverlayItem {
    public EmptyOverlayItem(OverlayContext overlayContext) {
        super(-1, overlayContext);
    }
}
