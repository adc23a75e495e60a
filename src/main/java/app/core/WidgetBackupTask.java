/*
 * Writes widget settings to files on a background thread and reports the outcome when done, with
 * taskType choosing one of three modes. Mode 0 writes a given string to a given path; mode 1
 * exports the current widget's settings to a timestamped cache file; any other value exports every
 * loaded widget, one file each. Modes 1 and above then pass the written files and the
 * at_widgets.zip node in the cache folder to StorageMounts. path, data and saved carry state from
 * doInBackground to onPostExecute.
 */
package app.core;

import ccc71.st.cpu.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public final class WidgetBackupTask extends BackgroundTask {
    /**
     * Set only after a write and close complete, and stays false if every write throws; in the
     * all-widgets mode one successful file is enough.
     */
    public boolean saved;
    /**
     * Declared as Object because its type depends on taskType: a String path in modes 0 and 1, the
     * zip file node otherwise.
     */
    public Object path;
    /**
     * The string to write in mode 0, the zip file node in mode 1, and the list of exported file
     * nodes otherwise.
     */
    public Object data;
    public final lib3c_ui_settings settings;
    public final lib3c_widget_prefs prefs;
    public final int taskType;

    public WidgetBackupTask(lib3c_widget_prefs prefs, String path, String data, lib3c_ui_settings settings) {
        this.taskType = 0;
        this.prefs = prefs;
        this.path = path;
        this.data = data;
        this.settings = settings;
    }

    /**
     * Only type 2 gets its list up front; for the other types path and data start null, and type 1
     * fills both in doInBackground.
     */
    public WidgetBackupTask(lib3c_widget_prefs lib3cWidgetPrefs, lib3c_ui_settings context, int type) {
        this.taskType = type;
        this.prefs = lib3cWidgetPrefs;
        this.settings = context;
        switch (type) {
            case 2:
                this.data = new ArrayList<BaseFileNode>();
                return;
            default:
                return;
        }
    }

    @Override
    public final void doInBackground(Object[] params) {
        BufferedWriter writer;
        switch (taskType) {
            case 0:
                Void[] voidArray = (Void[]) params;
                String string = (String) path;
                // Missing parent folders are created first; the mkdirs result is ignored, so if it
                // fails, opening the FileWriter throws and the catch leaves saved false.
                File config = (new File(string)).getParentFile();
                if (config != null && !config.exists()) {
                    config.mkdirs();
                }
                writer = null;
                try {
                    // The close inside try flushes the 100-char buffer; the second close in
                    // finally then has no effect, so it matters only when write throws.
                    writer = new BufferedWriter(new FileWriter(string), 100);
                    writer.write((String) data);
                    writer.close();
                    saved = true;
                } catch (IOException ignored) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
            case 1:
                Void[] voidArray1 = (Void[])params;
                // Exports the widget whose id is in the static lib3c_widget_base_prefs.widgetId;
                // the file name joins its style name and the current time formatted by
                // IntParser.dateFormat.
                String string1 = prefs.exportSettings(lib3c_widget_base_prefs.widgetId);
                int n = Defaults.widgetIdFor(settings, lib3c_widget_base_prefs.widgetId);
                String path1 = Preferences.getDataPath(settings) + "/cache/" + ConstantMapper.widgetStyleName(n) + "_" + IntParser.dateFormat.format(new Date());
                path = path1;
                String _inputFile = Preferences.getDataPath(settings) + "/cache/at_widgets.zip";
                // data is reused here as the zip file node that onPostExecute hands to
                // StorageMounts.
                data = FileFactory.getFile(_inputFile);
                File config1 = (new File(path1)).getParentFile();
                if (config1 != null && !config1.exists()) {
                    config1.mkdirs();
                }
                writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(path1), 100);
                    writer.write(string1);
                    writer.close();
                    saved = true;
                } catch (IOException ignored) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
            default:
                Void[] voidArray2 = (Void[]) params;
                String _inputFile1 = Preferences.getDataPath(settings) + "/cache/at_widgets.zip";
                path = FileFactory.getFile(_inputFile1);
                // loadWidgets fills the static widgetIds list read on the next line, so it must
                // run first.
                lib3c_widget_base.loadWidgets(settings);
                ArrayList<Integer> array_widget_ids = lib3c_widget_base.widgetIds;
                for (int id : array_widget_ids) {
                    string1 = prefs.exportSettings(id);
                    n = Defaults.widgetIdFor(settings, id);
                    String path2 = Preferences.getDataPath(settings) + "/cache/" + ConstantMapper.widgetStyleName(n) + "_" + IntParser.dateFormat.format(new Date());
                    ((ArrayList<BaseFileNode>) data).add(FileFactory.getFile(path2));
                    File config2 = (new File(path2)).getParentFile();
                    if (config2 != null && !config2.exists()) {
                        config2.mkdirs();
                    }
                    writer = null;
                    try {
                        writer = new BufferedWriter(new FileWriter(path2), 100);
                        writer.write(string1);
                        writer.close();
                        saved = true;
                    } catch (IOException ignored) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onPostExecute(Object arg) {
        StorageMounts mounts;
        switch (taskType) {
            case 0:
                Void _result = (Void) arg;
                String basePath = (String) path;
                // Success shows a dialog with the saved path and a ColorClickListener bound to it;
                // failure shows a toast.
                if (saved) {
                    String text = prefs.getString(R.string.text_widget_saved) + " " + basePath;
                    ConfirmDialog dialog = new ConfirmDialog(settings, text, new ColorClickListener(13, settings, basePath));
                    dialog.build();
                    dialog.show();
                } else {
                    Toaster.show(settings, R.string.text_widget_saved_ko);
                }
                break;
            case 1:
                Void _result1 = (Void) arg;
                if (saved) {
                    // The single exported file is wrapped in a one-item list so mode 1 uses the
                    // same addHeaders call as the all-widgets mode, with the zip node from data as
                    // target.
                    ArrayList<BaseFileNode> arrayList = new ArrayList<>(1);
                    arrayList.add(FileFactory.getFile((String) path));
                    mounts = new StorageMounts((BaseFileNode) data, new OnFinishCallback(9, this, settings));
                    mounts.addHeaders(arrayList);
                    DeviceUtils.execute(settings, mounts);
                } else {
                    Toaster.show(settings, R.string.text_widget_saved_ko);
                }
                break;
            default:
                Void _result2 = (Void) arg;
                if (saved) {
                    // The roles swap here: the zip node is in path and the file list in data.
                    mounts = new StorageMounts((BaseFileNode) path, new OnFinishCallback(10, this, settings));
                    mounts.addHeaders((ArrayList<BaseFileNode>) data);
                    DeviceUtils.execute(settings, mounts);
                } else {
                    Toaster.show(settings, R.string.text_widget_saved_ko);
                }
                break;
        }
    }
}
