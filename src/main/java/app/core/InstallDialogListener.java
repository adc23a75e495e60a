/*
 * Opens the store page of the task recorder package on confirm, whatever the kind. On a device
 * with no app for "market:" links, the ActivityNotFoundException is swallowed and confirming does
 * nothing.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirmation of an install prompt: opens the store page of the app that holds the feature (kind
 * 0: the task recorder).
 */
public final class InstallDialogListener implements ConfirmDialog.ConfirmCallback {
    public final Activity activity;
    public final int kind;

    public InstallDialogListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageNames.taskRecorderPackage));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app: nothing to open
        }
    }
}
