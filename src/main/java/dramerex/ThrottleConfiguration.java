/*
 * Immutable set of throttling settings: the nofill counts before and after throttling, a nofill
 * retention time, a callback delay and a fill definition. It provides value equality, hashing and
 * a readable text form.
 */
package dramerex;

import app.core.LongUtils;
import app.core.RequestWorkScheduler;
import app.core.SharedOutlines;

import java.util.Objects;

public final class ThrottleConfiguration {
    public final AdShowState fillDefinition;
    /**
     * May be null because it is boxed. hashCode handles that case through Objects.hashCode, which
     * gives 0 for null.
     */
    public final Integer postThrottleNofillsBeforeThrottle;
    public final long nofillRetentionTime;
    public final int nofillsBeforeThrottle;
    public final long callbackDelay;

    public ThrottleConfiguration(int nofillsBeforeThrottle, Integer postThrottleNofillsBeforeThrottle, long nofillRetentionTime, long callbackDelay, AdShowState fillDefinition) {
        this.nofillsBeforeThrottle = nofillsBeforeThrottle;
        this.postThrottleNofillsBeforeThrottle = postThrottleNofillsBeforeThrottle;
        this.nofillRetentionTime = nofillRetentionTime;
        this.callbackDelay = callbackDelay;
        this.fillDefinition = fillDefinition;
    }

    @Override
    public final boolean equals(Object obj) {
        // The fields are compared in declaration order, and the first difference returns false.
        // The two longs go through LongUtils.isEqual, while fillDefinition is compared by
        // reference, so two configurations are equal only if they hold the same AdShowState
        // object.
        if (this != obj) {
            if (obj instanceof ThrottleConfiguration) {
                ThrottleConfiguration throttleConfiguration = (ThrottleConfiguration) obj;
                if (this.nofillsBeforeThrottle != throttleConfiguration.nofillsBeforeThrottle) {
                    return false;
                }
                if (!RequestWorkScheduler.areEqual(this.postThrottleNofillsBeforeThrottle, throttleConfiguration.postThrottleNofillsBeforeThrottle)) {
                    return false;
                }
                if (!LongUtils.isEqual(this.nofillRetentionTime, throttleConfiguration.nofillRetentionTime)) {
                    return false;
                }
                if (!LongUtils.isEqual(this.callbackDelay, throttleConfiguration.callbackDelay)) {
                    return false;
                }
                if (this.fillDefinition != throttleConfiguration.fillDefinition) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, nofillsBeforeThrottle 3 with a null post-throttle count gives 3*31+0 = 93.
        // That is multiplied by 31 (2883) before the two long fields are mixed in through
        // hashLong. The hash of fillDefinition is added last, so it must be non-null.
        int hashCode = (Integer.hashCode(this.nofillsBeforeThrottle) * 31) + Objects.hashCode(this.postThrottleNofillsBeforeThrottle);
        int instanceFlag = LongUtils.INSTANCE_FLAG;
        return this.fillDefinition.hashCode() + SharedOutlines.hashLong(SharedOutlines.hashLong(hashCode * 31, this.nofillRetentionTime, 31), this.callbackDelay, 31);
    }

    @Override
    public final String toString() {
        Integer num = this.postThrottleNofillsBeforeThrottle;
        // The two long fields are rendered through LongUtils.toString instead of being appended as
        // raw numbers.
        String nofillRetentionText = LongUtils.toString(this.nofillRetentionTime);
        String callbackDelayText = LongUtils.toString(this.callbackDelay);
        StringBuilder sb = new StringBuilder("ThrottleConfiguration(nofillsBeforeThrottle=");
        sb.append(this.nofillsBeforeThrottle);
        sb.append(", postThrottleNofillsBeforeThrottle=");
        sb.append(num);
        sb.append(", nofillRetentionTime=");
        SharedOutlines.appendAll(sb, nofillRetentionText, ", callbackDelay=", callbackDelayText, ", fillDefinition=");
        sb.append(this.fillDefinition);
        sb.append(")");
        return sb.toString();
    }
}
