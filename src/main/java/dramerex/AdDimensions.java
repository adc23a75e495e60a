/*
 * Immutable value holding an ad's width, height and a fluid-height flag, with equality, hashing
 * and text form all based on those three fields.
 */
package dramerex;

import app.core.MapFactory;

public final class AdDimensions {
    public final int height;
    public final boolean isFluidHeight;
    public final int width;

    /**
     * Parameter order is width, fluid flag, height, which differs from the field order, so callers
     * must pass them in that order.
     */
    public AdDimensions(int width, boolean isFluidHeight, int height) {
        this.width = width;
        this.height = height;
        this.isFluidHeight = isFluidHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdDimensions)) {
            return false;
        }
        AdDimensions adDimensions = (AdDimensions) obj;
        if (this.width != adDimensions.width) {
            return false;
        }
        if (this.height != adDimensions.height) {
            return false;
        }
        return this.isFluidHeight == adDimensions.isFluidHeight;
    }

    /**
     * Starts from width times 31, mixes in height through MapFactory.mixHash, then adds one when
     * the height is fluid, so equal objects always get equal hashes.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.width) * 31;
        int combined = MapFactory.mixHash(this.height, result);
        int fluid = this.isFluidHeight ? 1 : 0;
        return combined + fluid;
    }

    @Override
    public final String toString() {
        return "AdDimensions(width=" + this.width + ", height=" + this.height + ", isFluidHeight=" + this.isFluidHeight + ')';
    }
}
