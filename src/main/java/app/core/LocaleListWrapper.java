/*
 * Wraps a LocaleList and delegates equality, hashing and text form to it, so two wrappers of equal
 * lists compare and hash alike.
 */
package app.core;

import android.os.LocaleList;

public final class LocaleListWrapper {

    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public boolean equals(Object o) {
        LocaleList localeList = ((LocaleListWrapper) o).localeList;
        return this.localeList.equals(localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }

}
