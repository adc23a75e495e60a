/*
 * Creates one of three services from six injected suppliers, choosing which by the type code fixed
 * at construction. What each supplier must yield depends on type: the same six slots feed a
 * CsrbConfig for 0, an OfflinePingService for 1 and a TimedAdLoader for any other value. All six
 * suppliers are read on every get, first to sixth, before the chosen constructor is called.
 */
package dramerex;

import android.content.Context;

import app.core.AdLoadTimer;
import app.core.CsrbClock;
import app.core.CsrbExecutor;
import app.core.CsrbFlags;
import app.core.CsrbLogger;
import app.core.CsrbScheduler;
import app.core.CsrbStorage;
import app.core.Provider2;
import app.core.Provider3;
import app.core.SessionHolder;
import app.core.TaskHolder;

public final class ServiceFactory9 implements Provider3 {
    /**
     * Selects the branch in get; any value other than 0 or 1, including negatives, produces a
     * TimedAdLoader.
     */
    public final int type;
    public final Provider2 firstSupplier;
    public final Provider2 secondSupplier;
    public final Provider2 thirdSupplier;
    public final Provider2 fourthSupplier;
    public final Provider2 fifthSupplier;
    public final Provider2 sixthSupplier;

    /**
     * type comes last in the parameter list, yet it decides how every supplier is read, so the
     * suppliers must be given in the order the matching branch expects.
     */
    public ServiceFactory9(Provider2 firstSupplier, Provider2 secondSupplier, Provider2 thirdSupplier, Provider2 fourthSupplier, Provider2 fifthSupplier, Provider2 sixthSupplier, int type) {
        this.type = type;
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
        this.thirdSupplier = thirdSupplier;
        this.fourthSupplier = fourthSupplier;
        this.fifthSupplier = fifthSupplier;
        this.sixthSupplier = sixthSupplier;
    }

    @Override
    public final Object get() {
        // Example: with type 1, suppliers one to six must yield a Context, TaskHolder, Integer,
        // SessionHolder, OfflinePingScheduler and PingStore.
        switch (type) {
            case 0:
                CsrbStorage csrbStorage = (CsrbStorage) firstSupplier.get();
                CsrbScheduler csrbScheduler = (CsrbScheduler) secondSupplier.get();
                CsrbClock csrbClock = (CsrbClock) thirdSupplier.get();
                CsrbFlags csrbFlags = (CsrbFlags) fourthSupplier.get();
                CsrbLogger csrbLogger = (CsrbLogger) fifthSupplier.get();
                CsrbExecutor csrbExecutor = (CsrbExecutor) sixthSupplier.get();
                return new CsrbConfig(csrbStorage, csrbScheduler, csrbClock, csrbFlags, csrbLogger, csrbExecutor);
            case 1:
                Context context = (Context) firstSupplier.get();
                TaskHolder taskHolder = (TaskHolder) secondSupplier.get();
                // Unboxing throws a NullPointerException if the third supplier yields null.
                int intValue = ((Integer) thirdSupplier.get()).intValue();
                SessionHolder sessionHolder = (SessionHolder) fourthSupplier.get();
                OfflinePingScheduler offlinePingScheduler = (OfflinePingScheduler) fifthSupplier.get();
                PingStore pingStore = (PingStore) sixthSupplier.get();
                return new OfflinePingService(context, taskHolder, intValue, sessionHolder, offlinePingScheduler, pingStore);
            default:
                // In this branch the first supplier must yield a String and the second an Integer,
                // unlike in the other two branches.
                String stringValue = (String) firstSupplier.get();
                int i = ((Integer) secondSupplier.get()).intValue();
                TraceMetaSet traceMetaSet = (TraceMetaSet) thirdSupplier.get();
                AdLoadTimer adLoadTimer = (AdLoadTimer) fourthSupplier.get();
                AdRequestManager adRequestManager = (AdRequestManager) fifthSupplier.get();
                CsrbConfig csrbConfig = (CsrbConfig) sixthSupplier.get();
                return new TimedAdLoader(stringValue, i, traceMetaSet, adLoadTimer, adRequestManager, csrbConfig);
        }
    }
}
