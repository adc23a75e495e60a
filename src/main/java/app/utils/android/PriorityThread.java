/*
 * Thread base that sets its own priority and starts itself inside the constructor, so run() can
 * begin before a subclass constructor finishes. data is an optional payload, and the priority
 * defaults to 1, the minimum thread priority.
 */
package app.utils.android;

public abstract class PriorityThread extends Thread {
    protected Object data;

    public PriorityThread() {
        this(null);
    }

    public PriorityThread(Object data) {
        this(1, data);
    }

    public PriorityThread(int priority) {
        this(priority, null);
    }

    private PriorityThread(int priority, Object data) {
        this.data = data;
        setPriority(priority);
        start();
    }
}
