/*
 * Has one method, which takes the user's answer; ConfirmDialog passes only true.
 */
package app.core;

/**
 * Told the user's answer to a confirmation: true when confirmed.
 */
public interface ConfirmListener {
    void onConfirm(boolean confirmed);
}
