/*
 * A TimedResource that also carries a ClockSource; the session and long value go unchanged to the
 * superclass.
 */
package dramerex;

import app.core.ClockSource;
import app.core.SessionHolder;

public final class ClockedTimedResource extends TimedResource {
    public final ClockSource clockSource;

    public ClockedTimedResource(ClockSource clockSource, SessionHolder session, long j) {
        super(session, j);
        this.clockSource = clockSource;
    }
}
