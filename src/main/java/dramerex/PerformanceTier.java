/*
 * Performance tiers with fixed numbers: 0 to 9, 255 for unparsable and -1 for UNRECOGNIZED,
 * exposed through NumberedEnum.getNumber.
 */
package dramerex;

import app.core.Checks;
import app.core.NumberedEnum;

public enum PerformanceTier implements NumberedEnum {
    TIER_UNKNOWN(0),
    TIER_INVALID_DATA_SOURCE(1),
    TIER_EXTREME_LOW(2),
    TIER_VERY_LOW(3),
    TIER_LOW(4),
    TIER_MID(5),
    TIER_MID_PLUS(6),
    TIER_HIGH(7),
    TIER_VERY_HIGH(8),
    TIER_EXTREME_HIGH(9),
    TIER_UNPARSABLE(255),
    UNRECOGNIZED(-1);
    
    public final int number;

    private PerformanceTier(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED has no valid number, so asking for it goes to Checks.failArgument instead
        // of returning -1.
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        byte[] emptyBytes = ProtoConstants.EMPTY_BYTES;
        Checks.failArgument("Can't get the number of an unknown enum value.");
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(PerformanceTier.class.getName());
        sb.append('@');
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        StringBuilder sb2 = sb;
        // The number is left out for UNRECOGNIZED, so building the string never reaches the
        // failArgument path in getNumber.
        if (this != UNRECOGNIZED) {
            sb2.append(" number=");
            sb2.append(getNumber());
        }
        sb2.append(" name=");
        sb2.append(name());
        sb2.append('>');
        return sb2.toString();
    }
}
