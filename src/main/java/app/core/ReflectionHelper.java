/*
 * Holds the optional access filter and formats constructors for messages: the declaring class's
 * full name, then the parameter types' simple names in brackets.
 */
package app.core;

import java.lang.reflect.Constructor;

// Minimal stand-in for a renamed library internal (a JSON library's reflection helper) used only by CallbackAdapter's instance-creation role.
public final class ReflectionHelper {
    /** The filter that limits reflective access; none when null. */
    public static FileFactory accessFilter;

    /** The constructor as "Class(ParamType, ParamType)". */
    public static String describe(Constructor constructor) {
        StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class[] params = constructor.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            // Simple names drop packages, so a constructor of a.B taking java.lang.String and int
            // reads "a.B(String, int)".
            sb.append(i > 0 ? ", " : "").append(params[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}
