package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

public final class GpuTaskClickListener implements View.OnClickListener {
    public final int actionId;
    public final GpuPanel panel;

    public GpuTaskClickListener(GpuPanel gpuPanel, int i) {
        this.actionId = i;
        this.panel = gpuPanel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        GpuPanel gpuPanel = this.panel;
        switch (i) {
            case 0:
                TaskFragment host = (GpuFragment) gpuPanel.owner;
                AsyncWorker task = new BackgroundTask2(5, this);
                task.execute(AsyncWorker.DEFAULT_EXECUTOR, new Void[0]);
                host.addTask(task);
                break;
            case 1:
                TaskFragment host2 = (GpuFragment) gpuPanel.owner;
                AsyncWorker task2 = new ActionTask(4, this);
                task2.execute(AsyncWorker.DEFAULT_EXECUTOR, new Void[0]);
                host2.addTask(task2);
                break;
            default:
                DialogCallback callback = new DialogCallback(3, this);
                Fragment fragment = (GpuFragment) gpuPanel.owner;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    FileBrowserDialog dialog = new FileBrowserDialog(activity, fragment.getString(R.string.text_voltage_select), AppPaths.getDataPath(activity).concat("/gpu_voltages/"), false, callback);
                    dialog.prepare();
                    dialog.show();
                    break;
                }
                break;
        }
    }
}
