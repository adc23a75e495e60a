/*
 * Wrapper that runs one job and then asks its SerialExecutor to dispatch the next queued job, even
 * when the job throws.
 */
package app.utils.android;

class SerialRunnable implements Runnable {
    private final Runnable command;
    final SerialExecutor serialExecutor;

    SerialRunnable(SerialExecutor serialExecutor2, Runnable runnable) {
        serialExecutor = serialExecutor2;
        command = runnable;
    }

    public void run() {
        try {
            command.run();
        } finally {
            serialExecutor.scheduleNext();
        }
    }
}
