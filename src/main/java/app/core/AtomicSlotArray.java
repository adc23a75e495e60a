/*
 * Holds objects in an AtomicReferenceArray that grows on demand. Reads past the end return null
 * instead of throwing, and writes past the end replace the array with a larger copy.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicSlotArray {
    private volatile AtomicReferenceArray<Object> array;

    public AtomicSlotArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index);
        }
        return null;
    }

    public final void set(int index, Element element) {
        int newLength;
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (index < length) {
            atomicReferenceArray.set(index, element);
            return;
        }
        // The new length is the larger of index + 1 and twice the old length: with length 4, index
        // 5 gives 8 and index 10 gives 11.
        int needed = index + 1;
        int doubled = length * 2;
        if (needed < doubled) {
            newLength = doubled;
        } else {
            newLength = needed;
        }
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(newLength);
        for (int slot = 0; slot < length; slot++) {
            grown.set(slot, atomicReferenceArray.get(slot));
        }
        grown.set(index, element);
        // The grown array is published through the volatile field only after the old slots and the
        // new element are in place.
        this.array = grown;
    }
}
