/*
 * Shows the name of the profile held in store. The view is inflated and refreshUi then posts the
 * name onto the UI thread. refreshUi may run from any thread and does nothing when the fragment is
 * detached or its view is gone. getData returns the array store holds, so writes to it change the
 * profile.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

/**
 * The GPU voltage page: the voltage profile in store, its name shown at the top. Saved profiles are
 * files of the "gpu_voltages" folder, written and read back by ActionTask2 (kinds 6 and 7).
 */
public class GpuVoltageFragment extends BaseFragment {
    public final ProfileStore store = new ProfileStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_gpu_voltage);
        refreshUi();
        return rootView;
    }

    /** The voltages of the profile, in mV; null until the page has a voltage table. */
    public int[] getData() {
        return store.voltages;
    }

    /** Shows the profile's name again. May be called from any thread. */
    public void refreshUi() {
        FragmentActivity activity = getActivity();
        // getActivity is null while the fragment is not attached; there is nothing to update then.
        if (activity == null)
            return;
        activity.runOnUiThread(() -> {
            // This is checked on the UI thread because the view can be destroyed between posting
            // and running.
            if (rootView != null)
                ((TextView) rootView.findViewById(R.id.gpu_voltage_name)).setText(store.getName());
        });
    }
}
