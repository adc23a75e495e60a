/*
 * Pairs the holder of the request-body encoder settings with a read timeout; both are fixed at
 * construction for one upload backend.
 */
package app.core;

// Minimal stand-in for a renamed library internal (an event-upload backend) used only by CallbackAdapter's event-transport role.
public final class CctBackend {
    /** Holds the EncoderConfig of the request bodies. */
    public final ValueHolder encoder;
    public final int readTimeout;

    public CctBackend(ValueHolder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
