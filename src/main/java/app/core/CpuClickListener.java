/*
 * Serves three kinds of view in the multi-core table, each tagged with its core index as an
 * Integer. Button clicks and governor choices write on a parallel BackgroundTask that is
 * registered with the fragment and releases itself when done. Frequency changes are applied
 * synchronously on the calling thread and return the value read back from the core.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

/**
 * Applies what the user changes in the CPU screen's multi-core table, to the core in the view's
 * tag: the on/off button switches the core, the governor and limit views set it.
 */
public final class CpuClickListener implements View.OnClickListener, ItemSelectedListener, FrequencyListener {
    public final CpuFragment fragment;

    public CpuClickListener(CpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The tag must be an Integer core index; a missing tag throws when it is unboxed.
        final int cpu = (Integer) v.getTag();
        // The label shows the core's current state, and the click asks for the opposite: a button
        // reading text_online gives online=false, and any other label gives true.
        final boolean online = !fragment.getString(R.string.text_online).contentEquals(((Button) v).getText());
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                CpuHelper.setCpuOnline(cpu, online);
                fragment.releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                // The label is changed only after the write, and only while the fragment is still
                // open; it shows the requested state, not one read back.
                if (!fragment.isClosing())
                    ((Button) v).setText(online ? R.string.text_online : R.string.text_offline);
            }
        };
        task.executeParallel();
        fragment.addTask(task);
    }

    @Override
    public void onItemSelected(lib3c_drop_down dropDown, int position) {
        final int cpu = (Integer) dropDown.getTag();
        final String governor = dropDown.getSelectedEntry();
        final Context context = fragment.getAppContext();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                CpuHelper.setGovernor(cpu, context, governor);
                fragment.releaseTask(this);
            }
        };
        task.executeParallel();
        fragment.addTask(task);
    }

    /**
     * Sets the core's limit and returns the limit the core took.
     */
    @Override
    public int onFrequencyChanged(lib3c_frequency view, int frequency) {
        int cpu = (Integer) view.getTag();
        if (view.getId() == R.id.cpu_max_freq) {
            CpuHelper.setMaxFreq(cpu, frequency);
            // The value read back is what the core kept, which may differ from the requested
            // frequency.
            return CpuHelper.getMaxFreq(cpu);
        }
        // Any view other than cpu_max_freq is treated as the minimum limit.
        CpuHelper.setMinFreq(cpu, frequency);
        return CpuHelper.getMinFreq(cpu);
    }
}
