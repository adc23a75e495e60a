/*
 * Collects text entries into one ZipOutputStream and buffers each entry fully in memory until its
 * stream is closed, so entries written in parallel never interleave. Queued device paths are read
 * at close and stored under their path without the leading slash. Every entry stream must be
 * closed before close(), since the ended archive takes no more entries. The static helpers write
 * kernel files as "path: value" lines into any stream.
 */
package app.core;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib3c.lib3c_root;

/**
 * A support file: a zip archive of text entries (SettingsHandler.addSupportFiles writes them).
 * Several entries may be open at once; each goes into the archive when its stream is closed. The
 * device files named in pendingPaths are added, under their own path, when the archive is closed.
 */
public final class SupportWriter {
    /**
     * Read only in close(); a path added after close() is never written.
     */
    public final ArrayList<String> pendingPaths = new ArrayList<>();
    private final ZipOutputStream zip;

    public SupportWriter(OutputStream out) {
        zip = new ZipOutputStream(out);
    }

    /** A stream for the entry name ("a/b.txt"). */
    public BufferedOutputStream openFile(String name) {
        // BufferedOutputStream.close flushes its buffer into the byte array before closing it, so
        // the entry gets every byte. A stream that is never closed leaves no entry.
        return new BufferedOutputStream(new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                addEntry(name, toByteArray());
            }
        });
    }

    /** Entry names are relative: a leading '/' is dropped. */
    private synchronized void addEntry(String name, byte[] data) throws IOException {
        // synchronized keeps one entry's put, write and close steps from mixing with another
        // thread's. Example: /proc/version is stored as proc/version. Adding the same name twice
        // throws ZipException.
        zip.putNextEntry(new ZipEntry(name.startsWith("/") ? name.substring(1) : name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Adds the pending files (those that can be read, through su if need be) and ends the archive. */
    public void close() throws IOException {
        for (String path : pendingPaths) {
            // An unreadable path gives null and is skipped without a trace in the archive.
            String content = lib3c_root.readFile(path, false);
            if (content != null)
                addEntry(path, content.getBytes(StandardCharsets.UTF_8));
        }
        // ZipOutputStream.close also closes the wrapped output stream.
        zip.close();
    }

    /**
     * Write errors are logged and swallowed, so a dump carries on past a failing stream.
     */
    public static void writeLine(OutputStream out, String text) {
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("3c.support", "Failed to write support line", e);
        }
    }

    /**
     * Writes "path: content" for each file in the folder at path, in name order, going into its
     * sub-folders (not into links to folders) when recursive; path may also name one file. A file
     * that can't be read shows "-"; a path that doesn't exist writes nothing.
     */
    public static void dumpPath(OutputStream out, String path, boolean recursive) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles is null both for a plain file and for a folder it can't list; either one, if
        // it exists, goes to dumpFile as a single file.
        if (files == null) {
            if (dir.exists())
                dumpFile(out, dir);
            return;
        }
        // Files compare by path name, so the output order is stable from run to run.
        Arrays.sort(files);
        for (File file : files) {
            // Links to folders are skipped only when recursing, which also keeps a link loop from
            // recursing forever.
            if (!file.isDirectory())
                dumpFile(out, file);
            else if (recursive && !Files.isSymbolicLink(file.toPath()))
                dumpPath(out, file.getPath(), true);
        }
    }

    private static void dumpFile(OutputStream out, File file) {
        String content = lib3c_root.readFile(file.getPath(), false);
        // An unreadable file still gets a line, with "-" as its value.
        if (content == null)
            content = "-";
        // Multi-line values start on their own line and use CRLF: "/a" holding "1\n2" gives
        // "/a:\r\n1\r\n2\r\n", while a one-line "5" gives "/a: 5\r\n".
        if (content.contains("\n"))
            writeLine(out, file.getPath() + ":\r\n" + content.replace("\n", "\r\n") + "\r\n");
        else
            writeLine(out, file.getPath() + ": " + content + "\r\n");
    }
}
