/*
 * Value type for close button padding on three sides. The top padding of 0 and the size of 50 are
 * fixed, and appear only in hashCode and toString.
 */
package dramerex;

import app.core.HashUtil;

public final class CloseButtonConfig {
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;

    public CloseButtonConfig(int paddingLeft, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Only the three stored paddings are compared, since the fixed top padding and size are
        // the same for every instance.
        if (!(other instanceof CloseButtonConfig)) return false;
        CloseButtonConfig that = (CloseButtonConfig) other;
        return this.paddingLeft == that.paddingLeft &&
                this.paddingRight == that.paddingRight &&
                this.paddingBottom == that.paddingBottom;
    }

    @Override
    public int hashCode() {
        // The left padding seeds the hash. Right, the fixed top of 0 and bottom are then folded in
        // through HashUtil.combine in that order, and the fixed size of 50 is added last.
        int result = Integer.hashCode(this.paddingLeft) * 31;
        // the top padding is always 0
        result = HashUtil.combine(0, HashUtil.combine(this.paddingRight, result));
        result = HashUtil.combine(this.paddingBottom, result);
        return Integer.hashCode(50) + result;
    }

    @Override
    public String toString() {
        return "CloseButtonConfig(paddingLeft=" + paddingLeft +
                ", paddingRight=" + paddingRight +
                ", paddingTop=0" +
                ", paddingBottom=" + paddingBottom +
                ", size=50)";
    }
}
