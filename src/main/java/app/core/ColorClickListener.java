/*
 * Serves two roles, chosen by kind. As a preference click listener, it opens a dialog prefilled
 * with the current colour, parses what the user types and forwards a valid colour to the stored
 * ChangeCallback, which stores it. As a dialog button listener, it either opens the app's system
 * settings page or shares a saved file through the app's FileProvider.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.preference.Preference;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Colour choosers of the settings, by kind: 17 user, 18 system, 19 kernel, 20 usage colour. A
 * click asks for the colour (#RRGGBB or #AARRGGBB); the one given goes to the ChangeCallback as
 * the entry's new value (an Integer). Kinds 8 to 12 and 21 are the OK of a confirmation (onClick).
 */
public final class ColorClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    /** 17 to 20: the settings activity and the ChangeCallback that stores the colour. */
    public ColorClickListener(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        lib3c_ui_settings activity = (lib3c_ui_settings) target;
        final ChangeCallback callback = (ChangeCallback) arg;
        // Any kind other than 17, 18 or 19 falls through to the usage colour.
        int color = kind == 17 ? AppPaths.getUserColor() : kind == 18 ? AppPaths.getSystemColor() : kind == 19 ? AppPaths.getKernelColor() : AppPaths.getUsageColor();

        final EditText input = new EditText(activity);
        input.setHint(R.string.prefs_color_hint);
        // Opaque colours show as six hex digits, others with their alpha; example: 0xFF112233
        // shows "#112233" and 0x80112233 shows "#80112233".
        input.setText((color >>> 24) == 0xFF ? String.format("#%06X", color & 0xFFFFFF) : String.format("#%08X", color));
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int chosen;
                    try {
                        // Color.parseColor also accepts some colour names; trimming lets
                        // surrounding spaces pass.
                        chosen = Color.parseColor(input.getText().toString().trim());
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        // not a colour: nothing changes
                        return;
                    }
                    // Calls the change handler directly with the parsed int, the same path a
                    // preference change takes.
                    callback.onPreferenceChange(preference, chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // True marks the click as handled.
        return true;
    }

    /**
     * OK of a confirmation. Kinds 8 to 12 (settings saved to the file arg: governor, mp-decision,
     * thermal, voltage, GPU voltage): shares the file. Kind 21 (the storage at target is not
     * writable, arg the activity): opens the app's system settings, where storage access is given.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 21) {
            Activity activity = (Activity) arg;
            // The package: URI opens this app's own details page.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        Context context = ((Dialog) dialog).getContext();
        // The authority must match a FileProvider declared as the package name plus ".files", or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File((String) arg));
        // The read grant lets the receiving app open the content URI without holding file
        // permissions.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, null));
    }
}
