/*
 * Loads typefaces from font resources through androidx TypefaceCompat: a single font file
 * directly, and a font family from XML, whose result is also kept in a 16-entry MemoryCache under
 * a key built from the resource.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompat;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role. Typefaces are loaded by androidx's TypefaceCompat.
public class TypefaceLoader {
    public static final MemoryCache cache = new MemoryCache(16);
    public static final TypefaceLoader impl = new TypefaceLoader();

    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        // Parts are joined with dashes, e.g. package "app", path "res/font/a.ttf", cookie 0, id 5
        // and style 1 give "app-res/font/a.ttf-0-5-1"; an unknown id throws
        // Resources.NotFoundException.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    public Typeface createFromFontFile(Context context, Resources resources, int id, String path, int style) {
        return TypefaceCompat.createFromResourcesFontFile(context, resources, id, path, style);
    }

    /** The callback hears of the result; a loaded typeface is also cached and returned. */
    public static Typeface createFromFamily(Context context, FontFamilyEntry family, Resources resources, int id, String path, int cookie, int style, FontCallback callback) {
        Typeface typeface = TypefaceCompat.createFromResourcesFamilyXml(context, family.entry, resources, id, style, callback, null, false);
        if (typeface != null) {
            // A null result is not cached, so a later call tries the load again.
            cache.put(createCacheKey(resources, id, path, cookie, style), typeface);
        }
        return typeface;
    }
}
