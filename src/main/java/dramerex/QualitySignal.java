/*
 * Carries app statistics, a count of registered web views and per-ad-unit quality signals, and
 * applyTo writes them onto a SignalBuilder. equals, hashCode and toString are built over the same
 * three values.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.AdUnitQualitySignals;
import app.core.AppStats;
import app.core.AppStatsSignal;
import app.core.FileFactory;
import app.core.HashUtil;
import app.core.SignalBuilder;

public final class QualitySignal implements AdSizeSignalProvider {
    public final AppStats appStats;
    public final int numberOfRegisteredWebViews;
    public final AdUnitQualitySignals adUnitQualitySignals;

    public QualitySignal(AppStats appStats, int numberOfRegisteredWebViews,
            AdUnitQualitySignals adUnitQualitySignals) {
        // Only appStats is required to be non-null. A null adUnitQualitySignals is accepted here.
        appStats.getClass();
        this.appStats = appStats;
        this.numberOfRegisteredWebViews = numberOfRegisteredWebViews;
        this.adUnitQualitySignals = adUnitQualitySignals;
    }

    @Override
    public void applyTo(SignalBuilder signalBuilder) {
        signalBuilder.getClass();

        // A count of 0 or below is not written, so the builder keeps whatever count it already
        // held. A count of 3 is copied as 3.
        if (this.numberOfRegisteredWebViews > 0) {
            signalBuilder.numberOfRegisteredWebViews = this.numberOfRegisteredWebViews;
        }

        // Each call wraps appStats in a new AppStatsSignal. The quality signals are assigned as
        // they are, including null.
        signalBuilder.appStats = new AppStatsSignal(this.appStats);
        signalBuilder.adUnitQualitySignals = this.adUnitQualitySignals;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QualitySignal)) return false;
        QualitySignal that = (QualitySignal) other;
        return FileFactory.areEqual(appStats, that.appStats) &&
                numberOfRegisteredWebViews == that.numberOfRegisteredWebViews &&
                adUnitQualitySignals.equals(that.adUnitQualitySignals);
    }

    @Override
    public int hashCode() {
        // The appStats hash times 31 seeds the result, the web view count is folded in through
        // HashUtil.combine, and the quality signals' hash is added last.
        int result = appStats.hashCode() * 31;
        result = HashUtil.combine(numberOfRegisteredWebViews, result);
        return adUnitQualitySignals.hashCode() + result;
    }

    public String toString() {
        return "QualitySignal(appStats=" + appStats + ", numberOfRegisteredWebViews=" + numberOfRegisteredWebViews +
                ", adUnitQualitySignals=" + adUnitQualitySignals + ")";
    }
}
