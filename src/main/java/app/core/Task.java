/*
 * Base type for a unit of work started through execute.
 */
package app.core;

public abstract class Task {
    public abstract void execute();
}
