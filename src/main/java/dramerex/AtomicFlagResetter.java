/*
 * Ordered processor that clears the active flag of its FlagMonitor whenever it runs and returns
 * Unit; getOrder reports 32 as its position among processors.
 */
package dramerex;

import app.core.Continuation;
import app.core.OrderedProcessor;
import app.core.Unit;

import java.util.Map;

public final class AtomicFlagResetter implements OrderedProcessor {
    public final FlagMonitor flag;

    public AtomicFlagResetter(FlagMonitor flagMonitor) {
        // A null monitor throws NullPointerException here.
        flagMonitor.getClass();
        this.flag = flagMonitor;
    }

    @Override
    public final Object process(AdRequestScope scope, Map map, Continuation continuation) {
        this.flag.active.getAndSet(false);
        return Unit.INSTANCE;
    }

    @Override
    public final int getOrder() {
        return 32;
    }
}
