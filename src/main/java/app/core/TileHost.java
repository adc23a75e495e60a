package app.core;

/**
 * What a tile item is shown in; the tile is built with it.
 */
public interface TileHost extends ItemOwner {
}
