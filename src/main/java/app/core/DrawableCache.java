/*
 * A process-wide singleton whose Manager caches each drawable's ConstantState by resource id.
 * Later requests build new Drawable instances from that shared state instead of loading the
 * resource again.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes role.
public final class DrawableCache {
    private static DrawableCache instance;
    public final Manager resourceManager = new Manager();

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public static final class Manager {
        private final SparseArray<Drawable.ConstantState> known = new SparseArray<>();

        /**
         * Drawables loaded once are known by resource id; with failIfNotKnown an unknown id gives
         * null instead of being loaded.
         */
        public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
            Drawable.ConstantState state = known.get(resId);
            if (state != null) {
                // Builds a new Drawable from the cached state with this context's Resources.
                return state.newDrawable(context.getResources());
            }
            // With failIfNotKnown only ids loaded before give a drawable, so the first request for
            // an id must pass false.
            if (failIfNotKnown) {
                return null;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // Drawables without a ConstantState cannot be rebuilt, so they are returned but not
            // cached and are loaded again on the next request.
            if (drawable != null && drawable.getConstantState() != null) {
                known.put(resId, drawable.getConstantState());
            }
            return drawable;
        }
    }
}
