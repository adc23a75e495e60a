/*
 * Iterator over exactly one value. The first next() returns it and sets consumed; after that
 * hasNext is false and next calls Logger2.throwNoSuchElement.
 */
package app.core;

public final class SingleValueIterator extends IteratorBase {
    public final Object value;
    public boolean consumed;

    public SingleValueIterator(Object obj) {
        super(0);
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (!this.consumed) {
            this.consumed = true;
            return this.value;
        }
        Logger2.throwNoSuchElement();
        return null;
    }
}
