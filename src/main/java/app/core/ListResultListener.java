/*
 * Receives a billing query's outcome together with the list of results the query returned.
 */
package app.core;

import java.util.List;

// Minimal stand-in for a renamed library internal (a store query's listener) used only by CallbackAdapter's billing role.
public interface ListResultListener {
    void onListResult(BillingOutcome outcome, List list);
}
