/*
 * Holds one scheduled auto-refresh of an ad request. It keeps the web property, the request, the
 * slot info, the ad count, the cache token, the time the refresh was scheduled, the time it should
 * run, and the job that carries it out. Equality and hashing cover every field, job included, so
 * two entries are equal only when all eight values match.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.FileFactory;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.ScheduledJob;
import app.core.ScheduledJobImpl;

public final class AutoRefreshEntry {
    public final AdRequestHolder adRequest;
    public final String webProperty;
    public final AdSlotInfo requestType;
    public final int numberOfAds;
    public final PersistentCacheToken token;
    public final long scheduleTimeMs;
    public final long targetExecutionTimeMs;
    /**
     * The only mutable field. Because equals and hashCode both read it, reassigning job on an
     * entry used as a hash key changes its hash. Remove the entry from any hash-based collection
     * before changing job, and reinsert it afterwards.
     */
    public ScheduledJob job;

    public AutoRefreshEntry(String webProperty, AdRequestHolder adRequest, AdSlotInfo requestType, int numberOfAds, PersistentCacheToken token, long scheduleTimeMs, long targetExecutionTimeMs, ScheduledJobImpl job) {
        // Throws NullPointerException for a null webProperty. The other references are not checked
        // here, but equals and hashCode dereference them later.
        webProperty.getClass();
        this.webProperty = webProperty;
        this.adRequest = adRequest;
        this.requestType = requestType;
        this.numberOfAds = numberOfAds;
        this.token = token;
        this.scheduleTimeMs = scheduleTimeMs;
        this.targetExecutionTimeMs = targetExecutionTimeMs;
        this.job = job;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoRefreshEntry)) return false;
        AutoRefreshEntry other = (AutoRefreshEntry) obj;
        if (!FileFactory.equalsNullable(this.webProperty, other.webProperty)) {
            return false;
        }
        if (!this.adRequest.equals(other.adRequest)) {
            return false;
        }
        // Slot info is compared by reference, not with equals.
        if (this.requestType != other.requestType) {
            return false;
        }
        if (this.numberOfAds != other.numberOfAds) {
            return false;
        }
        if (!this.token.equals(other.token)) {
            return false;
        }
        if (this.scheduleTimeMs != other.scheduleTimeMs) {
            return false;
        }
        if (this.targetExecutionTimeMs != other.targetExecutionTimeMs) {
            return false;
        }
        if (!this.job.equals(other.job)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.webProperty.hashCode() * 31;
        int i2 = (this.adRequest.hashCode() + i) * 31;
        int i3 = (this.requestType.hashCode() + i2) * 31;
        int i4 = MapFactory.mix(this.numberOfAds, i3);
        // Folds in the token, then the two long times, each through a combine step with multiplier
        // 31, before adding the job's hash.
        int i5 = MapBuilder.combine(MapBuilder.combine((this.token.hashCode() + i4) * 31, this.scheduleTimeMs, 31), this.targetExecutionTimeMs, 31);
        return this.job.hashCode() + i5;
    }

    @Override
    public final String toString() {
        ScheduledJob currentJob = this.job;
        return "AutoRefreshEntry(webProperty=" + this.webProperty + ", adRequest=" + this.adRequest + ", requestType=" + this.requestType + ", numberOfAdsRequested=" + this.numberOfAds + ", token=" + this.token + ", scheduleTimeMs=" + this.scheduleTimeMs + ", targetExecutionTimeMs=" + this.targetExecutionTimeMs + ", job=" + currentJob + ')';
    }
}
