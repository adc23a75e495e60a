/*
 * Base class for cancellable background jobs with progress reporting. The FutureTask wraps
 * doInBackground, and progress and item counts sit in plain fields that the work updates through
 * the two update methods.
 */
package app.core;

import java.util.concurrent.FutureTask;

/**
 * A background job that tells its progress: a text with a value out of a maximum, and how many of
 * its items are done. The work checks task.isCancelled() to stop early.
 */
public abstract class AbstractTask {
    /** The job: runs doInBackground; cancelling it asks the work to stop. */
    public final FutureTask<Void> task = new FutureTask<>(this::doInBackground, null);
    /** How the progress values count: 2 in bytes, 3 in KiB. */
    public int progressStyle;
    public int progressMax;
    public int progress;
    public String progressText;
    public int itemCount;
    public int itemIndex;

    public abstract void doInBackground();

    /**
     * All three values are set together, so a reader sees a text that matches its value and
     * maximum.
     */
    public void updateProgress(int max, String text, int value) {
        progressMax = max;
        progressText = text;
        progress = value;
    }

    public void updateCount(int count, int index) {
        itemCount = count;
        itemIndex = index;
    }
}
