/*
 * Background task whose mode, fixed by the constructor, picks one of four jobs. doInBackground
 * stores its outputs in the shared Object fields result, extra and context, and onPostExecute
 * reads those same fields to update the UI, so the two must run in that order. Mode 0 reads each
 * frequency step's governor and its minimum and maximum frequency for a CpuFragment. Mode 1 loads
 * governor names and a voltage table for a CpuGovernorsFragment. Mode 2 resolves an activity label
 * for a LaunchItem and shows it in a TextView. Any other mode lists widget files and starts a
 * StorageMounts job.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public final class MpdTask extends BackgroundTask
{
    public Object context;
    public Object extra;
    public Object result;
    public final Object target;
    public final int mode;

    /**
     * Mode 0 expects a CpuFragment as target and mode 1 a CpuGovernorsFragment. Any other value
     * reaches the default branches, which read context, and this constructor leaves context null.
     */
    public MpdTask(BaseFragment ref, int mode) {
        this.mode = mode;
        this.target = ref;
    }

    /**
     * Mode 2: the TextView is the target, and the LaunchItem is kept in extra so onPostExecute can
     * compare it with the view's tag.
     */
    public MpdTask(Activity ref, TextView textView, LaunchItem ref2) {
        this.mode = 2;
        this.target = textView;
        this.extra = ref2;
        this.context = ref;
    }

    /**
     * Mode 3: extra starts as an empty list for doInBackground to fill. Since mode 3 is handled by
     * the default branches, any mode other than 0, 1 or 2 behaves the same way.
     */
    public MpdTask(lib3c_widget_prefs widgetPrefs, lib3c_ui_settings uiSettings) {
        this.mode = 3;
        this.target = widgetPrefs;
        this.context = uiSettings;
        this.extra = new ArrayList<>();
    }

    @Override
    public final void doInBackground(final Object[] params) {
        switch (this.mode) {
        case 2: {
            final Context activity = (Activity)this.context;
            final LaunchItem item = (LaunchItem)this.extra;
            final String string = item.component;
            // The component string is split at the first occurrence of this character: the part
            // before it is the package name and the part after it is the class name. If the
            // character is missing, nothing is set and result stays null.
            final int index = string.indexOf(47);
            if (index != -1) {
                final String substring = string.substring(0, index);
                final String substring2 = string.substring(index + 1);
                try {
                    final PackageItemInfo activityInfo = activity.getPackageManager().getActivityInfo(new ComponentName(substring, substring2), 0);
                    if (activityInfo != null) {
                        final String s = (String) activityInfo.loadLabel(activity.getPackageManager());
                        final String s2 = s.replace("", "").replace("", "");
                        // The label is stored in result for onPostExecute and is also written into
                        // the item's title and label.
                        this.result = s2;
                        item.title = s2;
                        item.label = s2;
                    }
                }
                catch (final PackageManager.NameNotFoundException ex) {
                    // When the activity is missing, the error is only logged. result stays null,
                    // and it is still passed to setText if the tag matches.
                    Log.e("", "Failed to get name for " + substring + " / " + substring2, ex);
                }
            }
            break;
        }
        case 1: {
            final CpuGovernorsFragment fragment = (CpuGovernorsFragment)this.target;
            // result gets the governor list, extra gets the governor for index 0, and context gets
            // the voltage settings read for that governor. The fragment receives copies of the
            // last two.
            this.result = new CpuHelper(fragment.getContext()).getGovernors(true);
            final String governor = CpuHelper.getGovernor(0);
            this.extra = governor;
            fragment.governorName = governor;
            final ArrayList settings = new CpuFreqController(fragment.getContext()).readVoltageTable((String)this.extra);
            this.context = settings;
            fragment.settings = settings;
            // Called only after all three fields are filled.
            fragment.releaseTask(this);
            break;
        }
        case 0: {
            final CpuFragment cpuFragment = (CpuFragment)this.target;
            // Three parallel arrays are sized by the frequency table count: result holds
            // governors, extra minimum frequencies and context maximum frequencies. A count of 0
            // gives empty arrays.
            final int freqTableCount = cpuFragment.getCpuHelper().getFreqTableCount();
            this.result = new String[freqTableCount];
            this.extra = new int[freqTableCount];
            this.context = new int[freqTableCount];
            for (int i = 0; i < freqTableCount; ++i) {
                // Each index i is first mapped to a step value, and that step, not i, is passed to
                // the three CpuHelper lookups.
                final int freqStep = cpuFragment.cpuHelper.getFreqStep(i);
                ((int[])this.extra)[i] = CpuHelper.getMinFreq(freqStep);
                ((int[])this.context)[i] = CpuHelper.getMaxFreq(freqStep);
                ((String[])this.result)[i] = CpuHelper.getGovernor(freqStep);
            }
            cpuFragment.releaseTask(this);
            break;
        }
        default: {
            final lib3c_ui_settings settings = (lib3c_ui_settings)this.context;
            // Lists the widgets folder under the data path. When the listing is null or empty,
            // extra stays an empty list and result stays null.
            final FileHandle[] listFiles = FileFactory.getFile(Preferences.getDataPath(settings).concat("/widgets")).listFiles();
            if (listFiles != null && listFiles.length != 0) {
                Collections.addAll((ArrayList)this.extra, listFiles);
                this.result = FileFactory.getFile(Preferences.getDataPath(settings).concat("/cache/at_widgets.zip"));
                break;
            }
            break;
        }
        }
    }

    @Override
    public final void onPostExecute(final Object value) {
        switch (this.mode) {
        default: {
            final lib3c_ui_settings settings = (lib3c_ui_settings)this.context;
            // result, which is null when no widget files were found, is handed to StorageMounts.
            // The listed files are added as headers, and DeviceUtils.execute then runs the job.
            final StorageMounts storageMounts = new StorageMounts((BaseFileNode) this.result, new OnFinishCallback(11, this, settings));
            storageMounts.addHeaders((ArrayList)this.extra);
            DeviceUtils.execute(settings, storageMounts);
            break;
        }
        case 2: {
            final TextView textView = (TextView)this.target;
            // The tag is compared by reference, so the text is set only if the view still carries
            // the same LaunchItem. If the tag changed since the task began, the result is dropped.
            if (textView.getTag() == this.extra) {
                textView.setText((String)this.result);
                break;
            }
            break;
        }
        case 1: {
            final CpuGovernorsFragment fragment = (CpuGovernorsFragment)this.target;
            final lib3c_drop_down governorDropDown = (lib3c_drop_down)fragment.rootView.findViewById(R.id.cpu_governor);
            // Without root access the drop-down is disabled, but it is still filled and has its
            // selection set.
            if (!lib3c_root.rootAvailable) {
                governorDropDown.setEnabled(false);
            }
            governorDropDown.setEntries((String[])this.result);
            governorDropDown.setSelected((String)this.extra);
            governorDropDown.setOnItemSelectedListener(new CallbackAdapter(15, this));
            fragment.rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
            final ListView listView = (ListView)fragment.rootView.findViewById(R.id.governor_settings);
            listView.setItemsCanFocus(true);
            // Combined with setItemsCanFocus, this lets widgets inside rows take focus before the
            // list itself does.
            listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            listView.setAdapter(new GovernorSettingsAdapter(fragment, (ArrayList)this.context));
            break;
        }
        case 0: {
            final CpuFragment cpuFragment = (CpuFragment) this.target;
            // the task left the fragment's list once read, so leaving the tab doesn't cancel it
            if (cpuFragment.isClosing())
                break;
            final ListView listView2 = (ListView)cpuFragment.rootView.findViewById(R.id.lv_cpus);
            final CpuListAdapter cpuListAdapter = (CpuListAdapter)listView2.getAdapter();
            // The first run creates the adapter and refreshes the icon. Later runs reuse the
            // adapter, swap in the new arrays and notify it.
            if (cpuListAdapter == null) {
                listView2.setAdapter(new CpuListAdapter(cpuFragment, cpuFragment, cpuFragment.getCpuHelper(), (String[])this.result, (int[])this.extra, (int[])this.context));
                cpuFragment.refreshIcon();
                break;
            }
            // This comparison must run before the arrays are replaced below, or it would always
            // find them equal. For example, old {300, 300} against new {300, 600} differ, so the
            // icon refreshes.
            if (!Arrays.equals(cpuListAdapter.minFreqs, (int[])this.extra) || cpuFragment.hasUpdate) {
                cpuFragment.refreshIcon();
            }
            cpuListAdapter.governors = (String[])this.result;
            cpuListAdapter.minFreqs = (int[])this.extra;
            cpuListAdapter.maxFreqs = (int[])this.context;
            cpuListAdapter.notifyDataSetChanged();
            break;
        }
        }
    }
}
