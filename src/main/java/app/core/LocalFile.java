/*
 * Implements a file node over java.io.File that turns to root shell commands and to RootFile when
 * plain Java access is refused. Paths, size and type are cached in inherited fields (absolutePath,
 * canonicalPath, size, type), and renameTo resets them. Methods first try the direct File call,
 * then lib3c_root when root or a shell is available, then a RootFile built from this node or its
 * parent. listFiles parses ls-style shell lines into child LocalFile nodes that carry their link
 * target as canonical path, plus a type code.
 */
package app.core;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib3c.lib3c_root;

public final class LocalFile extends BaseFileNode {
    /**
     * Null only after the no-argument constructor; most methods then return null, false or an
     * empty array.
     */
    public File file;

    public LocalFile(String _path) {
        file = new File(_path);
    }

    // Lists the folder content by parsing ls-style output, falling back to RootFile
    @Override
    public final FileHandle[] listFiles() {
    String currentPath;
    int i;

    if (file != null) {
        // Output
        ArrayList<FileHandle> result = new ArrayList<>();
        currentPath = getAbsolutePath();
        // Is as root forced?
        ArrayList<String> output = lib3c_root.listDirectory(currentPath, lib3c_root.hasRoot || lib3c_root.hasShell);
        // The listing runs through root or the shell whenever either is available; a null result
        // hands the whole listing to RootFile.
        if (output == null) {
            return new RootFile(this).listFiles();
        }
        // Failed?
        if (output.size() >= 1) {
            // Get first non-empty line
            for (i = 0; output.get(i).isEmpty() && output.size() > i + 1; i++) {
            // loop
            }
            // Failed, Permission denied, No such file or directory
            if (output.get(i).contains("Failed")) {
                // The first non-empty line, or the last line if all are empty, is checked:
                // "Failed" and a missing path give null.
                return null;
            } else if (output.get(i).contains("Permission denied")) {
                // The root directory is not retried through RootFile.
                if (!getPath().equals("/")) {
                    RootFile root = new RootFile(this);
                    if (root.isValid()) {
                        return root.listFiles();
                    }
                }
                return null;
            } else if (output.get(i).contains("No such file or directory")) {
                return null;
            }
        }
        // Parse all
        int n = output.size();
        for (i = 0; i < n; i++) {
            // Line to parse
            String buffer = output.get(i);
            // Empty?
            if (buffer == null || buffer.isEmpty()) continue;
            // Symlink?
            char type = buffer.charAt(0);
            String link = null;
            if (type == 'l') {
                // For a link, the text after " -> " is the target, and the line is cut before it
                // so the column parsing below sees only the link's own entry.
                int index = buffer.indexOf(" ->");
                if (index != -1) {
                    link = buffer.substring(index + 4);
                    buffer = buffer.substring(0, index);
                    if (link.length() > 2) link = ConstantMapper.dropSuffix(1, link, 1); // Remove quotes
                }
            }
            String[] items = buffer.split(" +");
            // Good format?
            if (items.length > 5) {
                // Reached only for lines with more than five space-separated fields; others, such
                // as totals or error text, are skipped.
                String name = null;
                // Name with quotes ?
                int start = buffer.indexOf('"');
                // A quote opened but not closed on this line means the name holds a newline; the
                // next output line is appended and consumed by advancing i.
                if (start != -1) {
                    int end = buffer.indexOf('"', start + 1);
                    if (end != -1) {
                        name = AppUtils.unescape(buffer.substring(start + 1, end));
                    } else if (i < n - 1) {
                        // Try in next lines
                        buffer += "\n" + output.get(++i);
                        end = buffer.indexOf('"', start + 1);
                        if (end != -1) {
                            name = AppUtils.unescape(buffer.substring(start + 1, end));
                        }
                    }
                }
                // No quotes, name starts at a fixed column
                if (name == null) {
                    // Unquoted names are read from a fixed column: index 45 when index 44 is a
                    // space, otherwise index 44.
                    if (buffer.length() < 45) continue; // Ignore, merged columns !
                    if (buffer.charAt(44) == ' ') name = buffer.substring(45);
                    else name = buffer.substring(44);
                }
                // Create file
                LocalFile entry = new LocalFile(currentPath + "/" + name);
                if (link != null) {
                    // A relative link target is resolved against the listed folder; a plain entry
                    // gets its own path as canonical path, so no later lookup is needed.
                    if (link.startsWith("/")) entry.canonicalPath = link;
                    else entry.canonicalPath = currentPath + "/" + link;
                } else {
                    entry.canonicalPath = entry.getPath();
                }
                if (entry.getName().equals("..") || entry.getName().equals(".")) {
                    continue;
                }
                // Check type
                if (type == 'd') {
                    entry.type = 2; // Folder
                } else if (type == 'l') {
                    // Check link type, with no target file/permissions issue
                    if ((entry.exists() || entry.length() != 0) && !entry.isDirectory() && (link == null || !(new LocalFile(link)).isDirectory())) {
                        entry.type = 3; // File
                    } else {
                        entry.type = 2; // Folder
                    }
                } else if (type == 'c') {
                    entry.type = 5; // Special device node or serial socket
                } else if (type == 'b') {
                    entry.type = 4; // Special block device node
                } else if (type == 'p') {
                    entry.type = 6; // Special pipe
                } else if (type == 's') {
                    entry.type = 7; // Special socket
                } else {
                    // Don't parse the size of special files with ls
                    entry.type = 3;
                    // Only regular files and unlisted type letters get a size, read from the fifth
                    // field with -1 passed as the fallback value.
                    entry.size = AppUtils.parseLong(items[4], -1L);
                }
                // Result unused
                AppUtils.parseLong(items[5], -1L);
                // Add to list
                result.add(entry);
            }
        }
        // Return result
        return result.toArray(new FileHandle[0]);
    } else {
        return new FileHandle[0];
    }
    }

