/*
 * Implementations receive no arguments; each call carries only the change of visibility.
 */
package app.core;

/**
 * A screen part told when it is shown to the user and when it is no longer shown.
 */
public interface VisibilityAware {
    void onShow();

    void onHide();
}
