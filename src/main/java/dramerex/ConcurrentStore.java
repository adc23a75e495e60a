/*
 * Holds a shared lock object and three concurrent maps for sessions, listeners and states, plus a
 * TIMEOUT computed once at class load by converting -1 milliseconds through
 * DebugSettings.toDuration.
 */
package dramerex;

import app.core.DebugSettings;
import core.DurationConstants;
import core.TimeUnitKind;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentStore {
    public static final long TIMEOUT;
    public final Object lock = new Object();
    public final ConcurrentHashMap sessions = new ConcurrentHashMap();
    public final ConcurrentHashMap listeners = new ConcurrentHashMap();
    public final ConcurrentHashMap states = new ConcurrentHashMap();

    static {
        int marker = DurationConstants.MARKER;
        TIMEOUT = DebugSettings.toDuration(-1, TimeUnitKind.MILLISECONDS);
    }
}
