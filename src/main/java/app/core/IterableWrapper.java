/*
 * Wraps an iterator of items and narrows it with a filter into a new wrapper over only the kept
 * items.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

// Minimal stand-in for a renamed library internal (a stream of items) used only by DayClickListener.
public final class IterableWrapper {
    public final Iterator iterator;

    public IterableWrapper(Iterator iterator) {
        this.iterator = iterator;
    }

    public static IterableWrapper of(Iterable items) {
        return new IterableWrapper(items.iterator());
    }

    /** The items the filter keeps. */
    public IterableWrapper filter(ItemFilter filter) {
        // Drains this wrapper's iterator, so it cannot be read again; kept items stay in their
        // original order.
        ArrayList kept = new ArrayList();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (filter.test(item))
                kept.add(item);
        }
        return new IterableWrapper(kept.iterator());
    }
}
