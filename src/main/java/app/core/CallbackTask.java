package app.core;

public abstract class CallbackTask implements Runnable {

    public final ErrorHandler errorCallback;

    public CallbackTask() {
        errorCallback = null;
    }

    public CallbackTask(ErrorHandler errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Work to run; an exception it throws is sent to the error callback, if any.
     */
    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception ex) {
            if (errorCallback != null) {
                errorCallback.onError(ex);
            }
        }
    }
}
