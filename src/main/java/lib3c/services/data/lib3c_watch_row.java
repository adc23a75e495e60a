/*
 * Parcelable row whose writeToParcel writes timestamp, index, enabled, duration, visible, pinned
 * and then items as a typed list, in that fixed order; parcel fields are positional, so a reader
 * must consume them in exactly this order.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ParcelCreator;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class lib3c_watch_row implements Parcelable {
    public long timestamp;
    public int index;
    public boolean enabled;
    public long duration;
    public boolean visible;
    public boolean pinned;
    public ArrayList items;
    
    public static final Creator<lib3c_watch_row> CREATOR = new ParcelCreator(14);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(index);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(duration);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeTypedList(items);
    }
}
