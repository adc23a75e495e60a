/*
 * Pairs a condition and an outcome with a list of names, and tests whether a context's resolved
 * name is on that list.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

public final class PackageFilter {
    public final FilterCondition condition;
    public final ArrayList names;
    public final FilterOutcome outcome;

    public PackageFilter(FilterCondition condition, ArrayList names, FilterOutcome outcome) {
        this.condition = condition;
        this.names = names;
        this.outcome = outcome;
    }

    public final boolean matches(Context context) {
        // Throws NullPointerException for a null context; only names takes part in matching.
        context.getClass();
        ContextNames instance = dramerex.rw0.f;
        String name = ContextNames.resolve(context);
        return IterableUtils.contains(this.names, name);
    }
}
