/*
 * Walks the elements of an ObjectArray by index, checking the owner's validity on each call.
 */
package dramerex;

import app.core.Logger2;

import java.util.Iterator;

public final class ObjectArrayIterator implements Iterator {
	public int index;
	public final ObjectArray owner;

	public ObjectArrayIterator(ObjectArray owner) {
		this.owner = owner;
		// Starts at -1 so the first next() pre-increments to element 0; for an array of size 3,
		// hasNext stays true while index is -1, 0 or 1.
		this.index = -1;
	}

	@Override
	public final boolean hasNext() {
		ObjectArray array = this.owner;
		array.ensureValid();
		return this.index + 1 < array.size;
	}

	@Override
	public final Object next() {
		ObjectArray array = this.owner;
		array.ensureValid();
		if (this.hasNext()) {
			// A null slot is returned as null; a non-null slot is reported through Logger2 and the
			// method still returns null.
			if (array.elements[++this.index] == null) {
				return null;
			}
			Logger2.reportUnexpectedEntry();
		} else {
			Logger2.reportNoSuchElement();
		}
		return null;
	}
}
