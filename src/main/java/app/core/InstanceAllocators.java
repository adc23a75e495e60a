/*
 * Builds instances without running constructors by reaching sun.misc.Unsafe through reflection.
 * Its static theUnsafe field is made accessible and read, and its allocateInstance method is
 * invoked with the class. Every field of the result holds its default value, and any reflection
 * failure propagates to the caller as an Exception.
 */
package app.core;

import java.lang.reflect.Field;

// Minimal stand-in for a renamed library internal (a JSON library's allocator) used only by CallbackAdapter's instance-creation role.
public final class InstanceAllocators {
    /** Makes an instance of a class without running any of its constructors. */
    public interface Allocator {
        Object newInstance(Class cls) throws Exception;
    }

    public static final Allocator allocator = cls -> {
        Class unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), cls);
    };
}
