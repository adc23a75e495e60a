/*
 * Wraps one AdDelegate in a final field that is fixed at construction.
 */
package dramerex;

public final class AdDelegateHolder {
    public final AdDelegate delegate;

    public AdDelegateHolder(AdDelegate delegate) {
        this.delegate = delegate;
    }
}
