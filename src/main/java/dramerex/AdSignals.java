/*
 * Holds a protocol-buffer-style message of ad signal values: three version or id strings, three
 * long values and one more string, with field presence kept as bits in bitField0_. A shared
 * default instance is registered with ProtoMessage in the static block, and newBuilder gets its
 * builders from that instance. Static helpers write fields directly, while the instance setters
 * also set presence bits. dispatch answers tag-based requests for a message descriptor, a new
 * empty message or a builder.
 */
package dramerex;

import app.core.AdSignalsBuilder;
import app.core.AppUtils;

import java.util.Objects;

public final class AdSignals extends ProtoMessage {
    public static final int TAG_ONE= 1;
    public static final int TAG_TWO= 2;
    public static final int TAG_THREE= 3;
    public static final int TAG_FOUR= 4;
    public static final int TAG_FIVE= 5;
    public static final int TAG_SIX= 6;
    public static final int TAG_SEVEN= 7;
    private static final AdSignals DEFAULT_INSTANCE = new AdSignals();
    /**
     * Presence mask: setAfmaVersion sets 2, setAppIdSignal sets 8, setCerSignal sets 64, and
     * clearAdshieldVersion clears 1.
     */
    private int bitField0_;
    private String adshieldVersion_ = "";
    private String afmaVersion_ = "";
    private String appIdSignal_ = "";
    private long evtTime_;
    private long uptSignal_;
    private long vcdSignal_;
    private String cerSignal_ = "";

    static {
        ProtoMessage.registerDefault(AdSignals.class, DEFAULT_INSTANCE);
    }

    public static int getBitField0(AdSignals signals) {
        return signals.bitField0_;
    }

    /**
     * Replaces the whole mask, so bits set earlier by the instance setters are overwritten rather
     * than merged.
     */
    public static void setBitField0(AdSignals signals, int bitField0) {
        signals.bitField0_ = bitField0;
    }

    /**
     * Writes evtTime_ only and leaves bitField0_ unchanged, so a presence bit for it has to be set
     * separately through setBitField0.
     */
    public static void setEvtTime(AdSignals signals, long evtTime) {
        signals.evtTime_ = evtTime;

    }

    public static void setUptSignal(AdSignals signals, long uptSignal) {
        signals.uptSignal_ = uptSignal;

    }

    public static void setVcdSignal(AdSignals signals, long vcdSignal) {
        signals.vcdSignal_ = vcdSignal;
    }

    public static AdSignalsBuilder newBuilder() {
        return (AdSignalsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dispatch(int tag, ProtoMessage msg){
        // The tag is first mapped through AppUtils.toIndex; only indexes 2, 3 and 4 are answered,
        // and every other index returns null.
        switch (AppUtils.toIndex(tag)) {
            case 2:
                // Backing field names are passed as strings, together with the default instance,
                // to build the descriptor returned for index 2.
                Object[] fields = new Object[]{"bitField0_", "adshieldVersion_", "afmaVersion_", "", "appIdSignal_", "vcdSignal_", "uptSignal_", "cerSignal_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new AdSignals();
            case 4:
                return new AdSignalsBuilder(DEFAULT_INSTANCE);

        }
        return null;
    }

    public final void setAfmaVersion(String value) {
        // Null is rejected before the bit is set, so a failed call leaves both the mask and the
        // field unchanged.
        Objects.requireNonNull(value);
        this.bitField0_ |= 2;
        this.afmaVersion_ = value;
    }

    public final void setAppIdSignal(String value) {
        Objects.requireNonNull(value);
        this.bitField0_ |= 8;
        this.appIdSignal_ = value;
    }

    public final void setCerSignal(String value) {
        Objects.requireNonNull(value);
        this.bitField0_ |= 64;
        this.cerSignal_ = value;
    }

    public final void clearAdshieldVersion() {
        // Clears bit 1 and restores the empty-string default, so the field reads as absent again.
        this.bitField0_ &= ~1;
        this.adshieldVersion_ = "";
    }

}
