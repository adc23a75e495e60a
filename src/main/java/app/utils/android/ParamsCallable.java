/*
 * Callable base holding the params array that executeOnExecutor sets before the task is submitted.
 */
package app.utils.android;

import java.util.concurrent.Callable;

abstract class ParamsCallable implements Callable {
    Object[] params;

    ParamsCallable() {
    }
}
