/*
 * Immutable set view whose membership test and size come from map, while iteration, the list form
 * and array copying come from list. isPartialView returns true because this is a view over other
 * storage.
 */
package app.core;

public final class KeySetView2 extends BaseImmutableSet {

    public final transient ImmutableListFactory map;

    public final transient IndexedImmutableList list;

    public KeySetView2(ImmutableListFactory map, IndexedImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final BaseImmutableCollection asList() {
        return list;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return list.copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object target) {
        return map.get(target) != null;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ReadOnlyIterator listIterator() {
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        // The size is the map's entryCount, not the list's length.
        return map.entryCount;
    }
}
