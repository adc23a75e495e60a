/*
 * Parcelable record of a name, a value and major, minor and patch numbers, with CREATOR supplied
 * by ParcelCreator.
 */
package dramerex;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelCreator;

import app.core.ka2;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class VersionedName extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionedName> CREATOR = new ParcelCreator(15);
    public final int majorVersion;
    public final int minorVersion;
    public final String name;
    public final int patchVersion;
    public final String value;

    public VersionedName(int majorVersion2, int minorVersion2, int patchVersion2, String name2, String value2) {
        this.majorVersion = majorVersion2;
        this.minorVersion = minorVersion2;
        this.name = name2;
        this.value = value2;
        this.patchVersion = patchVersion2;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The headerStart from ka2.W is handed back to ka2.X at the end, bracketing all the field
        // writes.
        int headerStart = ka2.W(20293, dest);
        // Field ids 1 to 5 are major, minor, name, value and patch. The patch number is written
        // last with id 5, even though the constructor takes it third.
        ka2.U(dest, 1, 4);
        dest.writeInt(this.majorVersion);
        ka2.U(dest, 2, 4);
        dest.writeInt(this.minorVersion);
        ka2.P(dest, 3, this.name);
        ka2.P(dest, 4, this.value);
        ka2.U(dest, 5, 4);
        dest.writeInt(this.patchVersion);
        ka2.X(headerStart, dest);
    }
}
