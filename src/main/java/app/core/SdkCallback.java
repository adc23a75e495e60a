/*
 * Implemented by whatever waits on an SDK request; the request side calls onResult when it ends.
 */
package app.core;

// Minimal stand-in for a renamed ads SDK internal (dramerex.tx0), used only by DialogClickListener's prompt and download roles.
/**
 * Told how an SDK request ended: success, or the message of its failure.
 */
public interface SdkCallback {
    void onResult(boolean success, String message);
}
