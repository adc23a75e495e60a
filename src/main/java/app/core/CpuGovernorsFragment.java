package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import lib3c.lib3c_root;

/**
 * The CPU screen's "govs" tab: for each cluster (the cores sharing a frequency table, from
 * CpuHelper) the governor of its first core and that governor's tunables, read from the core's
 * cpufreq/GOVERNOR folder, or from the global cpufreq/GOVERNOR one where the governor's tunables
 * are shared. A tunable edited in the list is written through root, kept with the governor's
 * saved settings (which CpuHelper writes again whenever it sets that governor) and shown as the
 * kernel reads it back.
 */
public class CpuGovernorsFragment extends BaseFragment {
    /** The rows shown: per cluster a title {text}, then its tunables {name, value, path}. */
    public ArrayList settings;

    /** The governor of the first core when the rows were read: the one the saved-settings restore acts on. */
    public String governorName;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_cpu_governors);
        ListView list = rootView.findViewById(R.id.governor_settings);
        list.setItemsCanFocus(true);
        list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        loadSettings();
        return rootView;
    }

    public final void loadSettings() {
        final Context context = getAppContext();
        BackgroundTask task = new BackgroundTask() {
            ArrayList result;

            @Override
            public void doInBackground(Object[] params) {
                governorName = CpuHelper.getGovernor(0);
                result = readSettings(context);
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                if (isClosing())
                    return;
                settings = result;
                rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
                ListView list = rootView.findViewById(R.id.governor_settings);
                list.setAdapter(new GovernorSettingsAdapter(CpuGovernorsFragment.this, settings));
            }
        };
        task.executeParallel();
        addTask(task);
    }

    /**
     * Writes value to the tunable row {name, value, path}, then keeps in the row what the kernel
     * reads back and stores the tunables of that governor folder as the governor's settings.
     */
    public final void writeSetting(final String[] row, final String value) {
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                lib3c_root.writeFile(value, row[2], true);
                String read = SysFs.readFile(row[2]);
                row[1] = read != null ? read : lib3c_root.readFile(row[2], true);
                String dir = new File(row[2]).getParent();
                ArrayList tunables = new ArrayList();
                for (Object entry : settings) {
                    String[] tunable = (String[]) entry;
                    if (tunable.length > 2 && dir.equals(new File(tunable[2]).getParent()))
                        tunables.add(tunable);
                }
                AppUtils.storeGovernorSettings(new File(dir).getName(), tunables);
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                if (isClosing())
                    return;
                ListView list = rootView.findViewById(R.id.governor_settings);
                ((GovernorSettingsAdapter) list.getAdapter()).notifyDataSetChanged();
                if (!value.equals(row[1]))
                    Toast.makeText(getActivity(), getString(R.string.text_governor_set_ko, row[0], row[1]), Toast.LENGTH_SHORT).show();
            }
        };
        task.executeSerial();
        addTask(task);
    }

    /**
     * The rows of every cluster: a title "CPU first-last: governor", then the governor's tunables
     * sorted by name. Tunables that can't be read or that read as an error are left out, and so is
     * boostpulse, which is only written to.
     */
    public static ArrayList readSettings(Context context) {
        CpuHelper cpuHelper = new CpuHelper(context);
        int clusters = cpuHelper.getFreqTableCount();
        ArrayList rows = new ArrayList();
        for (int i = 0; i < clusters; i++) {
            int first = cpuHelper.getFreqStep(i);
            int last = i + 1 < clusters ? cpuHelper.getFreqStep(i + 1) - 1 : CpuHelper.getCpuCount() - 1;
            String governor = CpuHelper.getGovernor(first);
            rows.add(new String[]{context.getString(R.string.text_governor_cluster, first, last, governor)});
            if (governor.length() == 0)
                continue;
            BaseFileNode dir = FileFactory.getFile("/sys/devices/system/cpu/cpu" + first + "/cpufreq/" + governor);
            if (!dir.exists())
                dir = CpuFreqController.findCpufreqDir(governor);
            BaseFileNode[] files = dir.listFiles();
            if (files == null)
                continue;
            ArrayList tunables = new ArrayList();
            for (BaseFileNode file : files) {
                String value = SysFs.readFile(file.getPath());
                if (!file.getName().contains("boostpulse") && value != null && !value.contains("error") && !value.contains("denied"))
                    tunables.add(new String[]{file.getName(), value, file.getPath()});
            }
            Collections.sort(tunables, new SortComparator(3));
            rows.addAll(tunables);
        }
        return rows;
    }
}
