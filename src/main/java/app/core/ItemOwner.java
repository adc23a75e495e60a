package app.core;

/**
 * What a widget item is shown in; the item is built with it.
 */
public interface ItemOwner {
}
