/*
 * Comparator over frequency keys that looks up their times in a shared map.
 */
package app.core;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders frequencies by the time spent at them, longest first, then by frequency; the times are
 * read from stats, which must hold every frequency compared.
 */
public final class FreqKeyComparator implements Comparator<Long> {
    public HashMap<Long, FreqStats> stats;

    @Override
    public int compare(Long first, Long second) {
        // Second is compared to first so that longer times sort first. A key missing from stats
        // throws a NullPointerException here.
        int order = Long.compare(stats.get(second).time, stats.get(first).time);
        // Equal times fall back to ascending frequency, so two distinct keys never compare as
        // equal.
        return order != 0 ? order : Long.compare(first, second);
    }
}
