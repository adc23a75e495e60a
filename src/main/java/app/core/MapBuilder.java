/*
 * Static helpers that join strings, plus two that build ready-made results: a failed Future and a
 * listener error.
 */
package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * String joins, in the shapes the code uses: into a new or given StringBuilder, or as a String.
 */
public final class MapBuilder {
    private MapBuilder() {
    }

    /** first followed by second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** A new StringBuilder holding the parts in order, for the caller to go on appending. */
    public static StringBuilder concatAll(String... parts) {
        // For example, concatAll("a", "b") holds "ab" and can take further appends.
        return appendAll(new StringBuilder(), parts);
    }

    /** Appends the parts to sb in order and returns sb. */
    public static StringBuilder appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /** Appends first and second to sb and returns the whole text. */
    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        // sb is changed in place, and the returned String is its full content, not only the two
        // parts.
        return sb.append(first).append(second).toString();
    }

    /** The number between prefix and suffix: (3, "cpu", "/online") gives "cpu3/online". */
    public static String join(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A Future already done, whose get throws an ExecutionException carrying e. */
    public static Future immediateFailure(Exception e) {
        // The callable throws e, so run records it as the task's failure instead of letting it
        // escape.
        FutureTask task = new FutureTask(() -> {
            throw e;
        });
        // Running on the calling thread finishes the task at once, so isDone is already true when
        // it is returned.
        task.run();
        return task;
    }

    /** The failure of the listener at index of listeners. */
    public static RuntimeException failureAt(int index, java.util.List listeners) {
        return new IllegalStateException("Unexpected listener " + listeners.get(index) + " at " + index);
    }
}
