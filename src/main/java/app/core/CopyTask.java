/*
 * Moves a list of entries that share one parent directory into a destination directory as a
 * background task, then reports the outcome with a toast. doInBackground first tries to rename
 * each entry into place. On the first failed rename it expands the remaining directories and
 * copies file by file, blocking on a user decision when a destination file already exists, and
 * deletes each source only after its copy checks out. When the destination needs root, its mode is
 * opened to 777 for the move and restored afterwards if the saved mode could be read. The fields
 * success, pathError and failedFiles carry the outcome from doInBackground to showResult, which
 * onPostExecute calls before finishTask.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lib3c.lib3c_root;
import lib3c.ui.progress.lib3c_ui_progress;

public final class CopyTask extends BaseTask {
    public final ArrayList<FileEntry> sources;
    public final DirectoryEntry destination;
    /**
     * Absolute path of the first source's parent, set in doInBackground and used as the common
     * prefix of all sources.
     */
    public String sourcePath;
    public String destPath;
    /**
     * Starts true, so an empty source list ends the task reported as a success.
     */
    public boolean success = true;
    /**
     * Set only when source and destination resolve to the same directory, so showResult can give
     * the path error message.
     */
    public boolean pathError = false;
    /**
     * Sources whose copy did not verify; its size feeds the "failed on" message.
     */
    public final ArrayList<FileEntry> failedFiles = new ArrayList<>();

    public CopyTask(Object context, String text, ArrayList<FileEntry> sources, DirectoryEntry destination) {
        super(R.drawable.share, context, text);
        this.sources = sources;
        this.destination = destination;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(Object result) {
        showResult();
        super.finishTask();
    }

    @Override
    public final void doInBackground() {
        // Nothing to do; success keeps its initial true value.
        if (sources.isEmpty()) {
            return;
        }

        FileEntry source = sources.get(0);
        sourcePath = source.getParent().getAbsolutePath();
        FileEntry dest = destination;
        destPath = dest.getAbsolutePath();
        String sourcePathRaw = sourcePath;
        String destPathRaw = destPath;

        Context host = appHost;

        // A matching document listing replaces the plain path with its document path; with no
        // listing, or a null path string, the plain path is kept.
        DocumentListing sourceListing = DocumentFiles.findListing(host, sourcePathRaw);
        if (sourceListing != null) {
            sourcePathRaw = sourceListing.getPath().toString();
        }
        if (sourcePathRaw == null) {
            sourcePathRaw = sourcePath;
        }
        DocumentListing destListing = DocumentFiles.findListing(host, destPathRaw);
        if (destListing != null) {
            destPathRaw = destListing.getPath().toString();
        }
        if (destPathRaw == null) {
            destPathRaw = destPath;
        }

        String sourceDecoded;
        try {
            sourceDecoded = URLDecoder.decode(sourcePathRaw, StandardCharsets.UTF_8.name());
        } catch(UnsupportedEncodingException e) {
            // can't happen
            sourceDecoded = sourcePathRaw;
        }

        String destDecoded;
        try {
            destDecoded = URLDecoder.decode(destPathRaw, StandardCharsets.UTF_8.name());
        } catch(UnsupportedEncodingException e) {
            // can't happen
            destDecoded = destPathRaw;
        }

        // Both raw and URL-decoded forms are compared, so "/a%20b" and "/a b" count as the same
        // place and the move is refused.
        if (sourcePath.equals(destPath) || sourceDecoded.equals(destDecoded)) {
            success = false;
            pathError = true;
            return;
        }

        Context context = callerContext.getApplicationContext();
        boolean allSuccess = true;
        ArrayList<FileEntry> copiedFiles = new ArrayList<>();
        ArrayList<FileEntry> cleanup = new ArrayList<>();
        HashMap cache = DocumentFiles.cache;

        // A single 1 MiB buffer is reused for every file copy below.
        byte[] buffer = new byte[1024 * 1024];

        if (!sources.isEmpty()) {
            String sourcePathString = sources.get(0).getParent().getPath();
            final int sourcePathLen = sourcePathString.length();

            String destPathString = dest.getAbsolutePath();
            if (!sourcePathString.equals(destPathString)) {
                // Root is needed for a destination that requires it unless it is already a
                // RootFile; its mode is then opened to 777 so plain writes succeed.
                boolean moveAsRoot = dest.needsRoot() && !(dest instanceof RootFile);
                String[] destOwner = null;
                if (moveAsRoot) {
                    FileEntry dParent = FileFactory.fromPath(destPathString);
                    if (dParent.needsRoot()) {
                        destOwner = lib3c_root.getPermissions(dParent.getPath());
                        // Fewer than three fields falls back to three nulls, which makes the
                        // restore step after cleanup skip itself.
                        if (destOwner == null || destOwner.length <= 2) {
                            destOwner = new String[]{null, null, null};
                        }
                    }
                    lib3c_root.chmod(lib3c_root.useRoot, false, "777", destPathString);
                }

                int total = sources.size();
                boolean rsync = false;
                ArrayList<FileEntry> renamed = new ArrayList<>();
                // The loop stops at the first failed rename; entries renamed before it are
                // recorded so they are not copied again.
                for (int i = 0; i < total && !rsync; ++i) {
                    if (task.isCancelled()) {
                        success = false;
                        return;
                    }
                    FileEntry f = sources.get(i);
                    progressType = 3;
                    publishProgress((int) (f.length() / 1024), f.getDisplayName(), 0);
                    publishItemProgress(total, i);
                    String fPath = f.getPath();
                    if (fPath.startsWith(sourcePathString)) {
                        // Keeps the path below the source parent: with source parent "/a" and
                        // entry "/a/x", "/x" is joined onto the destination.
                        rsync = !f.renameTo(FreqMath.joinRelativePath(destPathString, fPath.substring(sourcePathLen)));
                        if (!rsync) {
                            renamed.add(f);
                        }
                    }
                }

                if (rsync) {
                    // entries already renamed into the destination are done
                    sources.removeAll(renamed);
                    // renaming failed: expand the directories and copy file by file
                    for (int i = 0; i < sources.size(); ++i) {
                        DirectoryEntry f = (DirectoryEntry) sources.get(i);
                        if (f.isDirectory()) {
                            FileEntry[] children = f.listChildren();
                            if (children != null) {
                                // Children are appended while the loop re-reads size() each pass,
                                // so nested directories are expanded too and every directory sits
                                // ahead of its own children.
                                Collections.addAll(sources, children);
                            }
                        }
                    }
                    total = sources.size();
                    // total is fixed here, after expansion, for item progress.
                    for (int i = 0; i < total; ++i) {
                        if (task.isCancelled()) {
                            success = false;
                            return;
                        }
                        FileEntry f = sources.get(i);
                        // Files over 1 MiB report their size in KiB (progress type 3); a 3 MiB
                        // file reports 3072. Smaller files report bytes (type 2).
                        if (f.length() > 1024 * 1024) {
                            progressType = 3;
                            publishProgress((int) (f.length() / 1024), f.getDisplayName(), 0);
                        } else {
                            progressType = 2;
                            publishProgress((int) (f.length()), f.getDisplayName(), 0);
                        }
                        publishItemProgress(total, i);
                        String fPath = f.getPath();
                        if (fPath.startsWith(sourcePathString)) {
                            DirectoryEntry target = FileFactory.fromPath(FreqMath.appendPath(destPathString, fPath.substring(sourcePathLen)));
                            FileEntry d = target;

                            // check if a directory of the path needs to be created
                            FileEntry p = d.getParent();
                            // A missing, writable parent is created and opened to 777 as root; if
                            // either step fails, a mkdir and chmod shell script is run instead.
                            if (!p.exists() && !((DirectoryEntry) p).isReadOnly()) {
                                if (!lib3c_root.makeDirs(p.getPath()) || !lib3c_root.chmod(true, false, "777", p.getPath())) {
                                    String p_quoted = ArrayUtils.quote(p.getPath());
                                    MpConfigurator fs = new MpConfigurator("mkdir " + p_quoted + "\nchmod 777 " + p_quoted + "\n");
                                    fs.execute();
                                }
                            }

                            if (!target.isDirectory() && d.exists()) {
                                if (FileUtils.verboseLogging) {
                                    // With this flag set, an existing destination file is skipped
                                    // without asking.
                                    continue;
                                }
                                if (!FileUtils.overwriteAll) {
                                    decisionMade = false;
                                    if (showProgress) {
                                        // give the progress display a moment to appear before asking
                                        for (int j = 10; lib3c_ui_progress.instances.isEmpty() && j-- > 0; ) {
                                            SystemClock.sleep(50);
                                        }
                                    }
                                    // This worker thread then polls every 100 ms until
                                    // decisionMade turns true and reads the chosen destination
                                    // from result.
                                    requestUserDecision(3, d);
                                    while (!decisionMade) {
                                        SystemClock.sleep(100);
                                    }
                                    d = (FileEntry) result;
                                    if (task.isCancelled()) {
                                        success = false;
                                        return;
                                    }
                                    // no destination returned: skip this file
                                    if (d == null) {
                                        continue;
                                    }
                                    // The existing file is removed first; a failed delete is only
                                    // logged and the copy still runs.
                                    if (!d.delete()) {
                                        Log.w("3c.ui", "Could not delete destination file!");
                                    }
                                }
                            }
                            // The non-short-circuit & makes sure copyFile runs even after an
                            // earlier failure.
                            allSuccess = FileUtils.copyFile(context, f, d, this, buffer) & allSuccess;

                            // Only copies placed under the destination are remembered for the
                            // permission restore.
                            if (d.getParent().isChildOf(dest)) {
                                copiedFiles.add(d);
                            }

                            if (task.isCancelled()) {
                                success = false;
                                return;
                            }
                            // check for expected size too
                            if (d.exists()) {
                                // A directory or a copy of equal length marks the file as copied;
                                // a size mismatch fails it unless the source is a SpecialFile
                                // reporting zero length.
                                if (((DirectoryEntry) d).isDirectory() || d.length() == f.length()) {
                                    allSuccess = true;
                                } else if (!(f.getType() instanceof SpecialFile) || f.length() != 0) {
                                    Log.w("3c.ui", "Failed to copy (different sizes) " + f.getDisplayName() + " / " + d.length() + " vs " + f.length());
                                    allSuccess = false;
                                }
                            } else {
                                Log.w("3c.ui", "Failed to copy " + f.getDisplayName());
                                allSuccess = false;
                            }
                            if (allSuccess) {
                                // Root-owned plain files are deleted right away; a failed delete
                                // is queued for a root retry. Other sources are queued too, at the
                                // front, so children are deleted before the directories that
                                // precede them in the list.
                                if (f.needsRoot() && !((DirectoryEntry) f).isDirectory()) {
                                    if (!f.delete()) {
                                        Log.w("3c.ui", "Failed to delete file " + f.getDisplayName());
                                        cleanup.add(0, f);
                                    }
                                } else {
                                    // we'll only delete source once all copies done
                                    cleanup.add(0, f);
                                }
                            }
                        }
                        // Reads the flag as left by this file's checks.
                        if (!allSuccess) {
                            failedFiles.add(f);
                        }
                    }
                }

                // Each queued source gets a normal delete first, then a root delete if that fails.
                for (int i = 0; i < cleanup.size(); ++i) {
                    // delete the remaining sources, as root if needed
                    FileEntry f = cleanup.get(i);
                    if (!f.delete()) {
                        lib3c_root.delete(f.getPath());
                    }
                }

                if (destOwner != null && destOwner[0] != null) {
                    // rebuild the octal mode digits from the rwxrwxrwx string
                    char[] mask = new char[]{'r', 'w', 'x', 'r', 'w', 'x', 'r', 'w', 'x'};
                    // Builds the mode as decimal digits that read as octal: "rwxr-x---" gives
                    // 400+200+100+40+10 = 750, passed to chmod as "750".
                    int[] rights = new int[]{400, 200, 100, 40, 20, 10, 4, 2, 1};
                    int perms = 0;
                    for (int k = 0; k < 9; ++k) {
                        if (k < destOwner[0].length() && destOwner[0].charAt(k) == mask[k]) {
                            perms += rights[k];
                        }
                    }
                    // A mode of 0, for example from an unreadable string, leaves the 777 mode in
                    // place.
                    if (perms != 0) {
                        // restore destination folder
                        lib3c_root.chmod(lib3c_root.canUseRoot(), false, String.valueOf(perms), destPathString);
                        lib3c_root.chown(lib3c_root.canUseRoot(), false, destOwner[1], destOwner[2], destPathString);
                        // and restore files
                        int size = copiedFiles.size();
                        // Each remembered copy gets the same mode, owner and group as the
                        // destination directory.
                        for (int i = 0; i < size; ++i) {
                            String saveFile = copiedFiles.get(i).getPath();
                            lib3c_root.chmod(lib3c_root.canUseRoot(), false, String.valueOf(perms), saveFile);
                            lib3c_root.chown(lib3c_root.canUseRoot(), false, destOwner[1], destOwner[2], saveFile);
                        }
                    }
                }
                this.success = allSuccess;
                return;
            }
        }
        // Reached when the source parent path equals the destination path.
        this.success = false;
    }

    @Override
    public final void showConfirmDialog(Activity activity, Object result) {
        final FileEntry result1 = (FileEntry) result;
        final View view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_explorer_confirm_copy, null, false);
        ((TextView) view.findViewById(R.id.info_name)).setText(result1.getName());
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create(false, null);
        final Button yes = view.findViewById(R.id.button_yes);
        yes.setOnClickListener(new ConfirmClickListener(this, dialog, result1, 0));
        final Button yesAll = view.findViewById(R.id.button_yes_all);
        yesAll.setOnClickListener(new ConfirmClickListener(this, dialog, result1, 1));
        final Button noAll = view.findViewById(R.id.button_no_all);
        noAll.setOnClickListener(new ConfirmClickListener(this, dialog, result1, 2));
        final Button rename = view.findViewById(R.id.button_rename);
        rename.setOnClickListener(new RenameClickListener(this, activity, result1, dialog, 1));
        final Button no = view.findViewById(R.id.button_no);
        no.setOnClickListener(new DismissClickListener(this, dialog, 0));
        final Button abort = view.findViewById(R.id.button_abort);
        abort.setOnClickListener(new DismissClickListener(this, dialog, 1));
    }

    /**
     * Cancellation is checked first, then success, then the same-path error, then a count of
     * failed files, else a generic failure.
     */
    public final void showResult() {
        if (task.isCancelled()) {
            ToastUtils.showToast(appHost, R.string.text_op_interrupted);
        } else if (success) {
            ToastUtils.showToast(appHost, R.string.text_op_success);
        } else if (pathError) {
            ToastUtils.showToast(appHost, R.string.text_op_path_error);
        } else if (!failedFiles.isEmpty()) {
            ToastUtils.showToastMessage(appHost, appHost.getResources().getString(R.string.text_op_failed_on, failedFiles.size()));
        } else {
            ToastUtils.showToast(appHost, R.string.text_op_failed);
        }
    }
}
