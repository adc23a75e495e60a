/*
 * Click handler for a GPU voltage panel whose actionId picks the action. Ids 0 and 1 start an
 * ActionTask with codes 5 and 4 on the serial executor and register it with the owning fragment;
 * any other id opens a file browser for voltage files.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

public final class GpuTaskClickListener implements View.OnClickListener {
    public final int actionId;
    public final FrequencyTask owner;

    public GpuTaskClickListener(FrequencyTask gpuPanel, int i) {
        this.actionId = i;
        this.owner = gpuPanel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        FrequencyTask gpuPanel = this.owner;
        // owner.owner is cast to GpuVoltageFragment in every branch, so the panel must belong to
        // that fragment type, or a ClassCastException follows.
        switch (i) {
            case 0:
                BaseFragment host = (GpuVoltageFragment) gpuPanel.owner;
                BackgroundTask task = new ActionTask(5, this);
                task.execute(BackgroundTask.serialExecutor, new Void[0]);
                // The task is started before addTask registers it with the fragment.
                host.addTask(task);
                break;
            case 1:
                BaseFragment host2 = (GpuVoltageFragment) gpuPanel.owner;
                BackgroundTask task2 = new ActionTask(4, this);
                task2.execute(BackgroundTask.serialExecutor, new Void[0]);
                host2.addTask(task2);
                break;
            default:
                FileSelectListener callback = new FileSelectListener(3, this);
                Fragment fragment = (GpuVoltageFragment) gpuPanel.owner;
                FragmentActivity activity = fragment.getActivity();
                // With no activity, as when the fragment is detached, the click does nothing.
                // Otherwise the browser opens in the gpu_voltages folder under the app data path,
                // titled with the voltage-select text.
                if (activity != null) {
                    FileBrowserDialog dialog = new FileBrowserDialog(activity, fragment.getString(R.string.text_voltage_select), Preferences.getDataPath(activity).concat("/gpu_voltages/"), false, callback);
                    dialog.prepare();
                    dialog.show();
                    break;
                }
                break;
        }
    }
}
