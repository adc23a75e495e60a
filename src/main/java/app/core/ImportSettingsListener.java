/*
 * Dialog button listener that starts importing uri when pressed. The button pressed is not
 * checked, so the listener belongs only on the confirming button. The task receives
 * fragmentActivity as its context, which it uses for the content resolver, the preference stores
 * and the toast.
 */
package app.core;

import android.content.DialogInterface;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The user confirmed the import (kind 20): the settings file at uri is imported.
 */
public final class ImportSettingsListener implements DialogInterface.OnClickListener {
    public final lib3c_help_fragment fragment;
    public final FragmentActivity fragmentActivity;
    public final lib3c_ui_settings activity;
    public final Uri uri;
    public final int kind;
    public final boolean flag;

    public ImportSettingsListener(lib3c_help_fragment fragment, FragmentActivity fragmentActivity, lib3c_ui_settings activity, Uri uri, int kind, boolean flag) {
        this.fragment = fragment;
        this.fragmentActivity = fragmentActivity;
        this.activity = activity;
        this.uri = uri;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ImportSettingsTask(fragment, activity, fragmentActivity, uri).execute();
    }
}
