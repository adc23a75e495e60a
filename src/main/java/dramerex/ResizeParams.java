/*
 * Describes an ad resize: size and offset in dips, whether the ad may leave the screen, a close
 * button location, the ad's original rectangle and the window's size and vertical limits.
 * resolvePosition turns these into a top-left point; equals, hashCode and toString cover all nine
 * fields.
 */
package dramerex;

import android.graphics.Point;
import android.graphics.Rect;

import core.IntPair;
import app.core.MapFactory;

public final class ResizeParams {
    public final int widthDips;
    public final int heightDips;
    public final int offsetXDips;
    public final int offsetYDips;
    public final boolean allowOffScreen;
    public final CloseButtonLocation closeButtonPosition;
    public final Rect originalAdPosition;
    public final IntPair activityWindowDimensions;
    public final IntPair activityVerticalLimits;

    public ResizeParams(int widthDips, int heightDips, int offsetXDips, int offsetYDips, boolean allowOffScreen, CloseButtonLocation closeButtonPosition, Rect originalAdPosition, IntPair activityWindowDimensions, IntPair activityVerticalLimits) {
        // Only closeButtonPosition is null-checked; the other references are first used by
        // resolvePosition, equals or hashCode.
        closeButtonPosition.getClass();
        this.widthDips = widthDips;
        this.heightDips = heightDips;
        this.offsetXDips = offsetXDips;
        this.offsetYDips = offsetYDips;
        this.allowOffScreen = allowOffScreen;
        this.closeButtonPosition = closeButtonPosition;
        this.originalAdPosition = originalAdPosition;
        this.activityWindowDimensions = activityWindowDimensions;
        this.activityVerticalLimits = activityVerticalLimits;
    }

    // Offset position of the ad, kept inside the window unless off-screen placement is allowed.
    public final Point resolvePosition() {
        Rect adPosition = this.originalAdPosition;
        // Starts from the original top-left corner shifted by the offsets; when allowOffScreen is
        // true, this point is returned unchanged.
        int x = adPosition.left + this.offsetXDips;
        int y = adPosition.top + this.offsetYDips;
        if (!this.allowOffScreen) {
            IntPair limits = this.activityVerticalLimits;
            // activityVerticalLimits gives the allowed top and bottom, and the first element of
            // activityWindowDimensions is read as the window width.
            int minY = ((Number) limits.first).intValue();
            int maxY = ((Number) limits.second).intValue();
            int windowWidth = ((Number) this.activityWindowDimensions.first).intValue();
            // The low edge is checked first, and a point pinned there skips the far-edge test.
            // Example: left 50, offset 20, width 300 and window 320 give x 70, and 70 + 300
            // exceeds 320, so x becomes 20.
            if (x < 0) {
                x = 0;
            } else {
                int width = this.widthDips;
                // An ad wider than the window gets a negative x; for example, width 400 in a 320
                // window gives -80.
                if (x + width > windowWidth) {
                    x = windowWidth - width;
                }
            }
            // Example: top 100, offset -200 and limits 80 to 600 give y -100, so y becomes 80.
            // With offset 300 and height 250, y is 400, and 400 + 250 exceeds 600, so y becomes
            // 350.
            if (y < minY) {
                y = minY;
            } else {
                int height = this.heightDips;
                if (y + height > maxY) {
                    y = maxY - height;
                }
            }
        }
        return new Point(x, y);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResizeParams)) {
            return false;
        }
        ResizeParams resizeParams = (ResizeParams) obj;
        // closeButtonPosition is compared by reference; Rect.equals compares the four coordinates.
        return this.widthDips == resizeParams.widthDips && this.heightDips == resizeParams.heightDips && this.offsetXDips == resizeParams.offsetXDips && this.offsetYDips == resizeParams.offsetYDips && this.allowOffScreen == resizeParams.allowOffScreen && this.closeButtonPosition == resizeParams.closeButtonPosition && this.originalAdPosition.equals(resizeParams.originalAdPosition) && this.activityWindowDimensions.equals(resizeParams.activityWindowDimensions) && this.activityVerticalLimits.equals(resizeParams.activityVerticalLimits);
    }

    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.widthDips) * 31;
        hash = MapFactory.hashInt(this.heightDips, hash);
        hash = MapFactory.hashInt(this.offsetXDips, hash);
        hash = MapFactory.hashInt(this.offsetYDips, hash);
        int allowOffScreenHash = this.allowOffScreen ? 1 : 0;
        hash = (hash + allowOffScreenHash) * 31;
        hash = (this.closeButtonPosition.hashCode() + hash) * 31;
        // originalAdPosition is a mutable Rect, so changing it after hashing changes both hash and
        // equality.
        hash = (this.originalAdPosition.hashCode() + hash) * 31;
        hash = (this.activityWindowDimensions.hashCode() + hash) * 31;
        return this.activityVerticalLimits.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "ResizeParams(widthDips=" + this.widthDips + ", heightDips=" + this.heightDips + ", offsetXDips=" + this.offsetXDips + ", offsetYDips=" + this.offsetYDips
                + ", allowOffScreen=" + this.allowOffScreen + ", closeButtonPosition=" + this.closeButtonPosition + ", originalAdPosition=" + this.originalAdPosition
                + ", activityWindowDimensions=" + this.activityWindowDimensions + ", activityVerticalLimits=" + this.activityVerticalLimits + ")";
    }
}
