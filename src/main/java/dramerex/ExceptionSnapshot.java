/*
 * Value object capturing an exception with a label, optional request info, a trapped flag, a
 * millisecond time, a live WebView count and an unsampled flag. equals, hashCode and toString all
 * cover every one of the seven fields.
 */
package dramerex;

import app.core.ObjectUtils;

public final class ExceptionSnapshot {

    public final Throwable exception;
    public final String label;

    public final AdRequestInfo activeTraceMeta;

    public final boolean trapped;
    public final long timeMilliseconds;
    public final int liveWebViewCount;
    public final boolean unsampled;

    public ExceptionSnapshot(
            Throwable exception,
            String label,
            AdRequestInfo activeTraceMeta,
            boolean trapped,
            long timeMilliseconds,
            int liveWebViewCount,
            boolean unsampled
    ) {
        // exception and label must be non-null, because getClass() throws on null. This lets
        // hashCode call their hashCode without checks; activeTraceMeta is the only reference field
        // that may be null.
        exception.getClass();
        label.getClass();

        this.exception = exception;
        this.label = label;
        this.activeTraceMeta = activeTraceMeta;
        this.trapped = trapped;
        this.timeMilliseconds = timeMilliseconds;
        this.liveWebViewCount = liveWebViewCount;
        this.unsampled = unsampled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExceptionSnapshot)) return false;

        ExceptionSnapshot that = (ExceptionSnapshot) o;

        // All seven fields must match. The four primitives are compared with ==.
        return  ObjectUtils.areEqual(this.exception, that.exception)
                && ObjectUtils.areEqual(this.label, that.label)
                && ObjectUtils.areEqual(this.activeTraceMeta, that.activeTraceMeta)
                && trapped == that.trapped
                && timeMilliseconds == that.timeMilliseconds
                && liveWebViewCount == that.liveWebViewCount
                && unsampled == that.unsampled;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold in field order. Booleans add 1 or 0, and the long time goes through
        // Long.hashCode, which mixes its upper and lower 32 bits.
        int hash = exception.hashCode();
        hash = 31 * hash + label.hashCode();
        hash = 31 * hash + (activeTraceMeta == null ? 0 : activeTraceMeta.hashCode());
        hash = 31 * hash + (trapped ? 1 : 0);
        hash = 31 * hash + Long.hashCode(timeMilliseconds);
        hash = 31 * hash + liveWebViewCount;
        hash = 31 * hash + (unsampled ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Prints every field, with a null activeTraceMeta shown as null by string concatenation.
        return "ExceptionSnapshot(exception=" + exception +
                ", label=" + label +
                ", activeTraceMeta=" + activeTraceMeta +
                ", trapped=" + trapped +
                ", timeMilliseconds=" + timeMilliseconds +
                ", liveWebViewCount=" + liveWebViewCount +
                ", unsampled=" + unsampled +
                ")";
    }
}
