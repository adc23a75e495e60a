/*
 * Two-argument callback contract that is also a Kotlin function type.
 */
package app.core;

public interface BinaryInvoker extends kotlin.Function {
  Object invoke(Object o1, Object o2);
}
