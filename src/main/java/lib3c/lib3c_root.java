/*
 * Wraps shell access. runCommand starts sh or su with a single command and returns its output only
 * when the command exits with 0. The file helpers try a plain Java call first, then fall back to a
 * shell command through su, with paths quoted by quote. checkRoot records in rootAvailable and
 * rootChecked whether su answers as uid 0: setup and init run the check once, refresh runs it
 * again. init also keeps the application context for getContext. runCommand blocks until the
 * process ends.
 */
package lib3c;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The root shell: commands run through the device's {@code su}. {@link #rootAvailable} tells whether
 * {@code su} answered as uid 0 at the last {@link #checkRoot()}.
 */
public final class lib3c_root {
    public static boolean rootAvailable = false;
    public static boolean rootChecked = false;

    private lib3c_root() {
    }

    /** Checks root once per process. */
    public static void setup() {
        if (!rootChecked)
            checkRoot();
    }

    /** Checks root again, e.g. after the user granted it. */
    public static void refresh() {
        checkRoot();
    }

    public static boolean checkRoot() {
        String out = runCommand("id", true);
        // Example: su printing "uid=0(root) gid=0(root)" gives true, while a denied su (null) or a
        // shell without root ("uid=10123") gives false. rootChecked is set either way, so setup
        // won't ask again.
        rootAvailable = out != null && out.contains("uid=0");
        rootChecked = true;
        return rootAvailable;
    }

    /** Runs a shell command, through su when useRoot; returns its standard output, or null when it failed. */
    public static String runCommand(String command, boolean useRoot) {
        ProcessBuilder builder = useRoot ? new ProcessBuilder("su", "-c", command) : new ProcessBuilder("sh", "-c", command);
        // stderr is not merged into the output that is returned.
        builder.redirectErrorStream(false);
        try {
            Process process = builder.start();
            // Closing stdin first makes a command that reads input get end-of-file instead of
            // waiting.
            process.getOutputStream().close();
            String out;
            try (InputStream in = process.getInputStream()) {
                out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // stdout is read to the end before waitFor, and any non-zero exit discards it: a
            // command that printed text and then failed still returns null.
            return process.waitFor() == 0 ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** The value as one single-quoted shell word. */
    public static String quote(String value) {
        // Closes the quote, adds an escaped quote and reopens it: it's becomes 'it'\''s', which
        // the shell reads as one word.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /** Writes value to path directly, or through su when useRoot or when the direct write fails. */
    public static boolean writeFile(String value, String path, boolean useRoot) {
        // With useRoot false, a failed direct write falls through to the su write below; with
        // useRoot true the direct attempt is skipped.
        if (!useRoot) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(value.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                Log.d("3c.root", "Direct write failed for " + path + ", trying root");
            }
        }
        // echo appends a newline after value; the result is true only when the su shell exited
        // with 0.
        return runCommand("echo " + quote(value) + " > " + quote(path), true) != null;
    }

    /** Reads path, through su when useRoot or when it can't be read directly; null when it can't be read. */
    public static String readFile(String path, boolean useRoot) {
        if (!useRoot) {
            try {
                // trim drops surrounding whitespace, so a file holding "1200000\n" reads as
                // "1200000".
                return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                Log.d("3c.root", "Direct read failed for " + path + ", trying root");
            }
        }
        String out = runCommand("cat " + quote(path), true);
        return out != null ? out.trim() : null;
    }

    public static boolean chmod(boolean useRoot, boolean recursive, String mode, String path) {
        return runCommand("chmod " + (recursive ? "-R " : "") + mode + " " + quote(path), useRoot) != null;
    }

    public static boolean deleteFile(String path) {
        // The su rm runs only when the direct delete returns false; rm -f exits 0 for a missing
        // file, so with root a path that doesn't exist still gives true.
        return new File(path).delete() || runCommand("rm -f " + quote(path), true) != null;
    }

    /** The command of the root shell, as runCommand starts it. */
    public static String rootPath = "su";

    /** True when path can be written directly, or through su. */
    public static boolean isWritable(String path) {
        // test -w exits 0 only for a writable path, which runCommand turns into a non-null result.
        return new File(path).canWrite() || runCommand("test -w " + quote(path), true) != null;
    }

    /**
     * Null until attach or init has run.
     */
    private static Context context;

    /** Keeps the application context for code that has none at hand (the settings activity and shortcut service set it). */
    public static void attach(Context ctx) {
        // Only the application context is kept, so an Activity passed in is not held beyond its
        // life.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The lines of path (through su when useRoot, where path may be a shell pattern such as
     * "/fstab*"); null when it can't be read.
     */
    public static ArrayList<String> readLines(String path, boolean useRoot) {
        if (!useRoot) {
            try {
                // Unlike readFile, a failed direct read returns null without trying su.
                return new ArrayList<>(Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return null;
            }
        }
        // path goes to cat unquoted so the shell expands patterns; the lines of all matched files
        // come back as one list, with empty lines dropped.
        String out = runCommand("cat " + path, true);
        return out != null ? splitLines(out) : null;
    }

    /** The fields of path's "ls -ld" line (mode first, e.g. "-rw-r--r--"); null when it failed. */
    public static String[] getFileAttributes(String path) {
        // Runs through su only when root was found; splitting on runs of whitespace gives the
        // mode, link count, owner, group and the rest as separate fields.
        String out = runCommand("ls -ld " + quote(path), rootAvailable);
        return out != null ? out.trim().split("\\s+") : null;
    }

    /** True when path exists as su sees it. */
    public static boolean existsAsRoot(String path) {
        return runCommand("test -e " + quote(path), true) != null;
    }

    /**
     * A "file:line" entry for each line of the files that the shell pattern matches (lines holding
     * filter only, when it is not null); null when no file matched or none could be read.
     */
    public static ArrayList<String> readMatchingFiles(String pattern, String filter) {
        // grep -H puts the file name before each line, and an empty filter matches every line. The
        // pattern is unquoted so the shell expands it. Piping into grep '' makes the exit code 1
        // when nothing was printed, so no match gives null.
        String out = runCommand("grep -H " + quote(filter != null ? filter : "") + " " + pattern + " | grep ''", rootAvailable);
        return out != null ? splitLines(out) : null;
    }

    /** The non-empty lines of text. */
    public static ArrayList<String> splitLines(String text) {
        ArrayList<String> lines = new ArrayList<>();
        // Empty lines between others are dropped too, so "a\n\nb\n" gives [a, b].
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The paths in dir, at most depth levels down, whose names end with suffix, found through su; empty when none. */
    public static ArrayList<String> find(int depth, String dir, String suffix) {
        String out = runCommand("find " + quote(dir) + " -maxdepth " + depth + " -name " + quote("*" + suffix), true);
        // Any non-zero exit, including find reporting a subfolder it can't read, discards the
        // whole output and gives an empty list.
        return out != null ? splitLines(out) : new ArrayList<>();
    }

    /** Renames from to to directly, or moves it through su; false when neither worked. */
    public static boolean moveFile(String from, String to) {
        // renameTo fails across file systems or without permission; mv through su is then tried.
        return new File(from).renameTo(new File(to)) || runCommand("mv -f " + quote(from) + " " + quote(to), true) != null;
    }

    /** Copies from to to through su, for files the app cannot read or write itself. */
    public static boolean copy(String from, String to) {
        return runCommand("cp -f " + quote(from) + " " + quote(to), true) != null;
    }

    /** Creates the folder and its parents directly, or through su. */
    public static boolean mkdirs(String path) {
        // mkdirs returns false for a folder that already exists, so that case goes on to mkdir -p
        // through su, which exits 0 for it.
        return new File(path).mkdirs() || runCommand("mkdir -p " + quote(path), true) != null;
    }

    public static boolean chown(boolean useRoot, boolean recursive, String user, String group, String path) {
        // Runs as the app user unless useRoot is set; recursive adds -R, which applies the owner
        // to everything under path.
        return runCommand("chown " + (recursive ? "-R " : "") + user + ":" + group + " " + quote(path), useRoot) != null;
    }

    /** Gives path back the SELinux context the policy sets for its place (restorecon). */
    public static boolean restoreSecurityContext(String path) {
        return runCommand("restorecon " + quote(path), true) != null;
    }

    /**
     * Remounts the file system that holds path read-write, or back read-only, through su: the
     * mount point is the longest one of /proc/mounts that path lies under.
     */
    public static boolean setWritable(String path, boolean writable) {
        // Starts at /, so a path under no longer mount point, or an unreadable /proc/mounts,
        // remounts the root file system.
        String mountPoint = "/";
        try {
            for (String line : Files.readAllLines(new File("/proc/mounts").toPath())) {
                String[] fields = line.split(" ");
                String point = fields.length > 1 ? fields[1] : "/";
                // fields[1] of a mounts line is the mount point. The longest match wins: with
                // /system and /system/vendor mounted, /system/vendor/lib picks /system/vendor. The
                // point + "/" test keeps /sys from matching /system/app.
                if (point.length() > mountPoint.length() && (path.equals(point) || path.startsWith(point + "/"))) {
                    mountPoint = point;
                }
            }
        } catch (IOException e) {
            Log.d("3c.root", "Cannot read the mounts, remounting /");
        }
        return runCommand("mount -o remount," + (writable ? "rw " : "ro ") + quote(mountPoint), true) != null;
    }

    /** Start of a service or receiver: keeps the application context and checks root once. */
    public static void init(Context ctx) {
        // The context is kept before the root check, which may be slow; setup then checks root
        // only if no check has run yet in this process.
        attach(ctx);
        setup();
    }
}
