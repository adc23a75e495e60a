package app.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import lib3c.lib3c_root;

/**
 * A class to find out mounts & mount devices<br>
 * Create it with {@link #StorageMounts(Context)} to let this class load the mounts.<br>
 * You can then use {@link #getExternalDirs()} to get the mounts we got from getExternalFilesDirs(),
 * {@link #resolvePaths(Context)} to get the mount devices,
 * {@link #getPartitionDevices(Context)} to get the block device we got for the corresponding mounts or
 * {@link #getExternalStorageRoot(Context)} to get the external storage root we got by using getExternalFilesDirs()<br>
 * The other constructors reuse the same fields to build a request or a backend dispatcher.
 */
public final class StorageMounts implements ValueProvider
{
    /** Cached result of {@link #getPartitionDevices(Context)} */
    public static String[] cachedPaths = null;
    /** The cached storage root */
    public static File externalRoot = null;

    /** List of external storage partitions, or the request method */
    public Object externals;
    /** Mount points read from the mount table, or the request url */
    public Object urls;
    /** Internal list of mount devices, or the request body */
    public Object devices;
    /** File system types of the mount points, or the request headers */
    public Object ro;
    /** Application context, or the request tags */
    public Object context;

    /**
     * Defaults for the request builder: method "GET", no tags and an empty header list.
     */
    public StorageMounts() {
        context = new LinkedHashMap<>();
        externals = "GET";
        ro = new HeaderList(11);
    }

    /**
     * Builds a list-backed instance, where the headers and devices fields start as empty lists.
     */
    public StorageMounts(FileHandle url, AppOpenCallback context) {
        ro = new ArrayList<>();
        this.urls = url;
        this.context = context;
        devices = new ArrayList<>();
    }

    /**
     * Initialize this class.
     *
     * @param context   our current context
     */
    public StorageMounts(Context context) {
        // All four lists must exist before loadMounts, which casts each field to ArrayList.
        urls = new ArrayList<>();
        externals = new ArrayList<>();
        ro = new ArrayList<>();
        devices = new ArrayList<>();

        Context appContext = context.getApplicationContext();
        this.context = appContext;
        // With false only the external directories are reloaded; the mount table is read lazily by
        // resolvePaths.
        loadMounts(appContext, false);
    }

    /**
     * Leaves every field null, so any method that casts a field would fail until it is set.
     */
    public StorageMounts(int unused) {}

    /**
     * Get the root of external storage as used by Google file providers, ie, getExternalFilesDirs()
     * This will in fact remove the /Android/data/&lt;package&gt;/files part of getExternalFilesDirs()[0]
     * This will allow to match the mount points to this path
     *
     * @param context   Context Current context
     *
     * @return File The root of external storage, or the return value of getExternalStorageDirectory if we failed
     */
    public static File getExternalStorageRoot(Context context) {
        // Computed once per process and kept in a static, so later calls ignore their context,
        // even a null one.
        if (externalRoot == null) {
            if (context != null) {
                // Get Google references to the storage partitions
                File[] roots;
                try {
                    roots = context.getExternalFilesDirs("");
                } catch (Exception e) {
                    roots = new File[0];
                }
                if (roots.length != 0 && roots[0] != null) {
                    // Strip the application specific part of the first external files dir
                    externalRoot = new File(roots[0].getPath().replace("/Android/data/" + context.getPackageName() + "/files", ""));
                    try {
                        // On failure the non-canonical path is kept.
                        externalRoot = externalRoot.getCanonicalFile();
                    } catch (IOException e) {
                        // ignore
                    }

                    return externalRoot;
                }
            }

            // Fallback to the external storage directory
            File extdir = Environment.getExternalStorageDirectory();
            if (extdir != null) {
                // Prefer the /legacy variant of the path when it exists
                File extOld = new File(extdir.getPath().replace("/0", "/legacy"));
                if (extOld.exists() && extOld.isDirectory()) {
                    externalRoot = extOld;
                } else {
                    externalRoot = extdir;
                }
            }
        }
        return externalRoot;
    }

