/*
 * Describes one archive item by name and, once a ValueHolder wrapping a TarHeader is put in entry,
 * reads time, size and directory status from that header. Without entry, time and size are 0 and
 * directory status comes only from a trailing slash in the name.
 */
package app.core;

import java.util.Date;

public final class ArchiveEntry
implements ArchiveItem, Comparable {
    public ValueHolder entry;
    public String name;

    public ArchiveEntry(String string) {
        this.name = string;
    }

    public ArchiveEntry() {
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getTime() {
        if (this.entry != null) {
            // the header stores seconds
            long l = ((TarHeader)this.entry.value).modTime;
            this.entry.getClass();
            // Seconds become milliseconds, so a modTime of 1700 gives 1700000.
            return new Date(l * 1000L).getTime();
        }
        return 0L;
    }

    @Override
    public final long getSize() {
        if (this.entry != null) {
            return ((TarHeader)this.entry.value).size;
        }
        return 0L;
    }

    @Override
    public final boolean isDirectory() {
        if (this.entry != null) {
            TarHeader header = (TarHeader)this.entry.value;
            // type flag '5' marks a directory entry
            return header != null && (header.typeFlag == 53 || header.name.toString().endsWith("/"));
        }
        if (this.name != null) {
            return this.name.endsWith("/");
        }
        return false;
    }

    @Override
    public final int compareTo(Object object) {
        // A null argument sorts after this entry because -1 is returned; otherwise both entries
        // must have entry set, since sortKey is called on each.
        ArchiveEntry archiveEntry = (ArchiveEntry)object;
        if (archiveEntry == null) {
            return -1;
        }
        return this.entry.sortKey().compareTo(archiveEntry.entry.sortKey());
    }
}
