/*
 * Single-method contract that turns an arbitrary input into a ResultFuture.
 */
package app.core;

public interface ResultMapper {
    ResultFuture apply(Object obj);
}
