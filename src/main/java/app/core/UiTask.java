/*
 * Background job whose type chooses one of seven jobs over three shared slots: refObject holds the
 * owner, theO a payload and index a number. doInBackground computes or applies work from those
 * slots and onPostExecute reads them to update the UI, so results pass from one step to the other
 * through these fields. The CPU, listener and notification constructors fix types 0, 1 and 4; the
 * other two take type as an argument, and any value outside 0 to 5 selects the widget-gallery job.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;
import lib3c.widgets.prefs.lib3c_widgets_gallery;
import lib3c.widgets.prefs.lib3c_widgets_preview;

public final class UiTask
extends BackgroundTask {
    /**
     * Chooses the branch in both doInBackground and onPostExecute and never changes after
     * construction.
     */
    public final int type;
    /**
     * Payload by type: int[] of CPU states for 0, the Button for 1, frequency array for 2 and 3,
     * settings for 4, PreferenceScreen for 5, and a Context for preview creation otherwise.
     */
    public Object theO;
    public final Object refObject;
    /**
     * Button count, CPU number, current frequency or widget id depending on type; types 2 and 3
     * overwrite it in the background step.
     */
    public int index;

    public UiTask(BaseFragment tabFragment, int n2) {
        this.type = n2;
        this.refObject = tabFragment;
    }

    public UiTask(Object object, int index, Object object2, int n2) {
        this.type = n2;
        this.refObject = object;
        this.index = index;
        this.theO = object2;
    }

    public UiTask(CpuLongClickListener cpuLongClickListener, View view) {
        this.type = 1;
        this.refObject = cpuLongClickListener;
        this.theO = view;
        // The view's tag must be an Integer holding the CPU number; a null tag makes the unboxing
        // throw NullPointerException.
        this.index = (Integer)view.getTag();
    }

    public UiTask(CpuFragment cpuFragment) {
        this.type = 0;
        this.refObject = cpuFragment;
        // The states array is sized from the button count taken now, which onPostExecute compares
        // against the list again.
        this.index = cpuFragment.onOffButtons.size();
        this.theO = new int[this.index];
    }

    public UiTask(lib3c_base_notification_fragment lib3c_base_notification_fragment, lib3c_ui_settings lib3c_ui_settings, int n2) {
        this.type = 4;
        this.refObject = lib3c_base_notification_fragment;
        this.theO = lib3c_ui_settings;
        this.index = n2;
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (this.type) {
            case 0: {
                int count = this.index;
                CpuFragment cpuFragment = (CpuFragment)this.refObject;
                boolean inactive = cpuFragment.isClosing();
                ArrayList buttons = cpuFragment.onOffButtons;
                // Nothing is updated when the fragment is closing or the button list size no
                // longer equals the count taken at construction, for example 4 then and 2 now.
                if (!inactive && buttons != null && buttons.size() == count) {
                    for (int n2 = 0; n2 < count; ++n2) {
                        int n3 = ((int[])this.theO)[n2];
                        TextView button = (Button)buttons.get(n2);
                        if (button == null) continue;
                        // State 0 shows the lowercased free text, 2 shows online, and any other
                        // value shows offline.
                        if (n3 == 0) {
                            button.setText(cpuFragment.getString(R.string.text_free).toLowerCase(Locale.getDefault()));
                            continue;
                        }
                        if (n3 == 2) {
                            button.setText(R.string.text_online);
                            continue;
                        }
                        button.setText(R.string.text_offline);
                    }
                }
                return;
            }
            case 1: {
                CpuFragment cpuFragment = (CpuFragment)((CpuLongClickListener)this.refObject).fragment;
                if (!cpuFragment.isClosing()) {
                    ((Button)this.theO).setText(cpuFragment.getString(R.string.text_free).toLowerCase(Locale.getDefault()));
                }
                return;
            }
            case 2: {
                lib3c_frequency frequency = (lib3c_frequency)((GpuSettings)this.refObject).rootView.findViewById(R.id.gpu_max_freq);
                // The frequency list is set only when the widget has none yet, while the current
                // frequency from the background step is applied each time.
                if (frequency.getFrequencies() == null || frequency.getFrequencies().length < 1) {
                    frequency.setFrequencies((int[])this.theO);
                }
                frequency.setFrequency(this.index);
                return;
            }
            // Same as type 2; the two types differ only in which GpuControl the background step
            // read.
            case 3: {
                lib3c_frequency frequency = (lib3c_frequency)((GpuSettings)this.refObject).rootView.findViewById(R.id.gpu_max_freq);
                if (frequency.getFrequencies() == null || frequency.getFrequencies().length < 1) {
                    frequency.setFrequencies((int[])this.theO);
                }
                frequency.setFrequency(this.index);
                return;
            }
            case 4: {
                lib3c_base_notification_fragment fragment = (lib3c_base_notification_fragment)this.refObject;
                // Skipped once the fragment has no activity; otherwise the shortcut entry switches
                // to its remove title, summary and icon, and the hidden-notification preference is
                // enabled.
                if (fragment.getActivity() != null) {
                    Preference shortcut = fragment.shortcutPreference;
                    if (shortcut != null) {
                        shortcut.setTitle(R.string.prefs_shortcut_notif_remove);
                        fragment.shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
                        fragment.shortcutPreference.setIcon(UiHelper.getAttrDrawable(fragment.getActivity(), R.attr.prefs_kill));
                    }
                    Preference preference = fragment.findPreference(fragment.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                    if (preference != null) {
                        preference.setEnabled(true);
                    }
                }
                return;
            }
            case 5: {
                PreferenceScreen preferenceScreen = (PreferenceScreen)this.theO;
                lib3c_widget_prefs lib3c_widget_prefs2 = (lib3c_widget_prefs)this.refObject;
                ListPreference preference = (ListPreference)preferenceScreen.findPreference(lib3c_widget_prefs2.getString(R.string.PREFSKEY_WIDGET_GFX_REFRESH_RATE));
                if (preference != null) {
                    // The multiplier for the current widget id goes into the title, so 3 adds "
                    // (3x1)".
                    int n2 = Defaults.getRefreshMultiplier(lib3c_widget_prefs2.activity, lib3c_widget_base_prefs.widgetId);
                    preference.setTitle(lib3c_widget_prefs2.getString(R.string.prefs_title_widget_gfx_refresh_rate) + " (" + n2 + "x1)");
                    lib3c_widget_prefs2.updateRefreshRate(preference, n2);
                }
                // These bindings run after the background step stored the old widget and loaded
                // the one named by index, and onPrefsLoaded comes last.
                lib3c_widget_prefs2.bindPreferences(preferenceScreen);
                lib3c_widget_prefs2.bindSummaries(preferenceScreen);
                lib3c_widget_prefs2.bindVisibility(preferenceScreen);
                lib3c_widget_prefs2.onPrefsLoaded();
                return;
            }
            default: {
                lib3c_widgets_gallery gallery = (lib3c_widgets_gallery)this.refObject;
                // The adapter is set again after the previews list grew in the background step,
                // and the current widget is then selected again.
                gallery.setAdapter(gallery.adapter);
                gallery.setCurrentWidget(gallery.currentWidget);
            }
        }
    }

    @Override
    public final void doInBackground(Object[] objectArray) {
        int n2 = 0;
        switch (this.type) {
            case 0: {
                CpuFragment cpuFragment = (CpuFragment)this.refObject;
                // Fills one state per CPU into the array sized at construction; index 4 fills
                // entries 0 to 3 for cpu0 to cpu3.
                while (n2 < this.index) {
                    int[] states = (int[])this.theO;
                    cpuFragment.getCpuHelper().getClass();
                    states[n2] = CpuHelper.getCpuOnlineState(n2);
                    ++n2;
                }
                cpuFragment.releaseTask(this);
                return;
            }
            case 1: {
                CpuFragment cpuFragment = (CpuFragment)((CpuLongClickListener)this.refObject).fragment;
                CpuHelper cpuHelper = cpuFragment.getCpuHelper();
                int cpu = this.index;
                cpuHelper.getClass();
                // make the CPU's online switch writable
                lib3c_root.chmod(true, false, "666", "/sys/devices/system/cpu/cpu" + cpu + "/online");
                // The fragment is refreshed after the mode change and the task is released last,
                // the same order as type 0.
                cpuFragment.refreshData();
                cpuFragment.releaseTask(this);
                return;
            }
            case 2: {
                // Types 2 and 3 differ only in the GpuControl class; each leaves the current
                // frequency in index and the frequency list in theO for onPostExecute.
                GpuControl reader = new GpuFreqControl2();
                this.index = reader.getCurrentFreq();
                this.theO = reader.getFrequencies();
                return;
            }
            case 3: {
                GpuControl probe = new MaliGpuControl();
                this.index = probe.getCurrentFreq();
                this.theO = probe.getFrequencies();
                return;
            }
            case 4: {
                // With null settings nothing is stored, notified or updated.
                Context settings = (lib3c_ui_settings)this.theO;
                if (settings != null) {
                    int n3 = this.index;
                    // Stores the shortcut id first, then calls the settings hook and updates the
                    // shortcut state for the same context.
                    AppPaths.setShortcutId(settings, n3);
                    // the settings hook is looked up reflectively; failures are ignored
                    try {
                        // getMethod finds only a public updateSettings(Context), and invoking it
                        // with a null target works only for a static method; any failure lands in
                        // the empty catch.
                        BoundServiceConnection.class.getMethod("updateSettings", new Class[]{Context.class})
                                .invoke(null, ((lib3c_base_notification_fragment)this.refObject).getContext());
                    }
                    catch (Exception exception) {}
                    lib3c_shortcut_service.updateShortcutState(settings);
                }
                return;
            }
            case 5: {
                lib3c_widget_prefs widgetPrefs = (lib3c_widget_prefs)this.refObject;
                // The outgoing widget is stored before the shared static widgetId changes to
                // index, and only then is the new widget loaded.
                widgetPrefs.storeCurrentWidget();
                lib3c_widget_base_prefs.widgetId = this.index;
                widgetPrefs.loadCurrentWidget();
                if (widgetPrefs.activity.getIntent() != null) {
                    // The new id is also put into the activity's intent as an extra, so reads of
                    // that intent give the new widget.
                    widgetPrefs.activity.getIntent().putExtra("ccc71.at.current_widget_id", lib3c_widget_base_prefs.widgetId);
                }
                return;
            }
            default: {
                lib3c_widgets_gallery gallery = (lib3c_widgets_gallery)this.refObject;
                // Creates index previews, each matching the parent's width and 90
                // density-independent pixels tall, so 270 px at density 3.0.
                while (n2 < this.index) {
                    View preview = new lib3c_widgets_preview((Context)this.theO);
                    preview.setLayoutParams(new Gallery.LayoutParams(-1, (int)(gallery.getContext().getResources().getDisplayMetrics().density * 90.0f)));
                    gallery.previews.add(preview);
                    ++n2;
                }
            }
        }
    }
}
