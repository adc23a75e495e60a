/*
 * Shared helpers for the profile tests, which save profiles to SettingsStore and then run what
 * Android would run. runProfileServices drains the started-service queue and starts each
 * lib3c_profile_service it finds; awaitTasks then waits for BackgroundTask.serialExecutor and the
 * main looper. read and readAll take the per-CPU cpufreq files as ints, for comparison with arrays
 * from same. keepFrequencyLimits wraps each test so that those files end as they began.
 */
package lib3c.ui.profiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.BackgroundTask;
import app.core.CpuState;
import app.core.ProfileEntry;
import app.core.SettingsStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib3c.profiles.lib3c_profile_service;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the profile tests do as Android would: save profiles, run the services started, read the stand-in's cpufreq files. */
final class ProfileTestSupport {
    /**
     * This is the number of cpuN directories that readAll, same and write cover.
     */
    static final int CPUS = 8;

    private ProfileTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a profile as the editor does and returns its id. */
    static long save(String name, long flags, CpuState on, CpuState off) {
        // The id is read from lastRun after saveSettings, which is where it is expected to be
        // filled in.
        ProfileEntry entry = new ProfileEntry(null);
        entry.name = name;
        entry.flags = flags;
        entry.screenOnSettings = on;
        entry.screenOffSettings = off;
        SettingsStore store = new SettingsStore(app(), 0);
        store.saveSettings(entry);
        store.close();
        return entry.lastRun;
    }

    /**
     * A null argument leaves that limit unset in the returned state.
     */
    static CpuState state(Integer max, Integer min) {
        CpuState state = new CpuState((String) null);
        state.cpu_max_frequency = max;
        state.cpu_min_frequency = min;
        return state;
    }

    /** Waits for the tasks started so far (they run one after the other), then for their UI-thread ends, and for the tasks those start. */
    static void awaitTasks() throws InterruptedException {
        // Three rounds are used because a task's UI-thread end may start new tasks, and those may
        // start more.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // The executor is serial, so this marker runs only after every task queued before it
            // has ended.
            BackgroundTask.serialExecutor.execute(done::countDown);
            if (!done.await(60, TimeUnit.SECONDS))
                throw new AssertionError("background tasks did not end");
            // The looper is idled after each round so that the UI-thread ends of the tasks just
            // finished also run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts, as the system would, the profile services asked for so far, and waits for their tasks. Returns how many ran. */
    static int runProfileServices() throws InterruptedException {
        int count = 0;
        Intent intent;
        // The loop drains every started service. Starts of other services are consumed without
        // being run.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (lib3c_profile_service.class.getName().equals(intent.getComponent().getClassName())) {
                // Each start gets the start id 1, 2 and so on, and only these starts are counted
                // in the result.
                Robolectric.buildService(lib3c_profile_service.class, intent).create().startCommand(0, ++count);
            }
        }
        awaitTasks();
        return count;
    }

    /** The next start of a service of that class, skipping the other services started meanwhile; null when none. */
    static Intent nextStartedService(Class<?> service) {
        Intent intent;
        // Starts of other classes that are skipped here are lost to later calls.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName()))
                return intent;
        }
        return null;
    }

    static int read(int cpu, String file) throws IOException {
        // The value is trimmed before parsing because the files end with a newline, as write
        // shows.
        return Integer.parseInt(new String(Files.readAllBytes(Paths.get("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/" + file)), StandardCharsets.UTF_8).trim());
    }

    static int[] readAll(String file) throws IOException {
        int[] values = new int[CPUS];
        for (int cpu = 0; cpu < CPUS; cpu++)
            values[cpu] = read(cpu, file);
        return values;
    }

    static int[] same(int value) {
        int[] values = new int[CPUS];
        java.util.Arrays.fill(values, value);
        return values;
    }

    /** Puts back values read before a test, as the stand-in is shared by the test classes of a run. */
    static void write(String file, int[] values) throws IOException {
        for (int cpu = 0; cpu < CPUS; cpu++)
            Files.write(Paths.get("/sys/devices/system/cpu/cpu" + cpu + "/cpufreq/" + file), (values[cpu] + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A rule that reads the stand-in's frequency limits before each test and writes them back after it. */
    static ExternalResource keepFrequencyLimits() {
        return new ExternalResource() {
            private int[] max;
            private int[] min;

            @Override
            protected void before() throws IOException {
                max = readAll("scaling_max_freq");
                min = readAll("scaling_min_freq");
            }

            @Override
            protected void after() {
                try {
                    write("scaling_max_freq", max);
                    write("scaling_min_freq", min);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }
}
