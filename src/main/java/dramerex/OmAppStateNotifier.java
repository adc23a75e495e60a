/*
 * Pushes the app's foreground state to open-measurement sessions and reports whether an active
 * session's view has focus. onForegroundChanged walks the full session collection and runs a
 * setState script with "foregrounded" or "backgrounded" in each live WebView. isForegroundProcess
 * walks only the active-session collection.
 */
package dramerex;

import android.view.View;
import android.webkit.WebView;

import app.core.DigestBase;
import app.core.WeakHolder;

import java.util.Collections;
import java.util.Iterator;

public final class OmAppStateNotifier extends ForegroundTracker2 {
    public static final OmAppStateNotifier instance = new OmAppStateNotifier();

    @Override
    public final void onForegroundChanged(boolean z) {
        Iterator it = Collections.unmodifiableCollection(OmSessionRegistry.instance.allSessions).iterator();
        while (it.hasNext()) {
            OmAdSession session = (OmAdSession) it.next();
            DigestBase publisher = session.digest;
            // The WebView is held weakly, so a session whose view has been collected is skipped.
            if (((WeakHolder) publisher.buffer).get() != null) {
                String str = z ? "foregrounded" : "backgrounded";
                AdRequestBuilder.instance.invokeScript((WebView) ((WeakHolder) publisher.buffer).get(), "setState", str, (String) publisher.source);
            }
        }
    }

    @Override
    public final boolean isForegroundProcess() {
        Iterator it = Collections.unmodifiableCollection(OmSessionRegistry.instance.activeSessions).iterator();
        while (it.hasNext()) {
            OmAdSession session = (OmAdSession) it.next();
            View view = (View) session.viewRef.get();
            // Returns true at the first active session whose view still exists and has window
            // focus. Returns false when none does, including when there are no active sessions.
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }
}
