/*
 * Saves a profile with screen-on and screen-off settings, reopens the store to read it back field
 * by field, then saves it again under the same id. The second save must update that profile rather
 * than add another. Each phase closes the store and opens a new one, so values come from storage
 * and not from the object that wrote them.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile store keeps a profile's name, both sides and flags, under the id it gives it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {
    @Test
    public void profileWithBothSidesAndFlagsComesBack() {
        Context context = RuntimeEnvironment.getApplication();

        ProfileEntry profile = new ProfileEntry(null);
        profile.name = "Gaming";
        // inherit the default profile (2), only while plugged in (4)
        profile.flags = 2L | 4L;
        profile.screenOnSettings.cpu_governor = "performance";
        profile.screenOnSettings.cpu_governors = new String[]{"performance", "performance", "interactive", "interactive"};
        profile.screenOnSettings.cpu_max_frequencies = new Integer[]{1500000, 1500000, 2100000, 2100000};
        profile.screenOnSettings.cpu_min_frequencies = new Integer[]{600000, 600000, 1000000, 1000000};
        profile.screenOnSettings.cpu_max_frequency = 1500000;
        profile.screenOnSettings.cpu_min_frequency = 600000;
        profile.screenOffSettings.cpu_governor = "powersave";
        profile.screenOffSettings.cpu_max_frequency = 900000;
        profile.screenOffSettings.cpu_online = new Integer[]{null, 2, 1, 0};

        SettingsStore store = new SettingsStore(context, 0);
        store.saveSettings(profile);
        store.close();
        // saveSettings gives the profile its id in lastRun, and the read-back and the second save
        // are matched on it.
        long id = profile.lastRun;
        assertTrue(id >= 0);

        store = new SettingsStore(context, 0);
        ArrayList<ProfileEntry> profiles = store.getProfiles();
        assertEquals(1, profiles.size());
        ProfileEntry read = profiles.get(0);
        assertEquals("Gaming", read.name);
        assertEquals(id, read.lastRun);
        // 2 | 4 is 6; both flags come back as one value.
        assertEquals(6L, read.flags);
        assertEquals("performance", read.screenOnSettings.cpu_governor);
        assertArrayEquals(new String[]{"performance", "performance", "interactive", "interactive"}, read.screenOnSettings.cpu_governors);
        assertArrayEquals(new Integer[]{1500000, 1500000, 2100000, 2100000}, read.screenOnSettings.cpu_max_frequencies);
        assertArrayEquals(new Integer[]{600000, 600000, 1000000, 1000000}, read.screenOnSettings.cpu_min_frequencies);
        assertEquals(Integer.valueOf(1500000), read.screenOnSettings.cpu_max_frequency);
        assertEquals(Integer.valueOf(600000), read.screenOnSettings.cpu_min_frequency);
        assertEquals("powersave", read.screenOffSettings.cpu_governor);
        assertEquals(Integer.valueOf(900000), read.screenOffSettings.cpu_max_frequency);
        // cpu_min_frequency was never set on the screen-off side, so it reads back null; the null
        // first slot of cpu_online keeps its place.
        assertNull(read.screenOffSettings.cpu_min_frequency);
        assertArrayEquals(new Integer[]{null, 2, 1, 0}, read.screenOffSettings.cpu_online);
        // not the active (boot) entry
        assertNull(store.getEntry());

        // saved again under its id: one row, with its new flags and its screen-off side cleared
        read.flags = 1L | 4L;
        // An empty CpuState replaces the screen-off side; after the save it reads back empty while
        // the screen-on side is unchanged.
        read.screenOffSettings = new CpuState(null);
        store.saveSettings(read);
        profiles = store.getProfiles();
        store.close();
        assertEquals(1, profiles.size());
        assertEquals(id, profiles.get(0).lastRun);
        // 1 | 4 is 5: the flags are replaced, not merged with the earlier 6.
        assertEquals(5L, profiles.get(0).flags);
        assertTrue(profiles.get(0).screenOffSettings.isEmpty());
        assertEquals("performance", profiles.get(0).screenOnSettings.cpu_governor);
        store = new SettingsStore(context, 0);
        // Once flag 1 is set, getEntry on a newly opened store returns this profile, where before
        // it returned null.
        assertEquals("Gaming", store.getEntry().name);
        store.close();
    }
}
