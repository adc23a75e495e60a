/*
 * One dialog button handler serves many dialogs: kind, fixed at construction, picks the branch in
 * onClick, and first and second hold that branch's two collaborators, cast there to the types it
 * expects. Most branches read a number or a name from a lib3c_edit_text. They then clamp and apply
 * a value, save a preference, or build a file path under Preferences.getDataPath and start a
 * background task with it. Other branches forward a denial or a cancel to an SDK callback, pick a
 * favorite path, or start a widget task chosen by button index. Pairing a kind with the wrong
 * first and second objects shows up only as a ClassCastException on click.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.ArrayList;

import lib3c.overlay.widget.prefs.overlay_widget_prefs;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_voltage_bar;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_look_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object first;
  public final Object second;

  /**
   * General constructor; the caller must pass a first and a second whose types match the branch
   * that i selects.
   */
  public DialogClickListener(final Object obj, final KeyEvent.Callback callback, int i) {
    this.kind = i;
    this.first = obj;
    this.second = callback;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (kind) {
      case 0:
        CpuGovernorsFragment governorFragment = (CpuGovernorsFragment) this.first;
        lib3c_edit_text governorText = (lib3c_edit_text) this.second;
        String governorName = governorText.getText().toString();
        ArrayList governorValues = governorFragment.settings;
        String governor = governorFragment.governorName;
        // Saving needs a non-empty name, loaded settings and a selected governor; otherwise the
        // click does nothing. Governor ondemand and the name "my set" give <data
        // path>/governors/ondemand.my_set.
        if (governorName.length() != 0 && governorValues != null && governor != null) {
          String governorPath = Preferences.getDataPath(governorFragment.getActivity()) + "/governors/" + governor + "." + governorName.replace(" ", "_");
          new MultiModeTask(1, governorFragment, governorValues, governorPath).execute(new Void[0]);
        }
        return;
      case 1:
        MultiCoreFragment exportFragment = (MultiCoreFragment) this.first;
        lib3c_edit_text exportText = (lib3c_edit_text) this.second;
        String obj = exportText.getText().toString();
        // An empty name cancels the export.
        if (obj.length() == 0) {
          return;
        }
        FragmentActivity activity = exportFragment.getActivity();
        File file = new File(Preferences.getDataPath(activity).concat(""));
        // Creates the data directory if it is missing before the export task starts.
        file.mkdirs();
        String str = file.getPath() + "/" + obj.replace(" ", "_");
        new ActionTask2(1, exportFragment, str).execute(new Void[0]);
        return;
      case 2:
        ThermalFragment thermalFragment = (ThermalFragment) this.first;
        lib3c_edit_text thermalText = (lib3c_edit_text) this.second;
        String obj2 = thermalText.getText().toString();
        if (obj2.length() == 0) {
          return;
        }
        FragmentActivity activity2 = thermalFragment.getActivity();
        // Thermal profiles go in a thermals subdirectory, which is created first if it is missing.
        File file2 = new File(Preferences.getDataPath(activity2).concat("/thermals"));
        file2.mkdirs();
        String str2 = file2.getPath() + "/" + obj2.replace(" ", "_");
        new ActionTask2(4, thermalFragment, str2).execute(new Void[0]);
        return;
      case 3:
        VoltageClickListener voltageController = (VoltageClickListener) this.first;
        String obj3 = ((lib3c_edit_text) this.second).getText().toString();
        VoltageFragment voltageFragment = voltageController.fragment;
        CpuHelper bootVoltageOption = voltageFragment.applyBootVoltage;
        if (obj3.length() == 0) {
          return;
        }
        FragmentActivity activity3 = voltageFragment.getActivity();
        // The name "boot 1" gives <data path>/voltages/boot_1, which goes with the boot voltage
        // option to MultiModeTask mode 3.
        String str3 = Preferences.getDataPath(activity3) + "/voltages/" + obj3.replace(" ", "_");
        new MultiModeTask(3, voltageController, bootVoltageOption, str3).execute(new Void[0]);
        return;
      case 4:
        SdkRequest request = (SdkRequest) this.first;
        SdkCallback requestCallback = (SdkCallback) this.second;
        // Reports the refusal through an SdkDenial launched on the request's scope, carrying the
        // message shown here.
        CoroutineLauncher.launch(request.scope, null, null, new SdkDenial(request, requestCallback, "Operation denied by user.", null, 2), 3);
        return;
      case 5:
        FrequencyTask frequencyTask = (FrequencyTask) this.first;
        String obj4 = ((lib3c_edit_text) this.second).getText().toString();
        if (obj4.length() == 0) {
          return;
        }
        FragmentActivity activity5 = ((GpuVoltageFragment) frequencyTask.owner).getActivity();
        // Stops when the fragment has no activity from which to resolve the data path.
        if (activity5 == null) {
          return;
        }
        String str4 = Preferences.getDataPath(activity5) + "/gpu_voltages/" + obj4.replace(" ", "_");
        new ActionTask2(6, frequencyTask, str4).execute(new Void[0]);
        return;
      case 6:
        lib3c_seek_value_bar seekValueBar = (lib3c_seek_value_bar) this.first;
        lib3c_edit_text seekValueText = (lib3c_edit_text) this.second;
        try {
          int parseInt = Integer.parseInt(seekValueText.getText().toString());
          // Clamps the typed value into the bar's range: with min 10 and max 100, 150 becomes 100,
          // 5 becomes 10 and 50 stays 50. Non-numeric text is ignored.
          int limit = seekValueBar.maxValue;
          if (parseInt <= limit) {
            limit = seekValueBar.minValue;
            if (parseInt < limit) {
              parseInt = limit;
            }
          } else {
            parseInt = limit;
          }
          seekValueBar.setValue(parseInt);
          return;
        } catch (NumberFormatException e) {
          return;
        }
      case 7:
        MultiTask multiTask = (MultiTask) this.first;
        FavoritesController choiceHandler = (FavoritesController) this.second;
        dialog.dismiss();
        // Clears the controller's static current reference once the choice is made.
        FavoritesController.current = null;
        // Button index which maps to paths[which - 1], so index 1 picks the first path.
        String choice = ((FavoritesData) multiTask.data).paths[which - 1];
        choiceHandler.target.accept(FileFactory.getFile(choice));
        return;
      case 8:
        lib3c_voltage_bar voltageBar = (lib3c_voltage_bar) this.first;
        lib3c_edit_text voltageText = (lib3c_edit_text) this.second;
        String obj5 = voltageText.getText().toString();
        try {
          // Non-numeric text leaves the bar unchanged.
          voltageBar.applyVoltage(Integer.parseInt(obj5));
        } catch (NumberFormatException e) {
          return;
        }
        return;
      case 9:
        lib3c_widget_look_prefs lookPrefs = (lib3c_widget_look_prefs) this.first;
        lib3c_edit_text lookText = (lib3c_edit_text) this.second;
        try {
          int parseInt2 = Integer.parseInt(lookText.getText().toString());
          // Parsing and then re-rendering normalizes the number, so "007" is stored as "7". The
          // value is saved for the widget id held in lib3c_widget_base_prefs.
          Defaults.saveWidgetSetting(lib3c_widget_base_prefs.widgetId, lookPrefs.settings, String.valueOf(parseInt2));
          return;
        } catch (NumberFormatException e) {
          return;
        }
      case 10:
        lib3c_widget_prefs widgetPrefs = (lib3c_widget_prefs) this.first;
        lib3c_ui_settings widgetSettings = (lib3c_ui_settings) this.second;
        // Buttons 0 and 1 start WidgetBackupTask modes 1 and 2, button 2 starts MpdTask, and any
        // other index does nothing.
        if (which == 0) {
          new WidgetBackupTask(widgetPrefs, widgetSettings, 1).execute(new Void[0]);
          return;
        } else if (which == 1) {
          new WidgetBackupTask(widgetPrefs, widgetSettings, 2).execute(new Void[0]);
          return;
        } else if (which == 2) {
          new MpdTask(widgetPrefs, widgetSettings).execute(new Void[0]);
          return;
        } else {
          return;
        }
      case 11:
        lib3c_edit_text fontSizeText = (lib3c_edit_text) this.second;
        // The settings screen serves as the Context for the resource lookup and for the overlay
        // refresh.
        Context context = (lib3c_ui_settings) this.first;
        try {
          String fontSize = String.valueOf(Integer.parseInt(fontSizeText.getText().toString()));
          PreferencesEditor editor = Preferences.getEditor();
          editor.putString(context.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FONT_SIZE), fontSize);
          // The overlay is refreshed only after the new size is committed.
          Preferences.commit(editor);
          overlay_widget_prefs.refreshOverlay(context);
          return;
        } catch (NumberFormatException e) {
          return;
        }
      default:
        // Every kind not matched above, 12 and up or negative, cancels the download and reports
        // failure to the callback.
        SdkDownload downloader = (SdkDownload) this.first;
        SdkCallback downloadCallback = (SdkCallback) this.second;
        SdkComponent downloadInit = SdkDownload.component;
        downloader.finish("User canceled the download.", downloadCallback, false);
        return;
    }
  }

  public DialogClickListener(final overlay_widget_prefs overlayPrefs, final lib3c_edit_text editText, final lib3c_ui_settings settings) {
    // Binds the font-size branch: onClick casts first to lib3c_ui_settings and second to the edit
    // text.
    this.kind = 11;
    this.first = settings;
    this.second = editText;
  }

  public DialogClickListener(final MultiTask multiTask, final FavoritesAdapter choiceOwner, final FavoritesController choiceHandler) {
    // Binds the favorites branch: onClick reads paths from the task's FavoritesData and hands the
    // chosen file to the controller's target.
    this.kind = 7;
    this.first = multiTask;
    this.second = choiceHandler;
  }
}
