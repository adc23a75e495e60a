/*
 * Supplies a fixed Rect as a transition's epicenter. Mode 0 returns it unchanged, and any other
 * mode returns null instead of an empty rectangle.
 */
package app.core;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {
    public final int mode;
    public final Rect epicenter;

    public EpicenterRectCallback(int mode, Rect epicenter) {
        this.mode = mode;
        this.epicenter = epicenter;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        switch (mode) {
            case 0:
                return epicenter;
            default:
                Rect epicenter = this.epicenter;
                // isEmpty is true when width or height is zero or less, so a 0x0 rect yields null.
                boolean nonEmpty = !epicenter.isEmpty();
                Rect rect = null;
                if (nonEmpty) {
                    rect = epicenter;
                }
                return rect;
        }
    }
}
