/*
 * Kotlin function type that takes three objects and returns one result.
 */
package app.core;

public interface ThreeArgInvoker extends kotlin.Function {
    Object invoke(Object first, Object second, Object third);
}