    @Override
    public final String getPath() {
        return file != null ? file.getPath() : null;
    }

@Override
    public final File getFile() {
        return file;
    }

    @Override
    public final boolean exists() {
        if (file != null) {
            if (file.exists()) return true;
            // A File that reports missing may be hidden by permissions, so the root helper is
            // asked before answering false.
            return lib3c_root.exists(getPath());
        }
        return false;
    }

    @Override
    public final boolean isValid() {
        return file != null;
    }

    @Override
    public final FileHandle getParentFile() {
        if (file != null) {
            String parent = file.getParent();
            if (parent != null) {
                LocalFile ret = new LocalFile(parent);
                // The parent's canonical path comes from this node's canonical path, so a node
                // reached through a link keeps pointing into the link target's folder.
                if (this.canonicalPath != null) {
                    File canonical = new File(this.canonicalPath);
                    ret.canonicalPath = canonical.getParent();
                }
                return ret;
            }
        }
        return null;
    }

    @Override
    public final String getAbsolutePath() {
        // Cached
        if (file != null && absolutePath == null) {
            // Computed once and cached; cacheAbsolutePath refreshes it unconditionally.
            absolutePath = file.getAbsolutePath();
        }
        return absolutePath;
    }

    /**
     * If possible, return the URI of the file, else null
     *
     * @return URI, null if not accessible
     */
    @Override
    public final Uri getUri() {
        return file != null ? DocumentFiles.toUri(lib3c_root.getContext(), file) : null;
    }

    /**
     * Force absolute path to exist without trying to get the canonical path return
     *
     * @return absolute path String
     */
    @Override
    public final String cacheAbsolutePath() {
        if (file != null) {
            absolutePath = file.getAbsolutePath();
            return absolutePath;
        }
        return null;
    }

