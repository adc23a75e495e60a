/*
 * Ends a download by passing its outcome straight to the given callback. The static component is
 * shared by all downloads and stays null until something sets it.
 */
package app.core;

// Minimal stand-in for a renamed ads SDK internal (dramerex.cs1), used only by DialogClickListener's download role.
/**
 * A download of the SDK that the user can cancel; finish tells its callback how it ended.
 */
public final class SdkDownload {
    /** The component the downloads belong to, none until the SDK sets one up. */
    public static SdkComponent component;

    public void finish(String message, SdkCallback callback, boolean success) {
        callback.onResult(success, message);
    }
}
