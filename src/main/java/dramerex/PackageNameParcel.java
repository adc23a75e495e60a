/*
 * Parcelable value carrying one package name: equality and hashCode depend only on that name, and
 * writeToParcel stores it as field 1 between the two header calls.
 */
package dramerex;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.MapBuilder;
import app.core.ParcelCreator;

import app.core.jm0;
import app.core.ka2;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class PackageNameParcel extends AbstractSafeParcelable {
    public final String packageName;

    /**
     * CREATOR is shared by all instances and is built once when the class loads.
     */
    public static final Parcelable.Creator<PackageNameParcel> CREATOR = new ParcelCreator(7);

    public PackageNameParcel(String packageName) {
        super();
        // A null name throws NullPointerException here, so hashCode never meets null.
        packageName.getClass();
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PackageNameParcel)) {
            return false;
        }
        PackageNameParcel other = (PackageNameParcel)object;
        if (!jm0.j(this.packageName, other.packageName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.packageName.hashCode();
    }

    @Override
    public final String toString() {
        return MapBuilder.concat("DecagonRequestParcel(packageName=", this.packageName, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        // The value returned by W is passed to X once field 1 is written.
        int n = ka2.W(20293, parcel);
        ka2.P(parcel, 1, this.packageName);
        ka2.X(n, parcel);
    }
}
