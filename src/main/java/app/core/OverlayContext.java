package app.core;

// Minimal stand-in for a lib3c overlay type used only by CpuTask's overlay-widget role (kind 5):
// what the overlay's items read their values from.
public final class OverlayContext {
    public final Object source;

    public OverlayContext(Object source) {
        this.source = source;
    }
}
