/*
 * Builds the core views from CpuHelper and the profile's CpuState, and saveCores writes them back
 * after every change. leaders maps each core to its cluster's first core; it links the views when
 * loading and picks the source of values when saving. When loading, valueOf and follows decide
 * whether a core other than a cluster's first just follows that first core. When saving, the
 * per-core arrays collapse to null if every core matches core 0, and cpu_online is dropped if no
 * core has an online setting.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Objects;

import lib3c.ui.profiles.at_device_profile_config;
import lib3c.ui.profiles.lib3c_config_cpu_core;

/**
 * The CPU tab of a profile's side (at_device_profile_config): one lib3c_config_cpu_core per core.
 * The first core of each cluster (cores sharing a frequency table) holds the cluster's governor and
 * frequency limits; the other cores follow it unless they are given values of their own; the
 * cores but the first may be set online, offline or left free. Each change goes at once into the
 * editor's CpuState: the single values are the first core's, and the per-core arrays are written
 * when a core's values differ from them. In the arrays, a core left empty follows its cluster.
 */
public class CpuProfileFragment extends BaseFragment {
    public final ArrayList<lib3c_config_cpu_core> cores = new ArrayList<>();

    /** Per core, the first core of its cluster. */
    public int[] leaders = new int[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_config_list);
        Context context = inflater.getContext();
        CpuState config = ((at_device_profile_config) requireActivity()).profileConfig;

        CpuHelper helper = new CpuHelper(context);
        int count = CpuHelper.getCpuCount();
        String[] governors = helper.getGovernors(false);
        leaders = new int[count];
        // Clusters are walked in order, and each one overwrites leaders from its first core to the
        // end, so with ascending steps each core ends with the latest cluster start at or below
        // it. For example, steps 0 and 4 on 8 cores give 0,0,0,0,4,4,4,4.
        for (int table = 0; table < helper.getFreqTableCount(); table++) {
            int first = helper.getFreqStep(table);
            for (int core = first; core < count; core++)
                leaders[core] = first;
        }

        LinearLayout list = rootView.findViewById(R.id.ll_config);
        CoreChangeHandler handler = new CoreChangeHandler(this);
        // The list is cleared so that a recreated view does not keep core views from an earlier
        // one.
        cores.clear();
        for (int core = 0; core < count; core++) {
            lib3c_config_cpu_core view = new lib3c_config_cpu_core(context);
            view.setCore(core);
            // Each core gets the frequency table of its own cluster.
            view.setFrequencies(helper.getFreqTableFor(core));
            view.setGovernors(governors);
            view.setControlCore(leaders[core]);

            // Values come from the per-core arrays when the profile has them, and otherwise from
            // the single value shared by all cores.
            String governor = valueOf(config.cpu_governors, config.cpu_governor, core);
            Integer max = valueOf(config.cpu_max_frequencies, config.cpu_max_frequency, core);
            Integer min = valueOf(config.cpu_min_frequencies, config.cpu_min_frequency, core);
            int leader = leaders[core];
            // A cluster's first core is never marked as following; it holds the cluster's values.
            if (core != leader) {
                // A core follows only if its governor, max and min are each empty or equal to its
                // leader's. For example, a core with max 1500000 under a leader with max 1800000
                // keeps values of its own.
                view.setControlled(follows(governor, valueOf(config.cpu_governors, config.cpu_governor, leader))
                        && follows(max, valueOf(config.cpu_max_frequencies, config.cpu_max_frequency, leader))
                        && follows(min, valueOf(config.cpu_min_frequencies, config.cpu_min_frequency, leader)));
            }
            // set after setControlled, which clears the core's own values
            view.setGovernor(governor);
            view.setMaxFrequency(max);
            view.setMinFrequency(min);
            // Online has no single value, so without the cpu_online array every core gets null and
            // is left free.
            view.setOnline(valueOf(config.cpu_online, null, core));
            // The handler is attached only after the values are set, so loading them cannot
            // trigger a save through it.
            view.setOnCoreChanged(handler);

            cores.add(view);
            list.addView(view);
        }
        return rootView;
    }

    /** The value of a core: its entry of the per-core array when there is one, else the single value. */
    public static <T> T valueOf(T[] perCore, T single, int core) {
        if (perCore != null)
            return core < perCore.length ? perCore[core] : null;
        return single;
    }

    /** An empty value, or the same value as the cluster's, follows the cluster. */
    public static boolean follows(Object value, Object clusterValue) {
        // null follows any value, including a null one.
        return value == null || value.equals(clusterValue);
    }

    /**
     * Writes the cores' values into the profile being edited.
     */
    public final void saveCores() {
        // Nothing is written before onCreateView has built the core views.
        if (cores.isEmpty())
            return;
        CpuState config = ((at_device_profile_config) requireActivity()).profileConfig;
        int count = cores.size();
        String[] governors = new String[count];
        Integer[] maxFrequencies = new Integer[count];
        Integer[] minFrequencies = new Integer[count];
        Integer[] online = new Integer[count];
        boolean perCore = false;
        boolean anyOnline = false;
        for (int core = 0; core < count; core++) {
            lib3c_config_cpu_core view = cores.get(core);
            // a core that follows takes the values of its cluster's first core
            lib3c_config_cpu_core source = view.getControlled() ? cores.get(leaders[core]) : view;
            governors[core] = source.getGovernor();
            maxFrequencies[core] = source.getMaxFrequency();
            minFrequencies[core] = source.getMinFrequency();
            // Online is always the core's own setting, even when its other values follow the
            // cluster.
            online[core] = view.getOnline();
            // Comparing every core with core 0 decides whether per-core arrays are needed. Two
            // clusters with different max frequencies set perCore, while cores that all match core
            // 0 keep only the single values.
            perCore |= !Objects.equals(governors[core], governors[0])
                    || !Objects.equals(maxFrequencies[core], maxFrequencies[0])
                    || !Objects.equals(minFrequencies[core], minFrequencies[0]);
            anyOnline |= online[core] != null;
        }
        // The single values are always core 0's, so a profile without arrays applies core 0's
        // values to every core.
        config.cpu_governor = governors[0];
        config.cpu_max_frequency = maxFrequencies[0];
        config.cpu_min_frequency = minFrequencies[0];
        config.cpu_governors = perCore ? governors : null;
        config.cpu_max_frequencies = perCore ? maxFrequencies : null;
        config.cpu_min_frequencies = perCore ? minFrequencies : null;
        // The array is kept only if at least one core is set online or offline.
        config.cpu_online = anyOnline ? online : null;
    }
}