    /**
     * Get the real data parent dir (where applications external data is stored)
     * @param context   the context
     * @return the path for data parent dir
     */
    public static String getExternalDataDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            dir = dir.getParentFile();
            if (dir != null) {
                // The files dir's parent is normally the package dir, so its own parent is the
                // shared Android/data dir.
                if (dir.getName().equals(context.getPackageName())) {
                    File parent = dir.getParentFile();
                    if (parent != null) {
                        return parent.getAbsolutePath();
                    }
                }
                return dir.getAbsolutePath();
            }
        }
        // Falls back to the storage root when the external files dir is unavailable.
        return getExternalStorageRoot(context) + "/Android/data";
    }

    /**
     * Extract mounts out of linux mounts command, or reload the external directories
     *
     * @param appContext    current context
     * @param getdelta      true to read the mount table, false to reload the external directories
     */
    public void loadMounts(Context appContext, boolean getdelta) {
        // Reads the fields as the lists set up by the Context constructor; other constructors
        // leave different types here.
        Context ownContext = (Context) this.context;
        ArrayList mount_points = (ArrayList) urls;
        ArrayList part_devices = (ArrayList) devices;
        ArrayList fs_types = (ArrayList) ro;
        ArrayList part_mounts = (ArrayList) externals;
        if (!getdelta) {
            part_mounts.clear();
            part_mounts.addAll(Arrays.asList(DocumentFiles.getFilesDirs(appContext, false)));
        } else {
            fs_types.clear();
            part_devices.clear();
            mount_points.clear();

            // Order: plain read of /proc/mounts, then the same read as root, then running the
            // mount command.
            ArrayList mounts = lib3c_root.readLines("/proc/mounts", false);
            // retry as root
            if (mounts == null && lib3c_root.rootAvailable) {
                mounts = lib3c_root.readLines("/proc/mounts", true);
            }
            // parse internal mount command
            if (mounts == null) {
                MpConfigurator mc = new MpConfigurator("mount", false);
                mc.waitFor(15000);
                // Locks the command output while the reference is taken.
                synchronized (mc.output) {
                    mounts = mc.output;
                }
            }

            int size = mounts.size();
            for (int i = 0; i < size; i++) {
                // Lines are either "device on mount type fs options" or "device mount fs options"
                String[] mounted = ((String) mounts.get(i)).split(" +");

                // Both line layouts are accepted. "/dev/block/sda1 /data ext4 rw 0 0" gives mount
                // /data and type ext4 at index 2. "/dev/block/sda1 on /data type ext4 (rw)" gives
                // type ext4 at index 4.
                if (mounted.length >= 2) {
                    boolean old = mounted[1].equals("on");
                    boolean typeInside = false;
                    if (old) {
                        typeInside = mounted[3].equals("type");
                    }

                    String mount = mounted[old ? 2 : 1];
                    // Skips hidden mount points (containing "/.") and lines too short to hold a
                    // type field after the mount.
                    if (!mount.contains("/.") && mounted.length > (old ? 4 : 3) + (typeInside ? 1 : 0)) {
                        mount_points.add(mount);
                        part_devices.add(mounted[0]);
                        String fs_type = mounted[(old ? 3 : 2) + (typeInside ? 1 : 0)];
                        fs_types.add(fs_type);
                    } else {
                        mount.endsWith(".android_secure");
                    }
                }
            }
        }

        // Also covers the case where getFilesDirs returned nothing; null entries (unavailable
        // volumes) are skipped.
        if (part_mounts.isEmpty()) {
            // get Android existing external partitions
            for (File file : ownContext.getExternalFilesDirs("")) {
                if (file != null)
                    part_mounts.add(file.getPath().replace("/Android/data/" + ownContext.getPackageName() + "/files", ""));
            }
        }
    }

    /**
     * Add an entry to the devices list
     * @param a entry to add
     */
    public void addPart(FileHandle a) {
        ((ArrayList) devices).add(a);
    }

    /**
     * Wrap an entry and add it to the list
     *
     * @param rhs entry to wrap
     */
    public void addHeader(FileHandle rhs) {
        ((ArrayList) ro).add(new ZipItem(null, rhs));
    }

    public void addHeaders(ArrayList filesCreation) {
        int n = filesCreation.size();
        for (int i = 0; i < n; i++) {
            ((ArrayList) ro).add(new ZipItem(null, (FileHandle) filesCreation.get(i)));
        }
    }

    /**
     * Builds a request from the request-style fields: urls is the url, externals the method, ro
     * the header list, devices the body and context the tags.
     */
    public OutgoingRequest build() {
        RequestUrl url = (RequestUrl) this.urls;
        if (url != null) {
            String method = (String) this.externals;
            HeaderSet headers = ((HeaderList) this.ro).build();
            RequestPayload body = (RequestPayload) this.devices;
            Map tags = (LinkedHashMap) this.context;
            // makes sure the HTTP helpers are initialized
            byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
            Map immutableTags;
            // Empty tags share one instance; otherwise the tags are copied so later changes to the
            // builder do not reach the built request.
            if (tags.isEmpty()) {
                immutableTags = NoEntriesMap.INSTANCE;
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }
            return new OutgoingRequest(url, method, headers, body, immutableTags);
        } else {
            Failures.failState("url == null");
            return null;
        }
    }

    /**
     * Resolve the partition paths like in fstab when possible
     * This will resolve each path (ie, /sdcard) to a path real path to a mount point (ie, /storage/emulated/<user id>
     *
     * @param c context used to read the mounts if they are not loaded yet
     *
     * @return String[] The digested partitions
     */
    public String[] resolvePaths(Context c) {
        ArrayList part_devices = (ArrayList) devices;
        ArrayList part_mounts = (ArrayList) externals;
        ArrayList mount_points = (ArrayList) urls;

        // Get full mount list if not initialized
        if (mount_points.isEmpty())
            loadMounts(c, true);

        // Loop on our partitions
        int j2 = part_mounts.size();
        String[] ret = new String[j2];
        // Bounds the scan so mount points and devices are paired by index even if the two lists
        // differ in length.
        int n = Math.min(mount_points.size(), part_devices.size());
        String[] fstab_contents = null;

        for (int j = 0; j < j2; j++) {
            String path = (String) part_mounts.get(j);
            // use the raw media path when it is mounted
            if (path.startsWith("/storage/")) {
                // substring(9) drops "/storage/", so /storage/ABCD becomes /mnt/media_rw/ABCD, but
                // only when that path is itself mounted.
                String media_rw = "/mnt/media_rw/".concat(path.substring(9));
                if (mount_points.contains(media_rw)) {
                    path = media_rw;
                }
            }

            String device = "";
            boolean found = true;
            boolean is_data = false;
            // first system partition device seen
            String system_device = null;
            String filter;

            // follow the longest matching mount point until nothing matches anymore
            while (true) {
                filter = "/data";
                if (!found)
                    break;
                String mount = "";
                found = false;

                // Loop on mount list to match the longest path
                for (int i = 0; i < n; i++) {
                    String partition_mount = (String) mount_points.get(i);
                    String partition_device = (String) part_devices.get(i);

                    if (system_device == null && partition_device.contains("by-name/SYSTEM")) {
                        system_device = partition_device;
                    }
                    // Skips fuse, /dev/root and non-path devices. A device equal to the path is
                    // skipped too, so the loop cannot match itself forever.
                    if (partition_device.startsWith("/") && !partition_device.equals("/dev/fuse") && !partition_device.equals("/dev/root")
                            && path.startsWith(partition_mount)
                            && (partition_mount.length() > mount.length() && !path.equals(partition_device))) {
                        device = partition_device;
                        mount = partition_mount;
                        found = true;
                    }
                }

                if (found) {
                    if (!mount.equals("/data")) {
                        path = device;
                        continue;
                    }
                    path = device;
                } else {
                    // only the first partition, when still unresolved, falls back to /data
                    if (j != 0 || !path.equals(part_mounts.get(j))) {
                        continue;
                    }
                    path = "/data";
                    found = true;
                }
                is_data = true;
            }

            // Only paths that were never resolved, or that ended on /data, are looked up in fstab.
            if (path.equals(part_mounts.get(j)) || is_data) {
                // resolve ourselves the block devices
                if (fstab_contents == null) {
                    ArrayList lines = lib3c_root.readLines("/fstab*", true);
                    if (lines != null)
                        fstab_contents = (String[]) lines.toArray(new String[0]);
                }
                if (fstab_contents != null) {
                    if (!is_data) {
                        filter = new File(path).getName();
                    }
                    for (String line : fstab_contents) {
                        if (!line.startsWith("#") && line.contains(filter)) {
                            // The first field ends at the first space or tab, whichever comes
                            // first.
                            int index = line.indexOf(' ');
                            int index2 = line.indexOf('\t');
                            if (index2 != -1 && (index == -1 || index2 < index)) {
                                index = index2;
                            }
                            if (index != -1) {
                                if (is_data) {
                                    path = line.substring(0, index);
                                    break;
                                }
                                // The device field is treated as a sysfs path, for example
                                // /devices/x becoming /sys/devices/x.
                                path = "/sys".concat(line.substring(0, index));
                                // number of iterations to find the block directory
                                int i = 2;
                                while (i > 0) {
                                    int remaining = i - 1;
                                    File f = new File(path);
                                    String chip = f.getName();
                                    String[] dirs = f.list();
                                    boolean found2 = false;
                                    if (dirs != null) {
                                        for (String dir : dirs) {
                                            if (dir.contains(chip)) {
                                                path = path + "/" + dir + "/block";
                                                found2 = true;
                                                break;
                                            }
                                        }
                                    }
                                    i = found2 ? 0 : remaining;
                                    File f2 = new File(path);
                                    if (f2.exists()) {
                                        String[] test = f2.list();
                                        if (test != null && test.length > 0) {
                                            path = StringBuilders.startWith(path, "/").append(test[0]).toString();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // store it
            ret[j] = path;
        }

        return ret;
    }

    @Override
    public Object get() {
        // Treats the fields as providers and passes their values in constructor order, with the
        // two clocks taken from ro and then devices.
        Executor executor = (Executor) ((InstanceProvider) urls).get();
        BackendCache backendCache = (BackendCache) ((InstanceProvider) externals).get();
        BackendOptions options = (BackendOptions) ((BackendOptions) context).get();
        ClockProvider firstClock = (ClockProvider) ((InstanceProvider) ro).get();
        ClockProvider secondClock = (ClockProvider) ((InstanceProvider) devices).get();
        return new BackendDispatcher(executor, backendCache, options, firstClock, secondClock);
    }

    /** Used to get partitions from their mounts points
     *  mp is often /data, /sdcard, etc and internally resolved as /dev/block/xxxx
     *
     * @param context context used to resolve the paths
     * @return A string array of partition names in the same order as the external directories
     */
    public String[] getPartitionDevices(Context context) {
        // The static cache is reused only while its length matches the current external dir count.
        // Clones keep callers from altering it.
        if (cachedPaths != null && cachedPaths.length == ((ArrayList) externals).size()) {
            return cachedPaths.clone();
        }
        String[] partition_mount = resolvePaths(context);

        // trim them if needed
        int len = partition_mount.length;
        String[] proc_parts = null;
        for (int i = 0; i < len; i++) {
            String mount = partition_mount[i];

            // they are virtual devices (/sys/dev/block/vold/179:33)
            if (mount.contains("/vold/")) {
                // For /dev/block/vold/179:33 the major is 179 and the minor 33. For
                // /dev/block/vold/public:179,33 the text before ':' does not parse, so ',' (or
                // '_') splits the pair instead.
                int colon = mount.lastIndexOf('/');
                int dot = mount.lastIndexOf(':');
                int sep = mount.lastIndexOf(',');
                if (sep == -1 || sep < dot)
                    sep = mount.lastIndexOf('_');
                if (dot > colon) {
                    String major = mount.substring(colon + 1, dot);
                    String minor = mount.substring(dot + 1);
                    if (IntParser.parseInteger(major) == null) {
                        if (sep != -1 && sep > dot) {
                            major = mount.substring(dot + 1, sep);
                            minor = mount.substring(sep + 1);
                        }
                    }
                    if (proc_parts == null) {
                        // /proc/partitions columns are major, minor, block count and name; it is
                        // read at most once per call.
                        proc_parts = SysFs.readLines("/proc/partitions");
                    }
                    for (String proc_part : proc_parts) {
                        String[] splitPool = proc_part.trim().split("[ \t]+");
                        if (splitPool.length >= 4 && splitPool[0].equals(major) && splitPool[1].equals(minor)) {
                            mount = "/dev/block/" + splitPool[3];
                            break;
                        }
                    }
                }
                mount = mount.replace("/dev/block/vold/", "/sys/devices/virtual/bdi/");
            }
            // convert mounts to blocks, ie : dm-0, dm-1, etc
            if (mount.contains("/dev/block")) {
                // Resolves symlinks first so by-name links map to the real block node under
                // /sys/block.
                mount = PathHelper.fileOf(mount).canonicalPath().replace("/dev/block/", "/sys/block/");
                int slash = mount.lastIndexOf('/');
                // A 'p' in the last path segment marks a partition suffix: /sys/block/mmcblk0p1
                // becomes /sys/block/mmcblk0.
                int nb = mount.lastIndexOf('p');
                if (nb > slash) {
                    // strip the partition number
                    mount = mount.substring(0, nb);
                }
                int nb2 = mount.lastIndexOf("sd");
                if (nb2 != -1) {
                    // keep only the sdX disk name
                    mount = mount.substring(0, nb2 + 3);
                }
            }
            partition_mount[i] = mount;
        }

        cachedPaths = partition_mount;

        return partition_mount.clone();
    }

    /** Get our external directories
     *
     * @return string of directories
     */
    public String[] getExternalDirs() {
        return (String[]) ((ArrayList) externals).toArray(new String[0]);
    }

    public void setHeader(String name, String value) {
        HeaderList headers = (HeaderList) this.ro;
        DebugSettings.checkHeaderName(name);
        DebugSettings.checkHeaderValue(value, name);
        // Any earlier values with this name are removed, so the header ends up with exactly one
        // value.
        headers.removeAll(name);
        headers.add(name, value);
    }

    public void setMethod(String method, RequestPayload body) {
        // An empty method is rejected. POST, PUT, PATCH, PROPPATCH and REPORT require a body, and
        // other methods may take one only when permitsRequestBody allows it.
        if (method.length() > 0) {
            if (body == null) {
                if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH")
                        || method.equals("REPORT")) {
                    Failures.illegalArgument(StringConcat.join("method ", method, " must have a request body."));
                    return;
                }
            } else if (!HttpMethods.permitsRequestBody(method)) {
                Failures.illegalArgument(StringConcat.join("method ", method, " must not have a request body."));
                return;
            }
            this.externals = method;
            this.devices = body;
            return;
        }
        Failures.illegalArgument("method.isEmpty() == true");
    }

    public void setUrl(String url) {
        // web socket schemes are mapped to their http counterparts
        if (StringMatch.startsWith(url, "ws:", true)) {
            // The prefix match ignores case. Only the scheme prefix is cut off, and the remainder
            // from "//" on is kept.
            url = PathHelper.concat(url.substring(3), "http:");
        } else if (StringMatch.startsWith(url, "wss:", true)) {
            url = PathHelper.concat(url.substring(4), "https:");
        }
        UrlBuilder builder = new UrlBuilder();
        builder.parse(null, url);
        urls = builder.build();
    }
}
