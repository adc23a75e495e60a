/*
 * Host contract covering a result-handler setter, license and pro-status change hooks, and context
 * and finishing checks.
 */
package app.core;

import android.content.Context;

public interface ActivityHost {
    void setResultHandler(ResultHandler handler);

    void onLicenseChanged();

    void onProStatusChanged();

    Context getApplicationContext();

    boolean isFinishing();
}
