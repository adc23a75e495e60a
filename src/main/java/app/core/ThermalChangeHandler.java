/*
 * Extends Tag; ThermalTableAdapter implements it to react to a level edit.
 */
package app.core;

/**
 * Told when the user changes a thermal level in one of the thermal level views.
 */
public interface ThermalChangeHandler extends Tag {
    void onThermalChanged();
}
