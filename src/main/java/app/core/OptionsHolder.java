/*
 * Holder whose constructor accepts an options source and keeps nothing.
 */
package app.core;

public final class OptionsHolder {
    public OptionsHolder(OptionsSource source) {}
}
