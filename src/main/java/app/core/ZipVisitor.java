package app.core;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's native-library extraction role.
public interface ZipVisitor {
    /** entryNames holds the archive's LibraryEntry items. */
    void visit(ZipFile zipFile, HashSet entryNames) throws IOException;
}
