/*
 * Carries an AdRequestScope and a ContextHolder together as one value; both references are fixed
 * at construction.
 */
package dramerex;

import app.core.ContextHolder;

public final class AdapterRequestPair {
    public final AdRequestScope adapter;
    public final ContextHolder requestData;

    public AdapterRequestPair(AdRequestScope adapter, ContextHolder requestData) {
        this.adapter = adapter;
        this.requestData = requestData;
    }
}
