/*
 * Mutable holder for an int value and three flags, which are false until set.
 */
package app.core;

public final class Measurement {
    public int value;
    public boolean widthDone;
    public boolean heightDone;
    public boolean needsMeasure;
}
