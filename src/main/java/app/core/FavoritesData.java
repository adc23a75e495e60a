/*
 * Plain holder of two parallel arrays that callers fill and read directly; nothing here checks
 * that their lengths match.
 */
package app.core;

/**
 * The explorer's favourite folders as MultiTask kind 6 reads them from ExplorerDatabase: entry i of
 * names is the name of the folder at paths[i].
 */
public final class FavoritesData {
    public String[] names;
    public String[] paths;
}
