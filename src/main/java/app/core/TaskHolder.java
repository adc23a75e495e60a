/*
 * Lets an object expose the task handle it owns.
 */
package app.core;

public interface TaskHolder {
    TaskHandle getTask();
}
