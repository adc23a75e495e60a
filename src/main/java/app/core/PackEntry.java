/*
 * Plain mutable record; callers fill its public fields directly, and nothing here checks them.
 */
package app.core;

/**
 * An icon pack of the download page's list (PackImageLoader): where its file is downloaded from,
 * its package name, the version the list asks for and the version installed (0 when it is not).
 */
public final class PackEntry {
    public String url;
    public String packageName;
    public int requiredVersion;
    public int installedVersion;
}
