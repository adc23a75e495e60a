/*
 * Loads the process exclusions from the preferences into a list of package names and a map from
 * package to action flags. The static fields hold the current copies and start empty.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The processes excluded from the process actions, kept in the preferences as '|'-separated
 * lists (MapFactory): the package names excluded from every action, and the packages excluded
 * from some, as "package=flags" entries (one bit per action). lib3c_exclusion_update reloads both
 * when they were changed; Preferences must be initialised first.
 */
public final class ExclusionCache {
    public static final String KEY_LIST = "exclusion.list";
    public static final String KEY_MAP = "exclusion.map";

    public static ArrayList<String> exclusionList = new ArrayList<>();
    public static HashMap<String, Integer> exclusionMap = new HashMap<>();

    private ExclusionCache() {
    }

    public static ArrayList<String> loadExclusionList() {
        // Copied into a new ArrayList because Arrays.asList is fixed-size, so the result can grow.
        return new ArrayList<>(Arrays.asList(MapFactory.getStringArray(KEY_LIST)));
    }

    /** The "package=flags" entries by package; "com.app=3" gives com.app -> 3. */
    public static HashMap<String, Integer> loadExclusionMap() {
        HashMap<String, Integer> map = new HashMap<>();
        for (String entry : MapFactory.getStringArray(KEY_MAP)) {
            // Splits at the last '=', so a name containing '=' stays whole: "a=b=2" gives a=b ->
            // 2.
            int sep = entry.lastIndexOf('=');
            // Entries with no '=' or starting with it are skipped; a non-numeric flag part throws
            // NumberFormatException.
            if (sep > 0)
                map.put(entry.substring(0, sep), Integer.parseInt(entry.substring(sep + 1)));
        }
        return map;
    }
}
