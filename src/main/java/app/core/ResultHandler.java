/*
 * Callback pair for a request an activity started: handleResult gets the result data and whether
 * it succeeded, and release frees the handler afterwards.
 */
package app.core;

import android.content.Intent;

/**
 * Receives the result of a purchase or permission request that an activity started, and is
 * released when the request ends.
 */
public interface ResultHandler {
    void handleResult(Intent data, boolean ok);

    void release();
}
