package app.core;

/**
 * Easing curve with two tunable parameters that computes a value and its slope from a two-branch
 * rational formula meeting at cut.
 */
public final class SkewedDistribution extends EasingCurve {
    public double skew;
    public double cut;

    // Piecewise rational curve split at cut; skew controls how strongly it bends
    @Override
    public final double value(double d) {
        double cutPoint = this.cut;
        double bend = this.skew;
        // Both branches give cut when d equals cut, and with nonzero skew and cut strictly between
        // 0 and 1 the ends map 0 to 0 and 1 to 1. With cut 0.5 and skew 1 the first branch is 0.5d
        // / 0.5, so the curve is the identity.
        if (d < cutPoint) {
            return cutPoint * d / ((cutPoint - d) * bend + d);
        }
        return (d - 1.0d) * (1.0d - cutPoint) / (1.0d - d - (cutPoint - d) * bend) + 1.0d;
    }

    // Derivative of value(d)
    @Override
    public final double derivative(double d) {
        double cutPoint = this.cut;
        double bend = this.skew;
        if (d < cutPoint) {
            // With cut 0.5 and skew 1 this denominator is 0.5 for every d, giving a slope of 1 ×
            // 0.25 / 0.25 = 1, which matches the identity case.
            double denominator = (cutPoint - d) * bend + d;
            return bend * cutPoint * cutPoint / (denominator * denominator);
        }
        double offset = cutPoint - 1.0d;
        double denominator = (cutPoint - d) * -bend - d + 1.0d;
        return offset * bend * offset / (denominator * denominator);
    }

    public SkewedDistribution(int i) {
        super(i);
    }
}
