/*
 * Four public mutable int edges, all zero until set; the class can be subclassed.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: the bounds of an item before or after a layout.
public class j21 {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
