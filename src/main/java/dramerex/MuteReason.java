/*
 * Value object pairing a description with a mute URL, with equality, hashing and text all built
 * from both fields.
 */
package dramerex;

import app.core.ConstantMapper;

public final class MuteReason {
    public final String description;
    public final String muteUrl;

    public MuteReason(String description, String muteUrl) {
        this.description = description;
        this.muteUrl = muteUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MuteReason) {
            MuteReason other = (MuteReason) obj;
            // Both fields of this instance are dereferenced, so a null description or URL here
            // throws NullPointerException.
            if (!this.description.equals(other.description) || !this.muteUrl.equals(other.muteUrl)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes description hash times 31 plus URL hash; for example hashes 2 and 5 give 2*31+5
        // = 67, and equal objects always hash alike.
        return this.muteUrl.hashCode() + (this.description.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return ConstantMapper.concat5("InternalMuteThisAdReason(description=", this.description, ", muteUrl=", this.muteUrl, ")");
    }
}
