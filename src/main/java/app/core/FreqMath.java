package app.core;

/**
 * Arithmetic on the kernel's frequency and temperature readings.
 */
public final class FreqMath {
    private FreqMath() {
    }

    /** A temperature read in degrees, tenths or thousandths of a degree, in tenths of a degree: 41, 410 and 41000 all give 410. */
    public static int normalizeTemperature(int value) {
        while (value > 2000) {
            value /= 10;
        }
        if (value < 200) {
            value *= 10;
        }
        return value;
    }
}
