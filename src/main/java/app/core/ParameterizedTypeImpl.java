/*
 * Immutable ParameterizedType value. equals accepts any ParameterizedType implementation with the
 * same owner, raw type and arguments, and toString prints the raw class name with its arguments.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

// Minimal stand-in for a renamed library internal used only by FileUtils' type-resolution role: a
// generic type such as List<String>.
public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Class rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Class rawType, Type[] typeArguments) {
        this.ownerType = ownerType;
        this.rawType = rawType;
        // Copied here and again in getActualTypeArguments, so later writes to either array leave
        // this type unchanged.
        this.typeArguments = typeArguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType type = (ParameterizedType) other;
        return Objects.equals(ownerType, type.getOwnerType()) && rawType.equals(type.getRawType())
                && Arrays.equals(typeArguments, type.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Mixes the same three parts that equals compares, so equal types hash alike; a null owner
        // hashes as 0.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ Objects.hashCode(ownerType);
    }

    @Override
    public String toString() {
        StringBuilder name = new StringBuilder(rawType.getName());
        for (int i = 0; i < typeArguments.length; i++) {
            // List with argument String prints "java.util.List<java.lang.String>"; with no
            // arguments only the raw name is printed, and the owner is never printed.
            name.append(i == 0 ? "<" : ", ").append(typeArguments[i].getTypeName());
        }
        return typeArguments.length == 0 ? name.toString() : name.append(">").toString();
    }
}
