/*
 * Wraps one NativeAdAssets, rejecting null through getClass() at construction.
 */
package dramerex;

public final class StateHolder {

    public final NativeAdAssets state;

    public StateHolder(NativeAdAssets nativeAdAssets) {
        nativeAdAssets.getClass();
        this.state = nativeAdAssets;
    }
}
