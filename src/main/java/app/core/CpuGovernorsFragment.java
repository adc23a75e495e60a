/*
 * Drives the governors tab through background tasks registered with the fragment. onCreateView
 * starts MpdTask mode 1, which fills the drop-down. loadSettings reads the tunables of
 * governorName through CpuFreqController and shows them in a new GovernorSettingsAdapter.
 * writeSetting writes a single tunable, reads it back into its row and stores the whole settings
 * list. Both run with executeSerial, and both drop their UI update once the fragment is closing.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The CPU screen's "govs" tab: the governor drop-down cpu_governor (the first core's governor when
 * the tab opens, MpdTask mode 1) and the tunables {name, value} of the governor picked, as
 * CpuFreqController reads them (for a governor no core runs, it is set for the while). A tunable
 * edited in the list is written the same way and kept with the governor's saved settings (which
 * CpuHelper writes again whenever it sets that governor). The menu saves the tunables under a name
 * and loads them from a file, or loads the governor's .original settings, the first ones found.
 */
public class CpuGovernorsFragment extends BaseFragment {
    /** The rows shown, {name, value}. */
    public ArrayList settings;

    /** The governor shown. */
    public String governorName;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_cpu_governors);
        // The view is returned at once; the drop-down and list are filled later, off the UI
        // thread.
        MpdTask task = new MpdTask(this, 1);
        task.executeParallel();
        addTask(task);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.at_menu_reset, menu);
        menuInflater.inflate(R.menu.at_menu_save_load, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            // Reset is carried out by ActionTask2 on this fragment.
            new ActionTask2(this).execute();
        } else if (itemId == R.id.menu_save) {
            lib3c_edit_text nameField = new lib3c_edit_text(getActivity());
            nameField.setInputType(524433);
            AlertDialogBuilder.askName(getActivity(), nameField, new DialogClickListener(this, nameField, 0));
            // The theme is applied after the dialog is built, to the field the dialog holds.
            ThemeHelper.applyTheme(getAppContext(), nameField);
        } else if (itemId == R.id.menu_load) {
            // Saved governor files are browsed in the governors folder under the data path, and
            // the chosen file goes back to this fragment through FileSelectListener.
            FileBrowserDialog fileSelectDialog = new FileBrowserDialog(getActivity(), getString(R.string.text_load), Preferences.getDataPath(getActivity()).concat("/governors/"), false, new FileSelectListener(0, this));
            fileSelectDialog.prepare();
            fileSelectDialog.show();
        }
        // Control always falls through to the base handler, so the value returned is the base
        // handler's, whether or not an item was handled here.
        return super.onOptionsItemSelected(item);
    }

    /** Reads the tunables of governorName, the governor picked in cpu_governor, and shows them. */
    public final void loadSettings() {
        final Context context = getAppContext();
        // The name is captured before the task starts, so a later change in the drop-down does not
        // change which governor this task reads.
        final String governor = governorName;
        BackgroundTask task = new BackgroundTask() {
            ArrayList result;

            @Override
            public void doInBackground(Object[] params) {
                // This reads sysfs files, so it runs off the UI thread; releaseTask is called
                // here, before onPostExecute.
                result = new CpuFreqController(context).readVoltageTable(governor);
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                // Once the fragment is closing its views must not be touched, so the result is
                // dropped.
                if (isClosing())
                    return;
                rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
                ListView list = rootView.findViewById(R.id.governor_settings);
                // Each load sets a new adapter rather than refilling the old one.
                list.setAdapter(new GovernorSettingsAdapter(CpuGovernorsFragment.this, result));
            }
        };
        // A serial executor keeps this read from overlapping the serial writeSetting tasks.
        task.executeSerial();
        addTask(task);
    }

    /**
     * Writes value to the tunable row {name, value} of the governor shown, then keeps in the row
     * what the kernel reads back and stores the rows as the governor's settings.
     */
    public final void writeSetting(final String[] row, final String value) {
        // The context, governor and rows are captured now, so the write targets what was shown
        // when the user edited, even if the fields change before the task runs.
        final Context context = getAppContext();
        final String governor = governorName;
        final ArrayList rows = settings;
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackground(Object[] params) {
                ArrayList changed = new ArrayList();
                // Only the edited tunable is passed, as a one-row list in the {name, value} shape
                // that readVoltageTable returns.
                changed.add(new String[]{row[0], value});
                new CpuFreqController(context).saveVoltageTable(governor, changed);
                // The tunable is read back from the governor's cpufreq directory, at that
                // directory's path plus the tunable's name.
                String read = SysFs.readFile(CpuFreqController.findCpufreqDir(governor).getPath() + "/" + row[0]);
                // When the file cannot be read, the requested value is kept. The row is changed in
                // place, so the list shows the new value once it is redrawn.
                row[1] = read != null ? read : value;
                // The whole settings list is stored, not just the edited row.
                AppUtils.storeGovernorSettings(governor, rows);
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                if (isClosing())
                    return;
                ListView list = rootView.findViewById(R.id.governor_settings);
                ((GovernorSettingsAdapter) list.getAdapter()).notifyDataSetChanged();
                // A toast appears only when the kernel kept a different value. For example,
                // writing 90 and reading back 80 names the tunable and shows 80.
                if (!value.equals(row[1]))
                    Toast.makeText(getActivity(), getString(R.string.text_governor_set_ko, row[0], row[1]), Toast.LENGTH_SHORT).show();
            }
        };
        task.executeSerial();
        addTask(task);
    }
}
