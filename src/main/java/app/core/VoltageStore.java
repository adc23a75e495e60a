/*
 * Serialises a VoltageProfile to JSON under a single preferences key and parses it back. Each part
 * is written only when set and read only when present, so parts left out come back null, and
 * interval and index default to 0. The untyped fields are cast on save, so they must hold int[][],
 * ThermalLevel[], Boolean and int[].
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings applied at boot besides the CPU state (a {@link VoltageProfile}), kept in the app's
 * preferences as one JSON object.
 */
public final class VoltageStore {
    private static final String KEY = "cpu.boot.profile";

    private VoltageStore() {
    }

    /** The saved profile; an empty one (every part null) when none was saved. */
    public static VoltageProfile loadProfile() {
        VoltageProfile profile = new VoltageProfile();
        String data = Preferences.getString(KEY, null);
        // With no saved string, the result is the empty profile: every part null and both numbers
        // 0.
        if (data == null) return profile;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray rows = json.optJSONArray("voltages");
            if (rows != null) {
                int[][] voltages = new int[rows.length()][];
                for (int i = 0; i < voltages.length; i++) {
                    // Rows may differ in length and each keeps its own, e.g.
                    // [[1000,950],[1200,1000,1025]] gives rows of 2 and 3 values.
                    voltages[i] = toInts(rows.getJSONArray(i));
                }
                profile.voltages = voltages;
            }
            JSONArray levels = json.optJSONArray("thermalLevels");
            if (levels != null) {
                ThermalLevel[] thermalLevels = new ThermalLevel[levels.length()];
                for (int i = 0; i < thermalLevels.length; i++) {
                    JSONObject l = levels.getJSONObject(i);
                    ThermalLevel level = new ThermalLevel();
                    level.freq = l.getInt("freq");
                    level.high = l.getInt("high");
                    level.low = l.getInt("low");
                    // sensor is written only when it is non-null, so a missing key restores null.
                    level.sensor = l.has("sensor") ? l.getString("sensor") : null;
                    level.scaled = l.getBoolean("scaled");
                    thermalLevels[i] = level;
                }
                profile.thermalLevels = thermalLevels;
            }
            if (json.has("thermalEnabled")) profile.thermalEnabled = json.getBoolean("thermalEnabled");
            // optInt gives 0 when the key is missing or does not hold a number.
            profile.interval = json.optInt("interval");
            profile.index = json.optInt("index");
            JSONArray mp = json.optJSONArray("multiCoreConfig");
            if (mp != null) profile.multiCoreConfig = toInts(mp);
        } catch (JSONException e) {
            // Any malformed part discards the whole profile, not just that part, so a bad thermal
            // level also loses the voltages.
            return new VoltageProfile();
        }
        return profile;
    }

    public static void saveProfile(VoltageProfile profile) {
        try {
            JSONObject json = new JSONObject();
            if (profile.voltages != null) {
                JSONArray rows = new JSONArray();
                for (int[] row : (int[][]) profile.voltages) {
                    rows.put(toArray(row));
                }
                json.put("voltages", rows);
            }
            if (profile.thermalLevels != null) {
                JSONArray levels = new JSONArray();
                for (ThermalLevel level : (ThermalLevel[]) profile.thermalLevels) {
                    JSONObject l = new JSONObject();
                    l.put("freq", level.freq);
                    l.put("high", level.high);
                    l.put("low", level.low);
                    if (level.sensor != null) l.put("sensor", level.sensor);
                    l.put("scaled", level.scaled);
                    levels.put(l);
                }
                json.put("thermalLevels", levels);
            }
            // The Boolean is unboxed, so the JSON holds a plain true or false.
            if (profile.thermalEnabled != null) json.put("thermalEnabled", (boolean) (Boolean) profile.thermalEnabled);
            json.put("interval", profile.interval);
            json.put("index", profile.index);
            if (profile.multiCoreConfig != null) json.put("multiCoreConfig", toArray((int[]) profile.multiCoreConfig));
            // The new profile replaces any earlier one in full.
            Preferences.putString(KEY, json.toString());
        } catch (JSONException e) {
            // The failure is rethrown unchecked, so callers need no JSONException handling.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * getInt throws for an element that is not a number, and loadProfile turns that into an empty
     * profile.
     */
    private static int[] toInts(JSONArray array) throws JSONException {
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getInt(i);
        }
        return values;
    }

    /**
     * The inverse of toInts, keeping the order of the values.
     */
    private static JSONArray toArray(int[] values) {
        JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array;
    }
}
