/*
 * Supplies the sysfs files that a boot script tunes for each storage block device. Kind 0 targets
 * each device's queue/scheduler file, and any other kind targets its read_ahead_kb file. getPaths
 * builds the list once per instance and keeps it in cachedPaths. For read-ahead it prefers the
 * per-device bdi folder found through /proc/partitions, and uses queue/read_ahead_kb under the
 * device path when any bdi file is missing.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

import lib3c.controls.sysfs.SysfsControl;

public final class BlockQueueTuning extends SysfsControl {
    /**
     * Per-instance result of getPaths; null until the first call, then returned unchanged.
     */
    public String[] cachedPaths = null;
    /**
     * 0 selects the I/O scheduler script and files; any other value selects read-ahead.
     */
    public final int kind;

    public BlockQueueTuning(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public final boolean isSingleWrite() {
        // Both branches return false, so every kind gives the same answer.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final String getScriptName() {
        switch (kind) {
            case 0:
                return "99_at_io_scheduler";
            default:
                return "99_at_sd_cache";
        }
    }

    @Override
    public final String[] getPaths() {
        switch (kind) {
            case 0:
                if (cachedPaths == null) {
                    StorageMounts mounts = new StorageMounts(context);
                    // The returned array is overwritten in place, each device path P becoming
                    // P/queue/scheduler, and that same array is cached.
                    String[] partitions = mounts.getPartitionDevices(context);
                    // First part : default path
                    for (int i = 0, partitionsLength = partitions.length; i < partitionsLength; i++) {
                        String mountPoint;
                        String partition = partitions[i];
                        mountPoint = partition;
                        mountPoint += "/queue/scheduler";
                        partitions[i] = mountPoint;
                    }
                    cachedPaths = partitions;
                }

                return cachedPaths;
            default:
                if (cachedPaths == null) {
                    StorageMounts mounts = new StorageMounts(context);
                    // First part : default path
                    String[] ret = StorageMounts.cachedPaths;
                    // Refreshes the shared StorageMounts.cachedPaths when it is missing or its
                    // length no longer matches the number of external mounts, so the count used
                    // below is current.
                    if (ret == null || ret.length != ((ArrayList) mounts.externals).size()) {
                        mounts.getPartitionDevices(context);
                    }
                    int count = StorageMounts.cachedPaths.length;
                    String[] values = new String[count];
                    // Read on the first device and reused for the rest; stays null when there are
                    // no devices.
                    String[] partitions = null;
                    // Look up device numbers in /proc/partitions and use the bdi path if it exists
                    for (int i0 = 0; i0 < count; i0 = i0 + 1) {
                        String partition = StorageMounts.cachedPaths[i0];
                        values[i0] = partition;
                        if (partitions == null) {
                            partitions = SysFs.readLines("/proc/partitions");
                        }
                        // Takes the text after the last '/' as the device name, e.g.
                        // /sys/block/mmcblk0 gives mmcblk0, to match against the name column of
                        // /proc/partitions.
                        String internal = partition.substring(partition.lastIndexOf(47) + 1);
                        for (String partition0: partitions) {
                            partition0 = partition0.trim();
                            // /proc/partitions rows hold major, minor, block count and name; a row
                            // whose fourth field matches supplies major:minor for the bdi folder,
                            // e.g. 179 and 0 give /sys/devices/virtual/bdi/179:0.
                            String[] devices = partition0.split("[ \t]+");
                            if (devices.length >= 4 && devices[3].equals(internal)) {
                                String candidate = "/sys/devices/virtual/bdi/" + devices[0] + ":" + devices[1];
                                // The device path stays in place when that bdi folder is absent;
                                // the search stops at the first matching row either way.
                                if (FileFactory.getFile(candidate).exists()) values[i0] = candidate;
                                break;
                            }
                        }
                    }
                    // Check new paths
                    String[] check = values;
                    // All-or-nothing: if any entry lacks a read_ahead_kb file, the whole list is
                    // dropped rather than mixing bdi and device paths.
                    for (int i = 0; i < count; i++) {
                        check[i] = check[i] + "/read_ahead_kb";
                        if (!FileFactory.getFile(check[i]).exists()) {
                            check = null;
                            break;
                        }
                    }
                    if (check == null) {
                        // The fallback rebuilds the list from the device paths with
                        // queue/read_ahead_kb appended.
                        check = mounts.getPartitionDevices(context);
                        for (int i = 0, partitionsLength = check.length; i < partitionsLength; i++) {
                            String partition = check[i];
                            partition += "/queue/read_ahead_kb";
                            check[i] = partition;
                        }
                    }
                    cachedPaths = check;
                }

                return cachedPaths;
        }
    }
}
