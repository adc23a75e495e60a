/*
 * Value pair of language and country, with equality, hashing and text form over both; either part
 * may be null.
 */
package dramerex;

import app.core.ConstantMapper;
import app.core.FileFactory;

public final class SystemDefaultLocale {
    public final String country;
    public final String language;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemDefaultLocale)) {
            return false;
        }
        SystemDefaultLocale other = (SystemDefaultLocale) obj;
        if (!FileFactory.isEqual(language, other.language)) {
            return false;
        }
        return FileFactory.isEqual(country, other.country);
    }

    public final int hashCode() {
        String languageValue = this.language;
        // A null part counts as 0. For example, language "a" (hash 97) with a null country gives
        // 97 * 31 = 3007.
        int languageHash = (languageValue == null ? 0 : languageValue.hashCode()) * 31;
        String countryValue = this.country;
        return languageHash + (countryValue != null ? countryValue.hashCode() : 0);
    }

    public final String toString() {
        return ConstantMapper.concat("SystemDefaultLocale(language=", this.language, ", country=", this.country, ")");
    }

    /**
     * Neither part is null-checked; both are stored as given, which hashCode allows for.
     */
    public SystemDefaultLocale(String language, String country) {
        this.language = language;
        this.country = country;
    }
}
