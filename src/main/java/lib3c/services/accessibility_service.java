package lib3c.services;

import android.accessibilityservice.AccessibilityService;

/**
 * Base accessibility service with a no-op onInterrupt.
 */
public abstract class accessibility_service extends AccessibilityService {
    /**
     * Final and empty, so subclasses cannot react to interrupt requests.
     */
    @Override
    public final void onInterrupt() {
    }
}
