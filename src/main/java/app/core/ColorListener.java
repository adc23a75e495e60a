/*
 * Single-method callback that receives the chosen colour as an int.
 */
package app.core;

/**
 * Told the colour the user picked.
 */
public interface ColorListener {
    void onColorSelected(int color);
}
