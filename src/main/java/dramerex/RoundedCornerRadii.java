/*
 * Immutable value holding four corner radii, with equality, hashing and text form over all four.
 */
package dramerex;

import app.core.MapFactory;

public final class RoundedCornerRadii {
    public final int bottomLeftRadius;
    public final int bottomRightRadius;
    public final int topLeftRadius;
    public final int topRightRadius;

    /**
     * Arguments run clockwise from the top left, which is not the order the fields are declared
     * in. Callers must pass top left, top right, bottom right, bottom left.
     */
    public RoundedCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundedCornerRadii)) {
            return false;
        }
        RoundedCornerRadii other = (RoundedCornerRadii) obj;
        if (this.topLeftRadius != other.topLeftRadius) {
            return false;
        }
        if (this.topRightRadius != other.topRightRadius) {
            return false;
        }
        if (this.bottomRightRadius != other.bottomRightRadius) {
            return false;
        }
        return this.bottomLeftRadius == other.bottomLeftRadius;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a topLeft of 2 enters as 62 before
        // topRight is mixed in. bottomRight is mixed next, and bottomLeft is added last.
        int hash = MapFactory.mix(this.topRightRadius, Integer.hashCode(this.topLeftRadius) * 31);
        return Integer.hashCode(this.bottomLeftRadius) + MapFactory.mix(this.bottomRightRadius, hash);
    }

    /**
     * For radii 1, 2, 3, 4 this gives RoundedCornerRadii(topLeft=1, topRight=2, bottomRight=3,
     * bottomLeft=4).
     */
    public final String toString() {
        int topLeft = this.topLeftRadius;
        int topRight = this.topRightRadius;
        int bottomRight = this.bottomRightRadius;
        int bottomLeft = this.bottomLeftRadius;
        StringBuilder builder = new StringBuilder("RoundedCornerRadii(topLeft=");
        builder.append(topLeft);
        builder.append(", topRight=");
        builder.append(topRight);
        builder.append(", bottomRight=");
        builder.append(bottomRight);
        builder.append(", bottomLeft=");
        builder.append(bottomLeft);
        builder.append(")");
        return builder.toString();
    }
}
