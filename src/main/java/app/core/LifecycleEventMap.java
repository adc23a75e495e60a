/*
 * Maps each LifecycleEvent ordinal to a fixed case number from 1 to 7, so a switch over the enum
 * does not depend on the enum's declaration order.
 */
package app.core;

public abstract class LifecycleEventMap {
    // switch lookup table keyed by LifecycleEvent ordinal
    public static final int[] $SwitchMap$app$core$LifecycleEvent;

    static {
        // The table is sized to the enum at run time. Ordinals that are not assigned read as 0.
        int[] map = new int[LifecycleEvent.values().length];
        try {
            // Each entry is guarded so that a constant missing at run time raises
            // NoSuchFieldError, which is ignored and leaves that slot at 0.
            map[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_RESUME.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$core$LifecycleEvent = map;
    }
}
