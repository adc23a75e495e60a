/*
 * Checks that a profile marked as inheriting takes any limit it leaves unset from the default
 * profile. Two profiles are saved, the inheriting one is applied by id, and the per-CPU limit
 * files are read back; the rule restores those files afterwards.
 */
package lib3c.ui.profiles;

import static lib3c.ui.profiles.ProfileTestSupport.app;
import static lib3c.ui.profiles.ProfileTestSupport.readAll;
import static lib3c.ui.profiles.ProfileTestSupport.runProfileServices;
import static lib3c.ui.profiles.ProfileTestSupport.same;
import static lib3c.ui.profiles.ProfileTestSupport.save;
import static lib3c.ui.profiles.ProfileTestSupport.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.core.CpuState;
import app.core.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the phone stand-in (stubs/device/run): the profile is written to its cpufreq files. */
@RunWith(RobolectricTestRunner.class)
public class BaseProfileTest {
    @Rule
    public final ExternalResource frequencyLimits = ProfileTestSupport.keepFrequencyLimits();

    @Test
    public void aProfileThatInheritsFallsBackToTheDefaultProfile() throws Exception {
        // the default profile (flag 1) sets both limits; "Quiet" inherits it (flag 2) and sets only the maximum
        save(null, 1, state(1700000, 700000), new CpuState((String) null));
        long quiet = save("Quiet", 2, state(900000, null), new CpuState((String) null));

        // run by id, not chosen (a choice makes it the active profile, flags 1, first: CpuTask kind 1)
        Preferences.applyProfile(app(), quiet, false, false);
        // Exactly one profile service start is expected, and runProfileServices also waits for its
        // background tasks, so the files are written before they are read below.
        assertEquals(1, runProfileServices());

        assertArrayEquals(same(900000), readAll("scaling_max_freq"));
        // Quiet's minimum is null, so 700000 can only come from the default profile.
        assertArrayEquals(same(700000), readAll("scaling_min_freq"));
    }
}
