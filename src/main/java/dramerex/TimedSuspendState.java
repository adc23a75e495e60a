/*
 * State object for AnrWatchdog.restartIfStalled, keeping an input, an AsyncLock, a start time, the
 * resumed value and a state number.
 */
package dramerex;

import app.core.AsyncLock;

public final class TimedSuspendState extends c.ru
{

    public final AnrWatchdog watchdog;
    public Object input;
    public AsyncLock mutex;
    public Object result;
    public int resumeState;
    public long startTime;

    public TimedSuspendState(AnrWatchdog anrwatchdog, c.ru continuationimpl)
    {
        super(continuationimpl);
        watchdog = anrwatchdog;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // Sets the sign bit, then calls restartIfStalled again with the watchdog, 0L and this
        // object.
        resumeState = resumeState | 0x80000000;
        return AnrWatchdog.restartIfStalled(watchdog, 0L, this);
    }
}
