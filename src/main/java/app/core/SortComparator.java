package app.core;

import java.util.Comparator;

/**
 * The list orders, one per kind: 1 and 2 sort TimeRow slices by value, largest first (the times
 * tab's chart with and without deep sleep); 3 sorts {name, value...} rows (a governor's tunables)
 * by name; 7 sorts the lines of the icon pack list (each starting with the pack's URL), ignoring
 * case; 8 sorts AppEntry items by label, ignoring case.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 3:
                return ((String[]) first)[0].compareTo(((String[]) second)[0]);
            case 1:
            case 2:
                return Long.compare(((TimeRow) second).value, ((TimeRow) first).value);
            case 7:
                return ((String) first).compareToIgnoreCase((String) second);
            case 8:
                return ((AppEntry) first).label.compareToIgnoreCase(((AppEntry) second).label);
            default:
                throw new UnsupportedOperationException("No sort order " + kind);
        }
    }
}