    /**
     * Return canonical path for a file - can be different from absolute path
     *
     * @return canonical path
     */
    @Override
    public final String getCanonicalPath() {
        if (file != null && canonicalPath == null) {
            // Goes straight to root for entries that exist and have a timestamp but cannot be
            // read, when root or a shell is available.
            boolean tryRoot = file.exists() && !file.canRead() && file.lastModified() != 0L && (lib3c_root.hasRoot || lib3c_root.hasShell);
            // As user
            if (!tryRoot) {
                try {
                    canonicalPath = lib3c_root.getCanonicalPath(file.getPath(), false);
                    // Null result
                    tryRoot = canonicalPath == null && (lib3c_root.hasRoot || lib3c_root.hasShell);
                    // A null user result is retried as root when possible; otherwise the plain
                    // path is used.
                    if (canonicalPath == null && !tryRoot) {
                        canonicalPath = file.getPath();
                    }
                } catch (Exception e) {
                    Log.e("3c.lib", "Failed to get canonical path of " + file.getPath(), e);
                    canonicalPath = file.getPath();
                    tryRoot = lib3c_root.hasRoot || lib3c_root.hasShell;
                }
            }
            // As root
            if (tryRoot) {
                try {
                    // Cleared first so that a throwing root call leaves null and the fallback
                    // below applies.
                    canonicalPath = null;
                    canonicalPath = lib3c_root.getCanonicalPath(file.getPath(), true);
                } catch (Throwable thr) {
                    // Ignore
                }
            }
            if (canonicalPath == null) {
                // The result is non-null and cached whenever file is set.
                canonicalPath = file.getPath();
            }
        }
        return canonicalPath;
    }

    @Override
    public final FileHandle getCanonicalFile() {
        String path = getCanonicalPath();
        BaseFileNode node = FileFactory.create(path);
        // Seeds the new node with the path so it does not resolve it again.
        node.canonicalPath = path;
        return node;
    }

    @Override
    public final boolean renameTo(FileHandle next) {
        // Refuses non-local targets and targets that already exist, so a rename never overwrites.
        if (file == null || !(next instanceof LocalFile) || ((LocalFile) next).file == null || next.exists())
            return false;
        boolean ret = file.renameTo(((LocalFile) next).file);
        if (!ret) {
            // With root
            if (lib3c_root.hasRoot || lib3c_root.hasShell) {
                lib3c_root.move(getPath(), next.getPath());
                // The shell move's own result is not used; success is judged by the source being
                // gone and the target being present.
                ret = !exists() && next.exists();
            }
            // With RootFile
            if (!ret) {
                RootFile f = new RootFile(this);
                // Check if it worked
                ret = f.renameTo(next) && !exists() && next.exists();
            }
        }
        if (ret) {
            // This node now stands for the new path, so cached absolute path, canonical path and
            // size are cleared for recomputation (size -1 means unknown).
            file = ((LocalFile) next).file;
            absolutePath = null;
            canonicalPath = null;
            size = -1;
        }
        return ret;
    }

