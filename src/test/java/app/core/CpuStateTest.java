/*
 * Checks that a CpuState written by toString reads back the same, including null slots, unset
 * fields and Base64 GPU configs. It also checks that a shorter line with fewer fields still yields
 * the fields it holds.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuStateTest {
    // The second config is longer than 57 bytes, so its Base64 form holds a line break.
    private static final String[] GPU_CONFIGS = {
            "585000000+257000000+msm-adreno-tz",
            "1+0+0+0+0+0+0+msm-adreno-tz+performance+1000+5+80+20+300000+600000+0",
    };

    /**
     * Some array slots are null on purpose, to check that a missing value keeps its place in the
     * array.
     */
    private static CpuState screenOnProfile() {
        CpuState state = new CpuState(null);
        state.cpu_governors = new String[]{"schedutil", null, "performance", "schedutil"};
        state.cpu_max_frequencies = new Integer[]{1804800, 1804800, 2419200, null};
        state.cpu_min_frequencies = new Integer[]{300000, 300000, 710400, 710400};
        state.cpu_online = new Integer[]{2, 2, 1, 0};
        // Cloned so the state holds its own array, and the assertions compare against untouched
        // constants.
        state.gpu_configs = GPU_CONFIGS.clone();
        state.airplane = false;
        state.network_check = true;
        state.screen_timeout = 30000;
        state.volume_system = 40;
        return state;
    }

    @Test
    public void screenOnProfileSurvivesToStringAndParse() {
        String text = screenOnProfile().toString();
        // Configs are written as Android's Base64 (76-character lines), so their '+' do not split.
        for (String config : GPU_CONFIGS) {
            assertTrue(text.contains(Base64.encodeToString(config.getBytes(), Base64.DEFAULT)));
        }

        CpuState parsed = new CpuState(text);

        assertArrayEquals(new String[]{"schedutil", null, "performance", "schedutil"}, parsed.cpu_governors);
        assertArrayEquals(new Integer[]{1804800, 1804800, 2419200, null}, parsed.cpu_max_frequencies);
        assertArrayEquals(new Integer[]{300000, 300000, 710400, 710400}, parsed.cpu_min_frequencies);
        assertArrayEquals(new Integer[]{2, 2, 1, 0}, parsed.cpu_online);
        assertArrayEquals(GPU_CONFIGS, parsed.gpu_configs);
        assertEquals(Boolean.FALSE, parsed.airplane);
        assertEquals(Integer.valueOf(30000), parsed.screen_timeout);
        // Field 46, followed by five empty fields that must still count.
        assertEquals(Integer.valueOf(40), parsed.volume_system);
        // These fields are never set on the profile and must stay null rather than pick up a
        // neighbouring field's value.
        assertNull(parsed.cpu_governor);
        assertNull(parsed.thermals);
        assertNull(parsed.volume_voice);
    }

    @Test
    public void olderStringKeepsFieldsUpTo37AndSkipsIncompleteBlocks() {
        String[] parts = ArrayUtils.split(screenOnProfile().toString(), '_');
        // 52 fields is what toString now writes; the loop below keeps parts[0] to parts[39] (i
        // runs 1 to 39), 40 fields in all.
        assertEquals(52, parts.length);
        // A string from a version that wrote 40 fields: 36 and 37 are read on their own, but the
        // 38-45 block needs all its fields, so the screen timeout in field 38 is not read.
        StringBuilder older = new StringBuilder(parts[0]);
        for (int i = 1; i < 40; i++) {
            older.append('_').append(parts[i]);
        }

        CpuState parsed = new CpuState(older.toString());

        assertArrayEquals(new Integer[]{1804800, 1804800, 2419200, null}, parsed.cpu_max_frequencies);
        assertArrayEquals(GPU_CONFIGS, parsed.gpu_configs);
        assertEquals(Boolean.FALSE, parsed.airplane);
        // network_check is set in the profile and still reads back from the shorter line, unlike
        // the screen timeout.
        assertEquals(Boolean.TRUE, parsed.network_check);
        assertNull(parsed.screen_timeout);
        assertNull(parsed.volume_system);
    }
}
