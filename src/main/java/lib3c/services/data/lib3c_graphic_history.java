/*
 * Parcelable list of int pairs: writeToParcel writes the first two ints of each entry back to
 * back, with no count or header before them, and any ints past the second are not written.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelCreator;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class lib3c_graphic_history implements Parcelable {
    public ArrayList<int[]> entries;

    public static final Creator<lib3c_graphic_history> CREATOR = new ParcelCreator(12);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        for (int[] wsi : entries) {
            dest.writeInt(wsi[0]);
            dest.writeInt(wsi[1]);
        }
    }

}
