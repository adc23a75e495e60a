/*
 * Carries one ExecutorService, fixed at construction, as its own type.
 */
package dramerex;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
