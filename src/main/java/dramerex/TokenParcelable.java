/*
 * Parcelable carrying a version, an optional payload byte array and flags; writeToParcel writes
 * them as fields 1, 2 and 3 inside one enclosing header.
 */
package dramerex;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.NativeEventProviderHolder;
import app.core.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class TokenParcelable extends AbstractSafeParcelable {
  public final int version;
  public final byte[] payload;
  public final int flags;

  public static final Parcelable.Creator<TokenParcelable> CREATOR = new ParcelCreator(17);

  public TokenParcelable(byte[] payloadBytes, int version, int flags) {
    this.version = version;
    // The array is copied, so later changes to the caller's array do not reach the stored payload;
    // null stays null.
    this.payload = payloadBytes != null ? Arrays.copyOf(payloadBytes, payloadBytes.length) : null;
    this.flags = flags;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int headerStart = NativeEventProviderHolder.beginVariableHeader(20293, parcel);
    NativeEventProviderHolder.writeFieldHeader(parcel, 1, 4);
    parcel.writeInt(version);

    byte[] payloadBytes = this.payload;
    // With a null payload, field 2 is left out of the parcel entirely rather than written empty.
    if (payloadBytes != null) {
      int payloadStart = NativeEventProviderHolder.beginVariableHeader(2, parcel);
      parcel.writeByteArray(payloadBytes);
      NativeEventProviderHolder.finishVariableHeader(payloadStart, parcel);
    }

    NativeEventProviderHolder.writeFieldHeader(parcel, 3, 4);
    parcel.writeInt(flags);

    // Closes the enclosing header opened first, once every field has been written.
    NativeEventProviderHolder.finishVariableHeader(headerStart, parcel);
  }
}
