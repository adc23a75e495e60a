/*
 * Keeps a check box's checked flag with the view's saved state. writeToParcel writes the parent
 * state and then the flag as 1 or 0, and the Parcel constructor reads them back in that same
 * order.
 */
package lib3c.ui.widgets.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.core.ParcelCreatorFactory;

public class lib3c_check_box_state extends View.BaseSavedState
{
    public static final Creator<lib3c_check_box_state> CREATOR = new ParcelCreatorFactory(15);

    public boolean checked;

    public lib3c_check_box_state(Parcelable superState)
    {
        super(superState);
    }

    public lib3c_check_box_state(Parcel in)
    {
        super(in);
        // Any nonzero int counts as checked.
        checked = (in.readInt() != 0);
    }

    @Override
    public final String toString() {
        return "IndetermSavedState.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " indeterminate=" + checked + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }
}
