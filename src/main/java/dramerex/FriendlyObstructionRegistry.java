/*
 * Collects entries that each pair a view with a reason in the public obstructions list;
 * addObstruction adds a given view at most once.
 */
package dramerex;

import android.view.View;

import app.core.Log2;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FriendlyObstructionRegistry {
    public final ArrayList obstructions = new ArrayList();

    static {
        Pattern.compile("");
    }

    // Registers the view once; a view that is already registered is ignored.
    public final void addObstruction(final View friendlyObstruction, final ObstructionReason obstructionReason) {
        // A null view only logs a warning and leaves the list unchanged.
        if (friendlyObstruction == null) {
            Log2.warn("FriendlyObstruction is null");
            return;
        }
        ObstructionEntry existing = null;
        for (Object item : this.obstructions) {
            ObstructionEntry entry = (ObstructionEntry) item;
            // Matches by reference, so two distinct view objects are both kept even if equal, and
            // a repeated view keeps the reason from its first registration.
            if (entry.viewRef.get() == friendlyObstruction) {
                existing = entry;
                break;
            }
        }
        if (existing == null) {
            this.obstructions.add(new ObstructionEntry(friendlyObstruction, obstructionReason));
        }
    }
}
