package app.core;

import android.view.View;
import android.widget.Button;

import ccc71.st.cpu.R;

import java.util.Locale;

import lib3c.lib3c_root;

/**
 * A long click on a core's on/off button frees the core: its online file is made writable again,
 * so that the system may switch it on and off.
 */
public final class CpuLongClickListener implements View.OnLongClickListener {
    public final CpuFragment fragment;

    public CpuLongClickListener(CpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View v) {
        final int cpu = (Integer) v.getTag();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                lib3c_root.chmod(true, false, "666", "/sys/devices/system/cpu/cpu" + cpu + "/online");
                fragment.releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                if (!fragment.isClosing())
                    ((Button) v).setText(fragment.getString(R.string.text_free).toLowerCase(Locale.getDefault()));
            }
        };
        task.executeParallel();
        fragment.addTask(task);
        return true;
    }
}
