/*
 * Immutable value describing a web view's size type, its pixel width and height, and whether its
 * height is fluid. Equality and hashing use all four fields, and toString renders the type code by
 * name.
 */
package dramerex;

import app.core.MapFactory;
import app.core.StringBuilders;

public final class WebViewSize {
    /**
     * Codes 1 to 5 have names in toString, and any other code prints as null.
     */
    public final int type;
    public final int widthInPixels;
    public final int heightInPixels;
    public final boolean isFluidHeight;

    public WebViewSize(int type, int widthInPixels, int heightInPixels, boolean isFluidHeight) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
        this.isFluidHeight = isFluidHeight;
    }

    // Mask bits 0x2 and 0x4 reset width and height to 0.
    public WebViewSize(int type, int widthInPixels, int heightInPixels, int paramInt) {
        // For example, 320 by 50 with mask 0x2 gives 0 by 50, and mask 0x6 gives 0 by 0.
        // isFluidHeight is always false on this path.
        this(type, (paramInt & 0x2) != 0 ? 0 : widthInPixels, (paramInt & 0x4) != 0 ? 0 : heightInPixels, false);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof WebViewSize) {
            WebViewSize size = (WebViewSize) other;
            if (this.type != size.type || this.widthInPixels != size.widthInPixels
                    || this.heightInPixels != size.heightInPixels || this.isFluidHeight != size.isFluidHeight) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Combines type, width and height through the helper calls, then adds 1 when the height is
        // fluid. Equal objects feed identical inputs, so their hashes match.
        int hash = StringBuilders.hashOf(this.type) * 31;
        hash = MapFactory.combineHash(this.widthInPixels, hash);
        hash = MapFactory.combineHash(this.heightInPixels, hash);
        int isFluid = this.isFluidHeight ? 1 : 0;
        return hash + isFluid;
    }

    @Override
    public final String toString() {
        String viewType;

        switch (type) {
            default:
                viewType = "null";
                break;
            case 1:
                viewType = "DEFAULT";
                break;
            case 2:
                viewType = "FIXED_RECTANGLE";
                break;
            case 3:
                viewType = "FLUID_RECTANGLE";
                break;
            case 4:
                viewType = "FULLSCREEN";
                break;
            case 5:
                viewType = "VIDEO_RECT";
                break;
        }
        return "WebViewSize(type=" + viewType + ", widthInPixels=" + widthInPixels
                + ", heightInPixels=" + heightInPixels + ", isFluidHeight="
                + this.isFluidHeight + ")";
    }
}
