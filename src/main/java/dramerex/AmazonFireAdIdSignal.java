/*
 * Value object holding an advertising ID and a limit-ad-tracking flag, which applyTo copies into
 * the builder's amazonAdIdSignals. equals, hashCode and toString cover exactly these two fields.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.AmazonAdIdSignals;
import app.core.SignalRequestBuilder;
import app.core.jm0;

public final class AmazonFireAdIdSignal
    implements AdSizeSignalProvider
{

    public final String advertisingId;
    public final Boolean limitAdTracking;

    public AmazonFireAdIdSignal(String s, Boolean boolean1)
    {
        advertisingId = s;
        limitAdTracking = boolean1;
    }

    @Override
    public final void applyTo(SignalRequestBuilder builder)
    {
        // A null builder throws NullPointerException here, before anything is written.
        builder.getClass();
        String s = advertisingId;
        // With a null ID nothing is written, so earlier values in the signals stay, even if
        // limitAdTracking is set.
        if (s != null)
        {
            AmazonAdIdSignals signals = builder.amazonAdIdSignals;
            signals.advertisingId = s;
            signals.limitAdTracking = limitAdTracking;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (!(obj instanceof AmazonFireAdIdSignal))
            {
                return false;
            }
            AmazonFireAdIdSignal other = (AmazonFireAdIdSignal)obj;
            // Both fields are compared through jm0.j, ID first; the first mismatch returns false.
            if (!jm0.j(advertisingId, other.advertisingId))
            {
                return false;
            }
            if (!jm0.j(limitAdTracking, other.limitAdTracking))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Hash is 31 * hash(advertisingId) + hash(limitAdTracking), with 0 for a null field; for
        // example, a null ID with Boolean.TRUE gives 0 * 31 + 1231 = 1231.
        String s = advertisingId;
        int i;
        if (s == null)
        {
            i = 0;
        } else
        {
            i = s.hashCode();
        }
        i *= 31;
        Boolean boolean1 = limitAdTracking;
        if (boolean1 != null)
        {
            return i + boolean1.hashCode();
        } else
        {
            return i;
        }
    }

    @Override
    public final String toString()
    {
        String s = advertisingId;
        Boolean boolean1 = limitAdTracking;
        return (new StringBuilder()).append("AmazonFireAdIdSignal(advertisingId=").append(s).append(", limitAdTracking=").append(boolean1).append(")").toString();
    }
}
