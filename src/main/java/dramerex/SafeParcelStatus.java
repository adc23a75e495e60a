/*
 * Parcelable status made of a code, a message and details, written in field-numbered form; CREATOR
 * comes from ParcelCreator(16).
 */
package dramerex;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.NativeEventProviderHolder;
import app.core.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SafeParcelStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SafeParcelStatus> CREATOR = new ParcelCreator(16);
    public final int statusCode;
    public final String message;
    public final String details;

    public SafeParcelStatus(int statusCode, String message, String details) {
        this.statusCode = statusCode;
        this.message = message;
        this.details = details;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishHeader needs the start position returned here to close the header, so every field
        // write must sit between the two calls.
        int headerStart = NativeEventProviderHolder.beginHeader(20293, parcel);
        // The int is written by hand: a header for field 1 with size 4, then the value. Changing
        // any field id alters the parcel layout.
        NativeEventProviderHolder.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        NativeEventProviderHolder.writeString(parcel, 2, this.message);
        NativeEventProviderHolder.writeString(parcel, 3, this.details);
        NativeEventProviderHolder.finishHeader(headerStart, parcel);
    }
}
