/*
 * Immutable int range, printed as "first..last", with " step n" added only when the step is not 1.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' radix check: a range of
// ints from first to last by step, as its message prints it ("2..36").
public final class NumberRange {
    public final int first;
    public final int last;
    public final int step;

    public NumberRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public String toString() {
        // (2, 36, 1) prints "2..36", and (0, 10, 2) prints "0..10 step 2".
        return first + ".." + last + (step != 1 ? " step " + step : "");
    }
}
