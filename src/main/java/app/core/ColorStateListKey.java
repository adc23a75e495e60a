/*
 * Value key that pairs Resources with an optional Theme. equals and hashCode both use the pair,
 * and Objects.equals and Objects.hash accept a null theme, so two keys built from the same objects
 * find the same cache entry.
 */
package app.core;

import android.content.res.Resources;

import java.util.Objects;

/**
 * Key of FileUtils' ColorStateList cache: the resources and the theme the lists were inflated with.
 */
public final class ColorStateListKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorStateListKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColorStateListKey && resources.equals(((ColorStateListKey) other).resources)
                && Objects.equals(theme, ((ColorStateListKey) other).theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
