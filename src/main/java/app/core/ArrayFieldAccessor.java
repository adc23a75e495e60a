/*
 * Reads and grows, through reflection, an array field of owner. New arrays are made with
 * elementType, so the field keeps its array type. Reflection access errors become
 * ReflectionException.
 */
package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

// Minimal stand-in for a renamed library internal used only by FileUtils' split-install role: an
// array field of an object, read through reflection and grown at its end.
public final class ArrayFieldAccessor {
    public final Object owner;
    public final Field field;
    public final Class elementType;

    public ArrayFieldAccessor(Object owner, Field field, Class elementType) {
        this.owner = owner;
        this.field = field;
        this.elementType = elementType;
    }

    public Object get() {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new ReflectionException("Failed to get value of field " + field.getName(), e);
        }
    }

    /** Replaces the array with a longer one: its elements, then the list's. */
    public void appendAll(List elements) {
        // A null field counts as empty.
        Object[] current = (Object[]) get();
        int length = current != null ? current.length : 0;
        // For example, 2 elements now and 3 in the list give a 5-long array: old ones at 0 and 1,
        // new ones at 2 to 4. A list element of the wrong type throws ArrayStoreException.
        Object[] grown = (Object[]) Array.newInstance(elementType, length + elements.size());
        if (current != null) {
            System.arraycopy(current, 0, grown, 0, length);
        }
        for (int i = 0; i < elements.size(); i++) {
            grown[length + i] = elements.get(i);
        }
        try {
            field.set(owner, grown);
        } catch (IllegalAccessException e) {
            throw new ReflectionException("Failed to set value of field " + field.getName(), e);
        }
    }
}
