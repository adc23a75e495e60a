/*
 * Represents an array type whose element type is componentType. It equals any GenericArrayType
 * with an equal component type, including the JDK's own implementations. hashCode uses only the
 * component type, which keeps it consistent with equals. toString gives the component's type name
 * followed by "[]".
 */
package app.core;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

// Minimal stand-in for a renamed library internal used only by FileUtils' type-resolution role: an
// array type of a given component type.
public final class ContextProvider implements GenericArrayType {
    public final Type componentType;

    public ContextProvider(Type componentType) {
        this.componentType = componentType;
    }

    @Override
    public Type getGenericComponentType() {
        return componentType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GenericArrayType && componentType.equals(((GenericArrayType) other).getGenericComponentType());
    }

    @Override
    public int hashCode() {
        return componentType.hashCode();
    }

    @Override
    public String toString() {
        return componentType.getTypeName() + "[]";
    }
}
