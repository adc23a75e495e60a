package app.core;

/**
 * A file reached only through the root shell. FileUtils.copyFile only tells it apart by type;
 * nothing in the build creates one yet.
 */
public abstract class RootFile implements FileHandle {
}
