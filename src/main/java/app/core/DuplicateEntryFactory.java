/*
 * Holds a clashing key and its two values so the exception can be built when needed. For example,
 * key k with values 1 and 2 produces "Multiple entries with same key: k=1 and k=2".
 */
package app.core;

public final class DuplicateEntryFactory {
    public final Object key;
    public final Object existingValue;
    public final Object newValue;

    public DuplicateEntryFactory(Object key, Object existingValue, Object newValue) {
        this.key = key;
        this.existingValue = existingValue;
        this.newValue = newValue;
    }

    public final IllegalArgumentException createDuplicateKeyException() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.existingValue + " and " + this.key + "=" + this.newValue);
    }
}
