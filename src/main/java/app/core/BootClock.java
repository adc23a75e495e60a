/*
 * Captures at construction the wall-clock time of boot, as seen by Android and by the kernel, plus
 * the time spent in deep sleep. getElapsedMillis then measures from the Android boot time using
 * the current wall clock.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public final class BootClock {
    public final long bootTimeMillis;
    public final long kernelBootTimeMillis;
    /**
     * elapsedRealtime includes deep sleep while uptimeMillis does not, so the difference is the
     * total time asleep since boot.
     */
    public final long realtimeOffsetMillis;

    public BootClock() {
        long realtime = SystemClock.elapsedRealtime();
        realtimeOffsetMillis = realtime - SystemClock.uptimeMillis();
        Calendar instance = Calendar.getInstance();
        // Subtracts whole seconds only: 3,723,456 ms of realtime moves the calendar back 3723 s,
        // so the sub-second part is lost.
        instance.add(Calendar.SECOND, (int) (-((long) (realtime / 1000))));
        bootTimeMillis = instance.getTimeInMillis();

        // Get kernel uptime
        String content = SysFs.readString("/proc/uptime");
        if (content != null) {
            // /proc/uptime holds the uptime and idle seconds; only exactly two fields are
            // accepted, and the fraction of the first is truncated.
            String[] args = content.split(" +");
            if (args.length == 2) {
                long uptime = (long) Float.parseFloat(args[0]);
                Calendar kernelInstance = Calendar.getInstance();
                kernelInstance.add(Calendar.SECOND, (int) (-uptime));
                this.kernelBootTimeMillis = kernelInstance.getTimeInMillis();
                return;
            }
            Log.w("3c.processes", "Cannot parse kernel uptime " + args.length + " / \"" + content + "\"");
        }
        Log.w("3c.processes", "Failed to get kernel uptime, using Android uptime");
        // When the file is unreadable or malformed, the kernel boot time equals the Android one.
        this.kernelBootTimeMillis = this.bootTimeMillis;
    }

    /**
     * Depends on the wall clock, so changing the system time changes the result.
     */
    public final long getElapsedMillis() {
        final long now = new Date().getTime();
        return now - bootTimeMillis;
    }

}
