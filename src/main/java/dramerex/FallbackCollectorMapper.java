/*
 * Acts as an ne function over a possibly null ab2. A present value is wrapped by un1.y, while null
 * logs an init-fallback event and chains creation of a default collector on the provider's
 * executor.
 */
package dramerex;

import app.core.ab2;
import app.core.dg2;
import app.core.eg2;
import app.core.k10;
import app.core.ne;
import app.core.ou0;
import app.core.un1;
import app.core.xa0;

// Passes a present collector through; otherwise logs the fallback and builds the default one.
public final class FallbackCollectorMapper implements ne {
    public final CollectorProvider provider;

    public FallbackCollectorMapper(CollectorProvider collectorProvider) {
        this.provider = collectorProvider;
    }

    @Override
    public final ou0 apply(Object obj) {
        ab2 collector = (ab2) obj;
        if (collector != null) {
            return un1.y(collector);
        }
        CollectorProvider collectorProvider = this.provider;
        collectorProvider.eventLogger.logEvent(EventId.EVENT_ID_INIT_FALLBACK_TO_DEFAULT_COLLECTOR);
        int collectorId = collectorProvider.collectorId;
        // dg2 gets the provider and the collectorId read just above, and runs through un1.X on
        // provider.executor. Its result then passes through xa0.s and un1.Z with eg2 and
        // k10.INSTANCE.
        return un1.Z(xa0.s(un1.X(new dg2(collectorProvider, collectorId), collectorProvider.executor)), new eg2(), k10.INSTANCE);
    }
}