    @Override
    public final boolean mkdirs(boolean orphean) {
        if (file != null) {
            if (file.exists() || file.mkdirs()) {
                return true;
            }
            // With orphean set, a single root mkdirs is tried before ancestors are created one
            // level at a time.
            if (orphean) {
            	// Create with root
            	lib3c_root.mkdirs(getPath());
            	if (exists()) {
            		return true;
            	}
            }
            FileHandle parent = getParentFile();
            if (parent != null) {
                LocalFile localParent = (LocalFile) parent;
                // Recurses upward only when the parent is missing, then creates this one level
                // once the parent exists.
                if (!localParent.exists() && localParent.mkdirs(orphean) && file.mkdir()) {
                    return true;
                }
            }
            // Try mkdir as a root file
            RootFile parentR = new RootFile((LocalFile) parent);
            String name = getName();
            DirListing listing = parentR.listing;
            // Last resort through the parent's directory listing: succeeds if a child with this
            // name already exists or createDirectory returns non-null, and fails if the listing is
            // unavailable.
            if (listing == null || DocumentFiles.findChild(listing, name) == null && parentR.listing.createDirectory(name) == null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final InputStream openInputStream() {
        if (file != null) {
            // Try as local file
            try {
                if (file.canRead()) {
                    return new FileInputStream(file);
                }
            } catch (Exception e) {
                // Ignore
            }
            // Try with RootFile unless in a protected folder
            String path = getPath();
            if (!path.startsWith("/data/") && !path.startsWith("/system/") && !path.startsWith("/vendor/") && !path.startsWith("content://")) {
                RootFile rootFile = new RootFile(this);
                InputStream rootStream = rootFile.openInputStream();
                if (rootStream != null) {
                    return rootStream;
                }
            }
        }
        // Try with root without limitation but as raw data
        byte[] raw = null;
        if (lib3c_root.hasRoot || lib3c_root.hasShell) {
            // Each output line of read_binary is decoded into bytes by Decoder and the chunks are
            // joined in order, e.g. lines decoding to 3 and 5 bytes give an 8-byte buffer with the
            // second chunk at offset 3.
            ArrayList<String> output = lib3c_root.runCommand("read_binary " + getPath());
            if (output != null && output.size() != 0) {
                List<byte[]> arrays = new ArrayList<>();
                for (String line : output) {
                    byte[] buffer = Decoder.decode(line);
                    arrays.add(buffer);
                }
                int totalSize = 0;
                for (byte[] array : arrays) {
                    totalSize += array.length;
                }
                // create a buffer of that size and copy the byte arrays to it
                raw = new byte[totalSize];
                int destPos = 0;
                for (byte[] array : arrays) {
                    System.arraycopy(array, 0, raw, destPos, array.length);
                    destPos += array.length;
                }
            }
        }

        // Null when no route produced data, including when neither root nor a shell is available.
        return raw != null ? new ByteArrayInputStream(raw) : null;
    }

    @Override
    public final OutputStream openOutputStream() {
        if (file != null) {
            try {
                // Opening with append false truncates any existing content.
                return new FileOutputStream(file, false);
            } catch (Exception e) {
                // Ignore
            }
            RootFile rootFile = new RootFile((LocalFile) getParentFile());
            RootFile rootFile2 = null;
            String desiredName = getName();
            DirListing entry = rootFile.listing;
            if (entry != null) {
                // An existing child with the same name is preferred, so its content is overwritten
                // instead of a new entry being made.
                for (DirListing child : entry.listFiles()) {
                    if (desiredName.equals(child.getName())) {
                        rootFile2 = new RootFile(child);
                        break;
                    }
                }
            }
            if (rootFile2 != null && rootFile2.isValid()) {
                return rootFile2.openOutputStream();
            } else if (rootFile.isValid()) {
                rootFile2 = rootFile.findEntry(getName(), getMimeType());
                if (rootFile2 != null) {
                    // When findEntry returns an entry with a different name, file is repointed to
                    // that name so later calls on this node reach the file actually written.
                    if (!rootFile2.getName().equals(getName())) {
                        String path = getPath();
                        String name = getName();
                        String newName = rootFile2.getName();
                        file = new File(path.substring(0, path.length() - name.length()) + newName);
                    }
                    return rootFile2.openOutputStream();
                }
                return null;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public final String getName() {
        return file != null ? file.getName() : null;
    }

    @Override
    public final long length() {
        // size caches the length, with -1 meaning not yet read; a zero length on an unreadable
        // file may come from permissions, so root file info is consulted.
        if (file != null && size == -1) {
            size = file.length();
            // 0 length and not readable, try with root output
            if (size == 0 && !file.canRead()) {
                String entry = lib3c_root.getFileInfo(file.getPath());
                if (entry != null) {
                    // Look for file permissions and size
                    String[] items = entry.split(" +");
                    try {
                        // Takes the fifth field of the ls-style info line as the size; a parse
                        // failure is logged and leaves size at 0.
                        size = Long.parseLong(items[4]);
                    } catch (Exception e) {
                        Log.w("3c.lib", "Failed to get size of " + file.getPath() + " : " + entry, e);
                    }
                }
            }
        }
        return size;
    }

    @Override
    public final boolean isRooted() {
        return true;
    }

    @Override
    public final boolean delete() {
        if (file != null) {
            boolean ret = file.delete();
            // The root delete result yields to a direct existence check: if the file is gone, the
            // call succeeds.
            if (!ret && (lib3c_root.hasRoot || lib3c_root.hasShell)) {
                ret = lib3c_root.delete(getPath());
                if (!file.exists()) {
                    return true;
                }
            }
            if (!ret) {
                // RootFile is the final attempt whenever the earlier steps did not report success.
                RootFile rootFile = new RootFile(this);
                ret = rootFile.delete();
            }
            return ret;
        }
        return false;
    }

    @Override
    public final void getType() {
        if (file != null) {
            // Stores the shell-reported type in the inherited type field instead of returning it.
            type = lib3c_root.getFileType(file.getPath());
        }
    }

    /**
     * Leaves file null, so the node is invalid until file is assigned.
     */
    public LocalFile() {}

}
