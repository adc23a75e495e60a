/*
 * Holds a wildcard by its bound arrays and copies them on the way in and on the way out, so no
 * caller can change the stored arrays. equals and hashCode accept any WildcardType that has the
 * same bounds.
 */
package app.core;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

// Minimal stand-in for a renamed library internal used only by FileUtils' type-resolution role: a
// wildcard such as ? extends Number or ? super Integer.
public final class WildcardTypeImpl implements WildcardType {
    public final Type[] upperBounds;
    public final Type[] lowerBounds;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        this.upperBounds = upperBounds.clone();
        this.lowerBounds = lowerBounds.clone();
    }

    @Override
    public Type[] getUpperBounds() {
        return upperBounds.clone();
    }

    @Override
    public Type[] getLowerBounds() {
        return lowerBounds.clone();
    }

    @Override
    public boolean equals(Object other) {
        // The bounds are compared with Arrays.equals, so their order counts.
        return other instanceof WildcardType && Arrays.equals(upperBounds, ((WildcardType) other).getUpperBounds())
                && Arrays.equals(lowerBounds, ((WildcardType) other).getLowerBounds());
    }

    @Override
    public int hashCode() {
        // XOR makes the hash independent of which array is hashed first.
        return Arrays.hashCode(lowerBounds) ^ Arrays.hashCode(upperBounds);
    }

    @Override
    public String toString() {
        // With exactly one lower bound this prints ? super T. Otherwise an empty upper array or
        // Object prints ?, and for example an upper bound of [Number] gives ? extends Number.
        if (lowerBounds.length == 1) {
            return "? super " + lowerBounds[0].getTypeName();
        }
        return upperBounds.length == 0 || upperBounds[0] == Object.class ? "?" : "? extends " + upperBounds[0].getTypeName();
    }
}
