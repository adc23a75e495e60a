/*
 * Wraps one parsed AndroidX font family resource entry so callers can hold it under this type; the
 * entry is fixed once constructed.
 */
package app.core;

import androidx.core.content.res.FontResourcesParserCompat;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role.
public final class FontFamilyEntry {
    public final FontResourcesParserCompat.FamilyResourceEntry entry;

    public FontFamilyEntry(FontResourcesParserCompat.FamilyResourceEntry entry) {
        this.entry = entry;
    }
}
