/*
 * One method returning a new bundle object, its type left as Object.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role.
public interface ExtensibleBase {
    Object createBundle();
}
