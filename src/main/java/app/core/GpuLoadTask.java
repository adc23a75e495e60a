/*
 * Loads GPU control data and applies it to the settings screen in two steps. doInBackground
 * instantiates the supported GPU interfaces, takes the first, and stores its frequencies,
 * governors, saved limits and capability flags in this task's fields. onPostExecute reads those
 * fields to fill or hide the governor and frequency views under profile.rootView. When
 * doInBackground returns early, the fields keep their null or false defaults, and onPostExecute
 * hides the governor and both frequency views.
 */
package app.core;

import android.util.Log;
import android.view.View;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;

// Task em background para carregar configuracao de GPU.
public final class GpuLoadTask extends BackgroundTask {
    public final GpuSettings profile;
    public int[] frequencies;
    public String[] governors;
    public String governor;
    public int maxFreq;
    public int minFreq;
    public boolean hasMaxFreq;
    public boolean hasMinFreq;
    public boolean hideDetails;

    public GpuLoadTask(GpuSettings profile) {
        this.profile = profile;
    }

    @Override
    public final void doInBackground(Object[] unused) {
        // The profile is loaded before its settings.gpu_configs is read below.
        profile.loadProfile();
        ModuleInit.init();
        ChartHelper.hasGpu();

        // Sized by gpuCount but filled only with enabled classes that instantiate; count
        // tracks filled slots, so any trailing entries stay null.
        final var sources = new GpuControl[ChartHelper.gpuCount];
        int count = 0;
        for (int index = 0; index < ChartHelper.gpuSupported.length; index++)
            if (ChartHelper.gpuSupported[index]) {
                final var type = ChartHelper.gpuClasses[index];
                GpuControl source = null;
                try {
                    source = (GpuControl) type.newInstance();
                } catch (final Exception e) {
                    Log.e("3c.control", "Failed to instantiate gpu interface " + type.getName(), e);
                }
                if (source != null)
                    sources[count++] = source;
            }
        if (sources.length == 0)
            return;

        final var gpu = sources[0];
        profile.gpuControl = gpu;
        frequencies = profile.gpuControl.getFrequencies();
        governors = profile.gpuControl.getGovernors();
        if (governors != null) {
            // Prepending the text_unaffected string grows the list by one, so two governors become
            // three entries and index 0 means no governor.
            final var list = new String[governors.length + 1];
            list[0] = profile.getContext().getString(R.string.text_unaffected);
            System.arraycopy(governors, 0, list, 1, governors.length);
            governors = list;
        }
        final var av = profile.rootView.findViewById(R.id.iv_gpu);
        // iv_gpu is hidden only when more than two frequencies are known, and a null or shorter
        // table shows it.
        if (av != null)
            av.setVisibility(frequencies != null && frequencies.length > 2 ? View.GONE : View.VISIBLE);
        if (profile.settings.gpu_configs != null && profile.settings.gpu_configs.length != 0) {
            final var oppoint = profile.settings.gpu_configs[0];
            // Only the first saved config is kept and parsed.
            profile.settings.gpu_configs = new String[]{oppoint};
            governor = profile.gpuControl.parseGovernor(oppoint);
            // An empty governor counts as none, so onPostExecute selects entry 0.
            if (governor != null && governor.isEmpty())
                governor = null;
            final var freqs = profile.gpuControl.parseLimits(oppoint);
            // parseLimits gives the maximum at index 0 and the minimum at index 1, and a missing
            // limit becomes 0.
            maxFreq = freqs[0] != null ? freqs[0] : 0;
            minFreq = freqs[1] != null ? freqs[1] : 0;
        }
        hasMaxFreq = profile.gpuControl.getMaxFreq() != 0;
        hasMinFreq = profile.gpuControl.getMinFreq() != 0;
        hideDetails = profile.gpuControl.hasFrequencyTable();
    }

    @Override
    public final void onPostExecute(Object unused) {
        final var dv = profile.rootView.findViewById(R.id.gpu_details);
        if (dv != null)
            dv.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
        final var gov = (lib3c_drop_down) profile.rootView.findViewById(R.id.gpu_gov);
        if (governors != null) {
            gov.setEntries(governors);
            // Saved governor names are matched after replacing '#' with '_'.
            if (governor == null)
                gov.setSelected(0);
            else
                gov.setSelected(governor.replace('#', '_'));
            gov.setOnItemSelectedListener(profile);
        } else
            gov.setVisibility(View.GONE);
        final var maxView = (lib3c_frequency) profile.rootView.findViewById(R.id.gpu_max_freq);
        if (frequencies != null && hasMaxFreq) {
            maxView.setFrequencies(frequencies, true);
            maxView.setFrequency(maxFreq);
            // The max view reports changes through a CallbackAdapter built on profile, while the
            // min view reports to profile directly.
            maxView.setOnFrequencyChanged(new CallbackAdapter(17, profile));
        } else
            maxView.setVisibility(View.GONE);
        final var minView = (lib3c_frequency) profile.rootView.findViewById(R.id.gpu_min_freq);
        if (frequencies != null && hasMinFreq) {
            minView.setFrequencies(frequencies, true);
            minView.setFrequency(minFreq);
            minView.setOnFrequencyChanged(profile);
        } else
            minView.setVisibility(View.GONE);
    }
}
