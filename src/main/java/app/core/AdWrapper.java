/*
 * Holds one final dramerex.w62 reference, set once by the constructor and never replaced.
 */
package app.core;

public final class AdWrapper {
    public final dramerex.w62 delegate;

    public AdWrapper(dramerex.w62 delegate) {
        this.delegate = delegate;
    }
}
