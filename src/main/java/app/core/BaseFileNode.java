/*
 * A FileHandle over one java.io.File: names, sizes, streams and tests go straight to the File,
 * with IOExceptions turned into null or a fallback path. Parents, link targets and folder entries
 * come back through FileFactory.getFile. lib3c_root supplies quoted shell paths and, when asked, a
 * root mkdirs. Nodes sort by name ignoring case, and lightTheme only carries a flag for the list
 * that shows them.
 */
package app.core;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

import lib3c.lib3c_root;

/**
 * A file on the local file system, backed by a java.io.File.
 */
public class BaseFileNode implements FileHandle, Comparable<BaseFileNode> {
    public File file;

    public BaseFileNode(String path) {
        file = new File(path);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public long length() {
        return file.length();
    }

    // From the file extension, application/octet-stream when unknown
    @Override
    public String getMimeType() {
        String name = getName();
        // The last dot picks the extension: archive.tar.GZ gives gz. The extension is lowered with
        // Locale.US, so the lookup does not depend on the device locale. A name without a dot
        // gives application/octet-stream.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    /** The file's content, or null when it cannot be read. */
    @Override
    public InputStream getInputStream() {
        try {
            // A missing or unreadable file gives null, so callers must check the result.
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getCanonicalPath() {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the plain path, so isSameAs may then compare paths that are not
            // canonical.
            return file.getPath();
        }
    }

    @Override
    public String getTargetPath() {
        if (!isLink()) {
            return getAbsolutePath();
        }
        try {
            // The link's stored target may be relative. resolveSibling resolves it against the
            // link's folder and normalize drops the dots, so /sdcard/a/link pointing to ../b gives
            // /sdcard/b; an absolute target stays as it is. Only one link is followed, so a link
            // to a link gives the middle link.
            return file.getAbsoluteFile().toPath().resolveSibling(Files.readSymbolicLink(file.toPath())).normalize().toString();
        } catch (IOException e) {
            return getAbsolutePath();
        }
    }

    @Override
    public FileHandle getLinkTarget() {
        return FileFactory.getFile(getTargetPath());
    }

    @Override
    public BaseFileNode getParentFile() {
        String parent = file.getParent();
        // null for a root, or for a relative path of one name, since File.getParent gives null for
        // both.
        return parent != null ? FileFactory.getFile(parent) : null;
    }

    @Override
    public String getShellPath() {
        return lib3c_root.quote(file.getPath());
    }

    @Override
    public boolean isReadable() {
        return file.canRead();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean isValid() {
        return file != null;
    }

    // A local file: root shell commands reach it by its path
    @Override
    public boolean isRooted() {
        return true;
    }

    @Override
    public boolean isSameAs(FileHandle other) {
        // Both sides are compared as canonical paths, so two routes to the same file through links
        // match.
        return getCanonicalPath().equals(other.getCanonicalPath());
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    public boolean mkdirs() {
        return mkdirs(false);
    }

    @Override
    public boolean mkdirs(boolean withRoot) {
        // Short-circuits: an existing folder returns true at once. The root shell is tried only
        // when the plain mkdirs fails and withRoot is set.
        return file.isDirectory() || file.mkdirs() || withRoot && lib3c_root.mkdirs(getPath());
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isLink() {
        return Files.isSymbolicLink(file.toPath());
    }

    /** The folder's entries, or null when this is no readable folder. */
    public BaseFileNode[] listFiles() {
        String[] names = file.list();
        // null when the path is no folder or cannot be read; an empty folder gives an empty array.
        if (names == null) {
            return null;
        }
        BaseFileNode[] children = new BaseFileNode[names.length];
        for (int i = 0; i < names.length; i++) {
            children[i] = FileFactory.getFile(new File(file, names[i]).getPath());
        }
        return children;
    }

    /** Whether the entry is shown in the light theme (a file list's text and icons). */
    public boolean lightTheme;

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    /** Entries sort by name, ignoring case. */
    @Override
    public int compareTo(BaseFileNode other) {
        // Case-insensitive, so names that differ only in case compare equal.
        return getName().compareToIgnoreCase(other.getName());
    }
}
