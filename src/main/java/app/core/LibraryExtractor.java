package app.core;

import java.io.File;
import java.io.IOException;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's native-library extraction role.
public interface LibraryExtractor {
    /** upToDate: the target already holds the library, so nothing is copied. */
    void extractLibrary(LibraryEntry entry, File target, boolean upToDate) throws IOException;
}
