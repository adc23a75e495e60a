package app.core;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;

import androidx.preference.Preference;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Colour choosers of the settings, by kind: 17 user, 18 system, 19 kernel, 20 usage colour. A
 * click asks for the colour (#RRGGBB or #AARRGGBB); the one given goes to the ChangeCallback as
 * the entry's new value (an Integer).
 */
public final class ColorClickListener implements Preference.OnPreferenceClickListener {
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
        int color = kind == 17 ? AppPaths.getUserColor() : kind == 18 ? AppPaths.getSystemColor() : kind == 19 ? AppPaths.getKernelColor() : AppPaths.getUsageColor();

        final EditText input = new EditText(activity);
        input.setHint(R.string.prefs_color_hint);
        input.setText(String.format("#%06X", color & 0xFFFFFF));
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int chosen;
                    try {
                        chosen = Color.parseColor(input.getText().toString().trim());
                    } catch (IllegalArgumentException e) {
                        // not a colour: nothing changes
                        return;
                    }
                    callback.onPreferenceChange(preference, chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
