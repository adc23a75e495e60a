/*
 * Subclass of the AndroidX font callback that adds a failure report taking no arguments.
 */
package app.core;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role.
public abstract class FontCallback extends ResourcesCompat.FontCallback {
    /** Reports on the main thread that the font could not be loaded. */
    public void onFailed() {
        // Reports the load-error reason, and passes a null handler so the report goes through the
        // main thread.
        callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, null);
    }
}
