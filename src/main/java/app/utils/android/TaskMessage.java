/*
 * Pairs a task with the values a handler message carries for it: either a one-element result array
 * or the progress values.
 */
package app.utils.android;

class TaskMessage {
    final BackgroundTask owner;
    final Object[] params;

    TaskMessage(BackgroundTask owner, Object... params) {
        this.owner = owner;
        this.params = params;
    }
}
