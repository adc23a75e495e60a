/*
 * Immutable group of ShortcutItems with its header data, plus a mutable expanded flag that the
 * navigation list reads; every section starts open.
 */
package app.core;

/**
 * A section of the shortcut lists: the shortcuts a separator entry of the ShortcutProvider heads
 * (its label is the section's header), or the ones before the first separator, which have no
 * header.
 */
public final class ShortcutGroup {
    /** The flag of a section without a header row of its own. */
    public static final int NO_HEADER = 0x01;

    /** The id of the entry heading the section: the separator's (-1), or -1 for none. */
    public final int id;
    /**
     * Bit flags; NO_HEADER, bit 0, marks a section drawn without its own header row.
     */
    public final int flags;
    /** The header's text (a string id), 0 for none. */
    public final int labelId;
    public final ShortcutItem[] items;
    /** Whether the navigation list shows the section open. */
    public boolean expanded = true;

    public ShortcutGroup(int id, int flags, int labelId, ShortcutItem[] items) {
        this.id = id;
        this.flags = flags;
        this.labelId = labelId;
        this.items = items;
    }
}
