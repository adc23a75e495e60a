/*
 * Holds the billing override service, whose connection is flagged by overrideState, and a list of
 * event codes that recordEvent appends in call order.
 */
package app.core;

import java.util.ArrayList;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's billing override role (kind 4).
public class BillingClientCore {
    public BillingOverrideService overrideService;
    /** 2 while the override service is connected, 0 otherwise. */
    public int overrideState;
    public final ArrayList<Integer> events = new ArrayList<>();

    public void recordEvent(int event) {
        events.add(event);
    }
}
