/*
 * Enumerates four billing broadcast actions, each holding a fixed integer code that toString
 * returns as decimal text.
 */
package app.core;

public enum BillingActionType {
    BROADCAST_ACTION_UNSPECIFIED(0),
    PURCHASES_UPDATED_ACTION(1),
    LOCAL_PURCHASES_UPDATED_ACTION(2),
    ALTERNATIVE_BILLING_ACTION(3);

    public final int code;

    BillingActionType(int i) {
        this.code = i;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.code);
    }
}
