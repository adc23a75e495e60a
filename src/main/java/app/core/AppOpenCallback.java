package app.core;

/**
 * The callback a zip job described by a StorageMounts (its url and headers roles) reports to when
 * it ends.
 */
public interface AppOpenCallback {
}
