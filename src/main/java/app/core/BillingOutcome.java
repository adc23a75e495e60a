/*
 * Carries the numeric response code of a store request, fixed at construction; callers compare it
 * with 0 for success.
 */
package app.core;

// Minimal stand-in for a renamed library internal (a store request's result) used only by CallbackAdapter's billing role.
public final class BillingOutcome {
    /** 0 when the request succeeded. */
    public final int responseCode;

    public BillingOutcome(int responseCode) {
        this.responseCode = responseCode;
    }
}
