/*
 * Reports how many displays the device has, read from the system DisplayManager, as a signal. The
 * context must come from the two-argument constructor before computeResult runs. The variant
 * argument does not change what gets stored.
 */
package dramerex;

import android.content.Context;
import android.hardware.display.DisplayManager;

import app.core.pu;

public final class DisplayCountSignal implements app.core.SignalSource {
    public static final DisplayCountSignal INSTANCE = new DisplayCountSignal();
    public Context context;

    public DisplayCountSignal(Context context, int variant) {
        switch (variant) {
            case 2:
                {
                    context.getClass();
                    this.context = context;
                    return;
                }
            default:
                {
                    context.getClass();
                    this.context = context;
                    return;
                }
        }
    }

    public DisplayCountSignal() {}

    @Override
    public SignalType getSignalType() {
        return SignalType.DISPLAY_COUNT;
    }

    @Override
    public Object computeResult(
            pu continuation) {
        // getSystemService may return null, which yields error code 1 with a message. Otherwise
        // the result wraps the length of getDisplays(), for example 2 for a phone with one
        // external screen attached.
        DisplayManager displayManager = this.context.getSystemService(DisplayManager.class);
        if (displayManager != null) {
            return new SuccessResult(new IntValueSignal(displayManager.getDisplays().length));
        }
        return new MessageError(1, "Unable to get display service");
    }
}
