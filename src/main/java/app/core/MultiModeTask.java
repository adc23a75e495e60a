/*
 * Runs one of four background jobs chosen by mode, then reports the outcome on the owning screen.
 * The jobs are: loading governor settings from a file, saving a key/value list to a path,
 * exporting CPU and GPU graph samples to a semicolon-separated CSV that is then offered for
 * sharing, or writing a voltage file. doInBackground fills success, result and argument, and
 * onPostExecute reads them back. Each mode's owner, result and argument must therefore have the
 * types both switches cast them to.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import ccc71.st.cpu.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

public final class MultiModeTask extends BackgroundTask {
  /**
   * Selects the branch in both switches: 0 loads governor settings, 1 saves a list, 2 exports CSV,
   * and any other value saves voltages.
   */
  public final int mode;
  public final Object owner;
  public boolean success;
  /**
   * Holds loaded settings in mode 0, the list to save in mode 1, the app context in mode 2 and a
   * CpuHelper otherwise.
   */
  public Object result;
  /**
   * Holds the file to read in mode 0, a path string in mode 1 and the default mode, and the
   * written CSV file node in mode 2.
   */
  public Object argument;
  
  /**
   * Mode 0 setup: owner is the file-select listener, whose own owner must be a
   * CpuGovernorsFragment, and success starts false.
   */
  public MultiModeTask(FileSelectListener holder, BaseFileNode entry) {
    this.mode = 0;
    this.owner = holder;
    this.argument = entry;
  }

  @Override
  public final void doInBackground(Object[] params) {
    switch (mode) {
      case 0:
        CpuGovernorsFragment governorFragment = (CpuGovernorsFragment) ((FileSelectListener) owner).owner;
        CpuFreqController controller = new CpuFreqController(governorFragment.getAppContext());
        String filePath = governorFragment.governorName;
        // Without a governor name nothing is read, success stays false and the post step shows the
        // failure message.
        if (filePath != null) {
          ArrayList settings = controller.readVoltageFile(filePath, (BaseFileNode) argument);
          result = settings;
          if (settings != null) {
            success = true;
          }
          // Settings are stored under the governor name even when the read returned null.
          AppUtils.storeGovernorSettings(filePath, settings);
        }
        governorFragment.releaseTask(this);
        return;
      case 1:
        CpuGovernorsFragment targetFragment = (CpuGovernorsFragment) owner;
        Context context = targetFragment.getAppContext();
        new CpuHelper(context);
        Preferences.getDataPath(context).concat("/governors/");
        // Only the return of writeKeyValueFile decides success; result must already hold the list
        // and argument the target path.
        success = CpuFreqController.writeKeyValueFile((ArrayList) result, new File((String) argument));
        return;
      case 2:
        CpuGraphicsFragment fragment = (CpuGraphicsFragment) owner;
        Context context2 = (Context) result;
        BaseFileNode csvFile = FileFactory.getFile(Preferences.getDataPath(context2).concat("/cache/cpu_gpu.csv"));
        argument = csvFile;
        csvFile.getParentFile().mkdirs();
        try {
          OutputStream bufferedOutputStream = new BufferedOutputStream(((BaseFileNode) this.argument).getOutputStream());
          boolean showCpuLoad = fragment.cpuLoadAvailable;
          boolean showCpuFreq = fragment.cpuFreqAvailable;
          boolean showCpuTemp = fragment.cpuTempAvailable;
          boolean showGpuLoad = fragment.gpuLoadAvailable;
          boolean showGpuFreq = fragment.gpuFreqAvailable;
          boolean showGpuTemp = fragment.gpuTempAvailable;
          GraphItem graphItem = fragment.loadItem;
          ArrayList coreItems = fragment.coreItems;
          // Header columns appear only for available metrics, in the same order as row values; for
          // example, CPU load and frequency with two cores give CPU %;CPU Hz;Core 1 Hz;Core 2 Hz;
          // then CRLF.
          if (showCpuLoad) {
            bufferedOutputStream.write("CPU %;".getBytes());
          }
          if (showCpuFreq) {
            bufferedOutputStream.write("CPU Hz;".getBytes());
          }
          if (showCpuTemp) {
            bufferedOutputStream.write("CPU C;".getBytes());
          }
          if (showGpuLoad) {
            bufferedOutputStream.write("GPU %;".getBytes());
          }
          if (showGpuFreq) {
            bufferedOutputStream.write("GPU Hz;".getBytes());
          }
          if (showGpuTemp) {
            bufferedOutputStream.write("GPU C;".getBytes());
          }
          int numCores = coreItems.size();
          for (int k = 0; k < numCores; k++) {
            bufferedOutputStream.write(("Core " + (k + 1) + " Hz;").getBytes());
          }
          bufferedOutputStream.write("\r\n".getBytes());
          // One row per CPU load sample; every other enabled series and each core series must have
          // at least as many values, or the index error is caught below and success becomes false.
          for (int k = 0, size1 = graphItem.values.size(); k < size1; k++) {
            if (showCpuLoad) {
              // Load and temperature samples are integer-divided by 100, so 4567 is written as 45;
              // frequency values are written unchanged.
              bufferedOutputStream.write(String.valueOf(((Integer) graphItem.values.get(k)).intValue() / 100).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            if (showCpuFreq) {
              bufferedOutputStream.write(String.valueOf(fragment.freqItem.values.get(k)).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            if (showCpuTemp) {
              bufferedOutputStream.write(String.valueOf(((Integer) fragment.tempItem.values.get(k)).intValue() / 100).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            if (showGpuLoad) {
              bufferedOutputStream.write(String.valueOf(fragment.gpuLoadItem.values.get(k)).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            if (showGpuFreq) {
              bufferedOutputStream.write(String.valueOf(fragment.gpuFreqItem.values.get(k)).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            if (showGpuTemp) {
              bufferedOutputStream.write(String.valueOf(((Integer) fragment.gpuTempItem.values.get(k)).intValue() / 100).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            for (int l = 0; l < numCores; l++) {
              bufferedOutputStream.write(String.valueOf(((GraphItem) coreItems.get(l)).values.get(k)).getBytes());
              bufferedOutputStream.write(";".getBytes());
            }
            bufferedOutputStream.write("\r\n".getBytes());
          }
          bufferedOutputStream.close();
        } catch (Exception e) {
          Log.e("3c.app.cpu", "Failed to create temp csv file", e);
          this.success = false;
        }
        return;
      default:
        // Default mode expects a CpuHelper in result and a path string in argument.
        success = ((CpuHelper) this.result).writeVoltageFile((String) this.argument);
        return;
    }
  }
  
  /**
   * Setup for any mode; the caller must pass a result and argument of the types the chosen branch
   * casts them to.
   */
  public MultiModeTask(int mode, Object owner, Object result, String argument) {
    super();
    this.mode = mode;
    this.owner = owner;
    this.result = result;
    this.argument = argument;
  }

  public MultiModeTask(CpuGraphicsFragment fragment) {
    super();
    mode = 2;
    owner = fragment;
    // Success starts true here so only a caught exception in the export marks failure.
    success = true;
    result = fragment.getAppContext();
  }

  @Override
  public final void onPostExecute(Object o) {
    switch (mode) {
      case 0:
        CpuGovernorsFragment governorFragment = (CpuGovernorsFragment) ((FileSelectListener) this.owner).owner;
        if (this.success) {
          MessageHelper.showMessageIn(governorFragment.rootView, R.string.text_governor_loaded);
          // The list adapter is replaced only while the fragment is not closing; the message is
          // shown either way.
          if (!governorFragment.isClosing()) {
            ((ListView) governorFragment.rootView.findViewById(R.id.governor_settings)).setAdapter(new GovernorSettingsAdapter(governorFragment, (ArrayList) this.result));
          }
        } else {
          MessageHelper.showMessageIn(governorFragment.rootView, R.string.text_governor_loaded_ko);
        }
        return;
      case 1:
        String savedPath = (String) this.argument;
        CpuGovernorsFragment savedFragment = (CpuGovernorsFragment) owner;
        if (this.success) {
          // On success a confirmation dialog shows the saved path and passes it on to its click
          // listener.
          ConfirmDialog confirmDialog = new ConfirmDialog(savedFragment.getActivity(), savedFragment.getString(R.string.text_governor_saved) + " " + savedPath, new ColorClickListener(8, this, savedPath));
          confirmDialog.build();
          confirmDialog.show();
        } else {
          MessageHelper.showMessageIn(savedFragment.rootView, R.string.text_governor_saved_ko);
        }
        return;
      case 2:
        CpuGraphicsFragment graphicsFragment = (CpuGraphicsFragment) owner;
        if (this.success) {
          // The share link uses the package name plus .files as provider authority, so it relies
          // on a FileProvider registered under that authority.
          Uri uri = FileProvider.getUriForFile(graphicsFragment.getAppContext(), graphicsFragment.getAppContext().getPackageName() + ".files", ((BaseFileNode) this.argument).file);
          Intent intent = new Intent(Intent.ACTION_SEND);
          if (uri != null) {
            intent.setType("text/csv");
          } else {
            intent.setType("text/plain");
          }
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          intent.putExtra(Intent.EXTRA_SUBJECT, graphicsFragment.getString(R.string.text_share_using, graphicsFragment.getString(R.string.app_name)));
          graphicsFragment.startActivityForResult(Intent.createChooser(intent, graphicsFragment.getString(R.string.text_share_with)), 10213);
        } else {
          Toaster.showErrorFor(graphicsFragment, R.string.text_op_failed);
        }
        return;
      default:
        String voltagePath = (String) this.argument;
        // In the default mode the owner is a voltage click listener that holds the fragment.
        VoltageFragment voltageFragment = ((VoltageClickListener) owner).fragment;
        // Nothing is shown when the fragment has no context or isClosing() returns true.
        if (voltageFragment.getAppContext() != null && !voltageFragment.isClosing()) {
          if (this.success) {
            ConfirmDialog voltageDialog = new ConfirmDialog(voltageFragment.getActivity(), voltageFragment.getString(R.string.text_voltage_saved) + " " + voltagePath, new ColorClickListener(11, this, voltagePath));
            voltageDialog.build();
            voltageDialog.show();
          } else {
            MessageHelper.showMessageIn(voltageFragment.rootView, R.string.text_voltage_saved_ko);
          }
        }
    }
  }
}
