/*
 * Runs a block on an Executor. context, start and mask are accepted but ignored, so the executor
 * alone decides which thread runs the block.
 */
package app.core;

import java.util.concurrent.Executor;

// Minimal stand-in for the renamed kotlinx launch helper (launch$default), used only by DialogClickListener's prompt role.
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** Runs block on scope; context and start are left to their defaults (mask 3). */
    public static void launch(Executor scope, Object context, Object start, Runnable block, int mask) {
        scope.execute(block);
    }
}
