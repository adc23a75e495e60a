/*
 * An enum with the single constant DEFAULT, so every value in use is DEFAULT.
 */
package app.core;

// Minimal stand-in for a renamed library internal (an event priority) used only by
// CpuFreqController's billing role and EventRecord.
public enum NetworkTracer {
    DEFAULT
}
