/*
 * Runs doInBackground on BackgroundTask's single shared thread, so it queues behind serial
 * BackgroundTasks. It then posts the result to onPostExecute through the shared main-thread
 * handler; there is no cancellation.
 */
package app.core;

/**
 * Work started from the UI thread that returns a result: doInBackground runs on the serial
 * background executor, one task after the other, then onPostExecute gets its result on the UI
 * thread.
 */
public abstract class BackgroundTask2<Result> {

    public abstract Result doInBackground(Void... args);

    public void onPostExecute(Result result) {
    }

    public final void executeUI() {
        BackgroundTask.serialExecutor.execute(() -> {
            final Result result = doInBackground();
            BackgroundTask.handler.post(() -> onPostExecute(result));
        });
    }
}
