/*
 * Reflection helpers that search a class and then its superclasses for a declared field or method,
 * open it with setAccessible, and report a miss as a ReflectionException. fieldAccessor builds on
 * findField, and invokeMethod builds on findMethod. subtractModulus stands apart from them: it is
 * an in-place increment of an int array read as one unsigned multiword number.
 */
package app.core;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Minimal stand-in for a renamed library internal used only by FileUtils: reflection helpers of its
// split-install role, and the word increment of its field-arithmetic role.
public final class FieldUtils {
    private FieldUtils() {
    }

    /** The named field of target's class or of a superclass, made accessible. */
    public static Field findField(Object target, String name) {
        // Starts at the runtime class and climbs. getDeclaredField also sees private fields, and
        // the first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name.
        for (Class type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only after every class up to Object has been checked without a match.
        throw new ReflectionException("Field " + name + " not found in " + target.getClass(), 0);
    }

    /** The named method of type or of a superclass, made accessible. */
    public static Method findMethod(Class type, String name, Class... parameterTypes) {
        for (Class current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new ReflectionException("Method " + name + " not found in " + type, 0);
    }

    public static ArrayFieldAccessor fieldAccessor(Object target, String name, Class elementType) {
        return new ArrayFieldAccessor(target, findField(target, name), elementType);
    }

    /** Calls target's method name(first, directory, third), whose middle parameter is a File. */
    public static Object invokeMethod(Object target, String name, Class firstType, Object first, File directory, Class thirdType, Object third) {
        // The lookup uses the target's runtime class, and the three parameter types must equal the
        // declared ones exactly; a supertype of a declared parameter finds nothing.
        Method method = findMethod(target.getClass(), name, firstType, File.class, thirdType);
        try {
            return method.invoke(target, first, directory, third);
        } catch (Exception e) {
            // Any failure is wrapped with its cause, including an exception thrown inside the
            // invoked method itself.
            throw new ReflectionException("Failed to invoke method " + name + " on type " + target.getClass(), e);
        }
    }

    /**
     * Adds 1 to the little-endian number in words[from..length-1] (unsigned 32-bit words); returns
     * the carry out of the top word, 1 when all of them were 0xFFFFFFFF.
     */
    public static int subtractModulus(int length, int from, int[] words) {
        for (int i = from; i < length; i++) {
            // Example: words {0xFFFFFFFF, 5}, from 0. Word 0 wraps to 0, so the loop carries on;
            // word 1 becomes 6, which is not 0, so the method returns 0 and stops there.
            if (++words[i] != 0) {
                return 0;
            }
        }
        return 1;
    }
}
