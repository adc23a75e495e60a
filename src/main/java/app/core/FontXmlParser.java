/*
 * Parses a font resource through the AndroidX parser and wraps the result.
 */
package app.core;

import android.content.res.Resources;

import androidx.core.content.res.FontResourcesParserCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role.
public final class FontXmlParser {
    private FontXmlParser() {
    }

    /** Null when the XML has no font-family tag. */
    public static FontFamilyEntry parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // The parser is read forward by this call, so it cannot be reused from its old position
        // afterwards. Parse errors and read errors propagate to the caller.
        FontResourcesParserCompat.FamilyResourceEntry entry = FontResourcesParserCompat.parse(parser, resources);
        return entry == null ? null : new FontFamilyEntry(entry);
    }
}
