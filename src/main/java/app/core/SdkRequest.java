/*
 * Keeps the Executor on which the request's work runs, fixed at construction, for the code that
 * handles the user's answer.
 */
package app.core;

import java.util.concurrent.Executor;

// Minimal stand-in for a renamed ads SDK internal (dramerex.fq1), used only by DialogClickListener's prompt role.
/**
 * A request of the SDK waiting for the user's answer to its prompt; its work runs on scope.
 */
public final class SdkRequest {
    public final Executor scope;

    public SdkRequest(Executor scope) {
        this.scope = scope;
    }
}
