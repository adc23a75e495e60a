/*
 * Value object that writes a fixed experiment-id string into request builder parameters; its
 * equality, hashing and text form all depend on that one string.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.RequestBuilderParams;
import app.core.RequestWorkScheduler;
import app.core.SharedOutlines;
import app.core.StringUtils;

public final class ExperimentIdsSignal implements AdSizeSignalProvider {
    public final String experimentIds;

    public ExperimentIdsSignal(String str) {
        // Rejects null at construction, which also keeps hashCode free of a null check.
        str.getClass();
        this.experimentIds = str;
    }

    @Override // app.core.AdSizeSignalProvider
    public final void apply(RequestBuilderParams requestBuilderParams) {
        requestBuilderParams.getClass();
        String str = this.experimentIds;
        // An empty string leaves requestBuilderParams.experimentIds as it was instead of clearing
        // it; a non-empty string replaces the existing value.
        if (StringUtils.isEmpty(str)) {
            return;
        }
        requestBuilderParams.experimentIds = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ExperimentIdsSignal) && RequestWorkScheduler.areEqual(this.experimentIds, ((ExperimentIdsSignal) obj).experimentIds);
    }

    @Override
    public final int hashCode() {
        return this.experimentIds.hashCode();
    }

    @Override
    public final String toString() {
        return SharedOutlines.concat("ExperimentIdsSignal(experimentIds=", this.experimentIds, ")");
    }
}
