/*
 * Runs one of several jobs, chosen by the integer kind, on a worker thread and then reports the
 * result on the UI thread. The jobs load and save governor, multi-core, thermal and voltage
 * profiles, remove startup scripts, install downloaded packs, list icon packs, probe storage
 * access and import widget settings. A constructor fixes kind and fills target and arg, and some
 * constructors also seed success. doInBackground does the blocking work and records the outcome in
 * success and sometimes in arg. onPostExecute then reads those same fields to show messages,
 * dialogs or refreshed views, so the two phases must run in that order on one instance.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import app.utils.android.BackgroundTask;

import ccc71.st.cpu.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_voltage_bar;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;
import lib3c.widgets.prefs.lib3c_widgets_preview;

/**
 * Kinds 0 to 12 have their own branches in both phases, and any other kind falls to the default
 * branch, which imports widget settings. A task built with the general constructor therefore needs
 * a kind and object types that match what its branch casts target and arg to.
 */
public final class ActionTask2 extends BackgroundTask
{
   /**
    * Selects the branch in both doInBackground and onPostExecute and never changes after
    * construction.
    */
   public final int kind;
   /**
    * The object the job works for, such as a fragment, activity, listener or Pair. Each branch
    * casts it to its own expected type, so a mismatched kind and target throws ClassCastException.
    */
   public final Object target;
   /**
    * Input of the job, usually a file path or a Context. Some branches overwrite it with a result
    * that onPostExecute reads, for example the loaded governor list in kind 0 or the renamed apk
    * path in kind 10.
    */
   public Object arg;
   /**
    * Outcome shared between the two phases. Kind 9 uses it instead as a selector fixed at
    * construction, and kind 12 seeds it as true.
    */
   public boolean success;

   /**
    * Boot-check job: the receiver is not stored, the context goes into arg and the intent into
    * target, so onPostExecute can start the boot service with that same intent.
    */
   public ActionTask2(lib3c_boot_receiver receiver, Context context, Intent intent) {
      this.kind = 8;
      this.arg = context;
      this.target = intent;
   }

   /**
    * General constructor. The caller supplies kind directly, along with the target and arg types
    * that the chosen branch expects.
    */
   public ActionTask2(int selection, Object host, Object extra) {
      this.kind = selection;
      this.target = host;
      this.arg = extra;
   }

   /**
    * Script-removal job. endFreq is kept in success and picks which path is handled: true uses
    * script00Path and false uses script01Path, in both phases.
    */
   public ActionTask2(CpuHelper helper, boolean endFreq, Context context) {
      this.kind = 9;
      this.target = helper;
      this.success = endFreq;
      this.arg = context;
   }

   /**
    * Pack-install job. onDone is the path of the downloaded apk, and the controller's tertiary
    * field must hold a PackDownloader.
    */
   public ActionTask2(CpuFreqController downloader, String onDone) {
      this.kind = 10;
      this.target = downloader;
      this.arg = onDone;
   }

   /**
    * Icon-pack listing job. success starts false and becomes true only when at least one pack
    * entry is built.
    */
   public ActionTask2(lib3c_notification_packs packs, PackageManager pm) {
      this.kind = 11;
      this.target = packs;
      this.arg = pm;
      this.success = false;
   }

   /**
    * Storage-access probe. dir may be null, in which case doInBackground replaces it with the
    * external storage root and stores that path back in arg for the dialog text.
    */
   public ActionTask2(String dir, Activity activity) {
      this.kind = 12;
      this.target = activity;
      this.success = true;
      this.arg = dir;
   }

   /**
    * Governor-load job. arg starts unset and later receives the loaded settings list.
    */
   public ActionTask2(CpuGovernorsFragment fragment) {
      this.kind = 0;
      this.target = fragment;
   }

   /**
    * Wraps a value in single quotes for a shell command and turns each embedded quote into
    * close-quote, escaped quote, reopen. For example, a'b becomes 'a'\''b', so the shell sees one
    * word and does no expansion.
    */
   private static String shellQuote(String value) {
      return "'" + value.replace("'", "'\\''") + "'";
   }


   /**
    * Does the blocking work for the current kind. It always returns null, so every result is
    * handed to onPostExecute through the success and arg fields. Most branches catch their own I/O
    * failures and turn them into success = false.
    */
   @Override
   protected final Object doInBackground(final Object... params) {
      // Only do blocking operations here!!!!
      switch (kind) {
         case 0: {
            CpuGovernorsFragment gov = (CpuGovernorsFragment) target;
            CpuFreqController voltage = new CpuFreqController(gov.getAppContext());
            if (gov.governorName != null) {
               // Reads the governor's settings, using a path built from the controller's secondary
               // field, the governor name and the suffix ".original". The list is stored through
               // AppUtils before the null check, so a null result is passed on there as well.
               ArrayList list = voltage.readVoltageFile(gov.governorName, FileFactory.getFile((String) voltage.secondary + gov.governorName + ".original"));
               arg = list;
               AppUtils.storeGovernorSettings(gov.governorName, list);
               // success stays false when governorName is null or nothing was read, and
               // onPostExecute then shows the failure message.
               if (arg != null) success = true;
            }
            // addTask is called whether or not loading succeeded.
            gov.addTask(this);
            break;
         }
         case 1: {
            MultiCoreFragment mp = (MultiCoreFragment) target;
            // The boolean result is discarded here, unlike kind 4, which uses it to decide whether
            // to restore.
            MultiCoreFragment.isUnchanged(mp);
            // The MultiCoreConfig instance is not kept, and the static calls that follow rely on
            // whatever its construction sets up.
            new MultiCoreConfig(mp.getAppContext(), 0);
            String file = (String) arg;
            success = MultiCoreConfig.applyFile(file, true);
            break;
         }
         case 2: {
            MultiCoreFragment mp = (MultiCoreFragment) ((FileSelectListener) target).owner;
            new MultiCoreConfig(mp.getAppContext(), 0);
            String file = (String) arg;
            // The file holds space-separated integers, which are turned into a config and applied
            // through MpConfigurator. success is set without a check because no failure is
            // reported back from these calls.
            int[] values = SysFs.readIntArray(file, ' ');
            new MpConfigurator(MultiCoreConfig.buildConfig(values), true).run();
            success = true;
            // Reads the config back after applying it, so the fragment holds what was actually
            // applied rather than what the file asked for.
            mp.values = MultiCoreConfig.readConfig();
            mp.reloadState();
            mp.addTask(this);
            break;
         }
         case 3: {
            ThermalFragment ft = ((ThermalFragment) ((FileSelectListener) target).owner);
            ThermalConfig config = new ThermalConfig(ft.getAppContext(), 12);
            // reloadState runs only after a successful write, and addTask is called either way.
            if (success = config.writeConfig((String) arg)) ft.reloadState();
            ft.addTask(this);
            break;
         }
         case 4: {
            ThermalFragment ft = (ThermalFragment) target;
            // When this returns false, the temporary change made by applyConfig is undone by
            // restoreConfig once the file has been written.
            boolean alreadyChanged = ThermalFragment.isUnchanged(ft);
            ThermalConfig config = new ThermalConfig(ft.getAppContext(), 12);
            String file = (String) arg;
            success = config.applyConfig(file, true);
            if (!alreadyChanged) config.restoreConfig();
            break;
         }
         case 5: {
            Pair vt = (Pair) target;
            CpuHelper act = (CpuHelper) vt.first;
            VoltageFragment vf = ((FrequencyHolder) vt.second).voltageFragment;
            String file = (String) arg;
            // A null table means the file could not be parsed. Nothing is applied then, but the
            // current table is still copied into the fragment so its view stays consistent.
            int[][] voltage = CpuHelper.readVoltageTable(file);
            if (voltage != null) {
               act.applyVoltages(voltage);
               success = true;
            }
            else success = false;
            vf.currentVoltages = act.copyVoltageTable();
            vf.addTask(this);
            break;
         }
         case 6: {
            GpuVoltageFragment data = (GpuVoltageFragment) ((FrequencyTask) target).owner;
            String file = (String) arg;
            String name = data.store.getName();
            String profile = data.store.getValue();
            // Writes a small shell-style profile of the form "#!/system/bin/sh", then "#" followed
            // by the name, then the profile text. For the name "gaming" the second line is
            // "#gaming", which kind 7 later reads back.
            File freqFile = new File(file);
            // Creates missing parent directories so the writer can open a path in a new folder.
            freqFile.getParentFile().mkdirs();
            success = false;

            BufferedWriter out = null;
            try {
               out = new BufferedWriter(new FileWriter(freqFile), 256);
               out.write("#!/system/bin/sh\n");
               out.write("#");
               out.write(name);
               out.write("\n");
               out.write(profile);
               out.write("\n");
               out.close();
               // Clearing out after a successful close keeps the finally block from closing the
               // writer a second time.
               out = null;
               success = true;
            } catch (IOException e) {
               // Removes a partly written file so that a failed save leaves no truncated profile
               // behind.
               freqFile.delete();
            } finally {
               if (out != null) {
                  try {
                     out.close();
                  } catch (IOException e) {
                  }
               }
            }
            break;
         }
         case 7: {
            FileSelectListener holder = (FileSelectListener) target;
            // Reaches the GPU fragment through two owner links: listener, then click listener,
            // then frequency task, then fragment.
            FrequencyTask task = ((GpuTaskClickListener) holder.owner).owner;
            ProfileStore store = ((GpuVoltageFragment) task.owner).store;
            String file = (String) arg;

            success = false;
            File input = new File(file);
            if (input.exists())
            {
               BufferedReader br = null;

               try
               {
                  br = new BufferedReader(new FileReader(input), 512);
                  // Skips the shebang line written by kind 6.
                  br.readLine();
                  String title = br.readLine();
                  // Drops the leading "#" from the second line, so "#gaming" gives the name
                  // "gaming". A file with fewer than two lines makes title null, and the resulting
                  // exception leaves success false.
                  store.setName(title.substring(1));
                  success = true;
               } catch (Exception e)
               {
                  success = false;
               } finally
               {
                  if (br != null)
                  {
                     try
                     {
                        br.close();
                        br = null;
                     } catch (Exception e2)
                     {
                     }
                  }
               }
            }
            // Runs whether or not the file was read, so task.data is always replaced before
            // onPostExecute copies it into the voltage bars.
            task.data = ProfileStore.createNew();
            ((GpuVoltageFragment) task.owner).refreshUi();
            ((GpuVoltageFragment) task.owner).addTask(this);
            break;
         }
         case 8: {
            BootHandler manager = lib3c_boot_service.getBootChecker();
            Context context = (Context) arg;
            // Asks the boot checker whether any boot-time work is configured. The answer decides
            // both whether the receiver stays enabled and whether onPostExecute starts the
            // service.
            success = manager.isRequired(context);
            // disable boot receiver if not required
            if (!success) {
               // Disabling the receiver component keeps it from being called on later boots.
               // DONT_KILL_APP keeps the running process alive while the setting changes.
               ComponentName name = new ComponentName(context, lib3c_boot_receiver.class);
               context.getPackageManager().setComponentEnabledSetting(name,
                       PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            break;
         }
         case 9: {
            CpuHelper thiz = (CpuHelper) target;
            // success was fixed at construction and picks which startup script this task removes.
            FileHandle startupScript = FileFactory.getFile((String) (success ? thiz.script00Path : thiz.script01Path));
            if (startupScript.exists()) {
               // With root enabled, the file is made writable before deletion and set back to
               // non-writable afterwards. Without root only the delete is attempted.
               if (ModuleInit.rootEnabled)
                  lib3c.lib3c_root.setWritable((String) (success ? thiz.script00Path : thiz.script01Path), true);
               lib3c_root.deleteFile((String) (success ? thiz.script00Path : thiz.script01Path));
               if (ModuleInit.rootEnabled)
                  lib3c.lib3c_root.setWritable((String) (success ? thiz.script00Path : thiz.script01Path), false);
            }
            break;
         }
         case 10: {
            CpuFreqController thiz = (CpuFreqController) target;
            PackDownloader downloader = (PackDownloader) thiz.tertiary;
            lib3c_download_packs activity = downloader.activity;
            // Parses the downloaded archive to find its real package name. It returns null if the
            // file is not a readable apk.
            PackageInfo info = activity.getPackageManager().getPackageArchiveInfo((String) arg, 0);
            if (info != null) {
               // correct file name
               String pack = info.packageName;
               String file = (String) arg;
               // Keeps everything up to and including the last slash. For example,
               // "/sdcard/dl/tmp.apk" with package "a.b" gives "/sdcard/dl/a.b.apk".
               String dir = file.substring(0, file.lastIndexOf('/') + 1);
               String dest = dir + pack + ".apk";

               // The file is moved only when the name differs by more than letter case, and arg
               // then follows the new path so later steps use it.
               if (dest.compareToIgnoreCase(file) != 0) {
                  lib3c_root.moveFile(file, dest);
                  arg = dest;
               }
               success = lib3c_download_packs.install(activity, activity, (String) arg, pack);
            } else {
               // something wrong, but let's try still anyway
               String file = (String) arg;
               // Falls back to the file name without ".apk" as the package name, so "/x/a.b.apk"
               // gives "a.b".
               String pack = FileFactory.getFile(file).getName().replace(".apk", "");
               success = lib3c_download_packs.install(activity, activity, file, pack);
            }
            if (!success) {
               // On a failed install the apk is left in place with its permissions widened, and
               // the path is shell-quoted so spaces or quotes in it cannot split the command.
               MpConfigurator worker = new MpConfigurator("chmod 777 " + shellQuote((String) arg), false);
               worker.run();
            } else {
               // A successful install deletes the downloaded apk.
               File apk = new File((String) arg);
               apk.delete();
            }
            break;
         }
         case 11: {
            lib3c_notification_packs packs = (lib3c_notification_packs) target;
            Preferences.init(packs);
            // Reloads the saved list of active packs so that it can be pruned against what is
            // installed now.
            packs.activePacks = PackStore.loadPackList(packs);

            // availablePacks is refilled in place, so the activity's own list reference sees the
            // new entries.
            ArrayList refresh = packs.availablePacks;
            PackageManager pm = (PackageManager) arg;

            // Start with application packages
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            // clean packs to remove removed packs
            if (packs.activePacks.size() != 0)
            {
               boolean dirty = false;

               int i = 0;
               int nbi = packs.activePacks.size();
               // Removing an entry shifts the later ones down, so i is stepped back and the bound
               // shrunk before i++. With three entries and a removal at i = 1, i becomes 0, nbi
               // becomes 2, and the next pass checks the entry that was at index 2.
               while (i < nbi)
               {
                  PackInfo info = (PackInfo) packs.activePacks.get(i);
                  String pack = info.packageName;
                  // Entries whose package lacks either prefix, and entries that are the app's own
                  // package, are dropped without any lookup.
                  if ((pack.startsWith("ccc71.pmw.icons") || pack.startsWith("ccc71.bmw.icons."))
                        && !lib3c_notification_packs.isOwnPackage(packs.getPackageName(), pack))
                  {
                     // Check that pack can still be found on phone
                     try
                     {
                        // The return value is ignored. The call only serves to throw
                        // NameNotFoundException when the pack has been uninstalled.
                        pm.getPackageGids(pack);
                     } catch (PackageManager.NameNotFoundException e)
                     {
                        packs.activePacks.remove(info);
                        i--;
                        nbi--;
                        dirty = true;
                     }
                  } else
                  {
                     packs.activePacks.remove(info);
                     i--;
                     nbi--;
                     dirty = true;
                  }
                  i++;
               }
               if (dirty)
               {
                  // The list is written back only when something was removed.
                  PackStore.savePackList(packs, packs.activePacks);
               }
            }

            refresh.clear();
            int nbp = packages.size();
            for (int i = 0; i < nbp; i++)
            {
               PackageInfo package_info = packages.get(i);

               // check for self package
               if (lib3c_notification_packs.isOwnPackage(packs.getPackageName(), package_info.packageName))
                     continue;
               if (!package_info.packageName.startsWith("ccc71.pmw.icons") && !package_info.packageName.startsWith("ccc71.bmw.icons."))
                     continue;
               try
               {
                  ApplicationInfo info = pm.getApplicationInfo(package_info.packageName, 0);

                  AppEntry entry = new AppEntry();
                  entry.label = (String) pm.getApplicationLabel(info);
                  // Strips a fixed set of label prefixes so that the list shows only the pack's
                  // own name. The shorter "3C " is stripped last, after the longer forms that
                  // contain it.
                  entry.label = entry.label.replace("ST - ", "").replace("ST Icons - ", "").replace("BMW - ", "").replace("BMW Icons - ", "").replace("AT Icons - ", "").replace("3C - ", "").replace("3C ", "");
                  entry.icon = pm.getApplicationIcon(package_info.packageName);
                  entry.packageName = package_info.packageName;
                  // Packages whose name contains "gpu" have CPU in their label changed to GPU, so
                  // "CPU Icons" becomes "GPU Icons".
                  if (entry.packageName.contains("gpu") && entry.label.contains("CPU")) {
                     entry.label = entry.label.replace("CPU", "GPU");
                  }

                  refresh.add(entry);
                  success = true;
               }
               catch (Exception e) { }
            }

            // Eventually, sort the entries
            Collections.sort(refresh, new SortComparator(8));

            // With no pack found, the activity is told there are none, this task is cancelled and
            // the activity is closed.
            if (!success)
            {
               packs.onNoPacks(true);
               cancel(false);
               packs.finish();
            }
            break;
         }
         case 12: {
            Activity activity = (Activity) target;
            String path = (String) arg;
            if (path == null) {
               path = StorageMounts.getExternalStorageRoot(activity.getApplicationContext()).getPath();
               arg = path;
            }
            Context context = activity.getApplicationContext();

            // test external path
            FileHandle test = FileFactory.getFile(FileFactory.getFile(path).getCanonicalPath().replace("/emulated/legacy", "/emulated/0") + "/_.test_directory");

            // imatch holds the index of the first matching mount, or -1 when none matched or when
            // the write probe passed.
            int imatch = -1;
            if (test.getPath().startsWith("/")) {
               // It's an absolute path, check if it's in the mounts list
               String[] mounts = new StorageMounts(context).getExternalDirs();
               for (int i=0; i<mounts.length; i++) {
                  if (test.getPath().startsWith(mounts[i])) {
                     imatch = i;
                     break;
                  }
               }
               if (imatch != -1) {
                  // It's a valid mount point, check if file r/w works
                  // Test for no access
                  boolean ok = !test.exists() || test.delete();
                  // Do not force remount
                  if (ok) ok = test.mkdirs(false);
                  if (ok) ok = test.exists();
                  // The probe file goes inside the probe directory, so creating, writing and
                  // deleting it tests real file access, not only directory creation.
                  FileHandle testFile = FreqMath.childFile(test.getPath(), "_.test_file");
                  if (ok) {
                     // Try to write a test file
                     OutputStream os = testFile.getOutputStream();
                     ok = os != null;
                     if (os != null) {
                        try {
                           // Writes a single zero byte. A failed write is ignored here, and the
                           // following delete decides the outcome.
                           os.write(0);
                           os.close();
                        }
                        catch (IOException ioe) {
                        }
                     }

                     // Check if success
                     if (ok) {
                        ok = testFile.delete();
                     }

                     if (!ok) {
                        // Clean up failures
                        test.delete();
                     }
                  }
                  // Only a location that passed every step and whose probe directory could also be
                  // removed is cleared to -1.
                  if (ok && test.delete()) {
                     imatch = -1;
                  }
               }
            }
            // success is true when the path lies under none of the listed mounts or when the probe
            // passed. It is false only for a matched mount that failed the probe, and that case
            // leads to the permission prompts in onPostExecute.
            success = (imatch == -1);
            break;
         }
         default: {
            Pair pair = (Pair) target;
            lib3c_ui_settings activity = (lib3c_ui_settings) pair.first;
            BufferedReader br = null;
            try
            {
               // Expects arg to be a FileHandle whose first line holds the exported widget
               // settings. A missing file or any later exception sets success to false.
               br = new BufferedReader(new FileReader(((FileHandle) arg).getPath()), 512);
               String str = br.readLine();
               ((lib3c_widget_prefs) pair.second).importSettings(lib3c_widget_base_prefs.widgetId, str);
               WidgetServiceCall call = new WidgetServiceCall(activity, new UpdateCallback(10));
               call.setWidgetId(lib3c_widget_base_prefs.widgetId);
               call.start();
               // After starting the update call, also asks the bound widgets service to refresh
               // that widget directly when a connection and service are available, then
               // disconnects.
               BoundServiceConnection connection = BoundServiceConnection.connectWidgetsService(activity);
               if (connection != null) {
                  IWidgetsService service = (IWidgetsService) connection.service;
                  if (service != null) {
                     try {
                        service.refreshWidget(lib3c_widget_base_prefs.widgetId);
                     } catch (RemoteException e) {
                     }
                  }
               }
               BoundServiceConnection.disconnectService(activity, connection);
               success = true;
            } catch (Exception e)
            {
               success = false;
            } finally
            {
               if (br != null)
               {
                  try
                  {
                     br.close();
                  } catch (IOException e)
                  {
                  }
               }
            }
            break;
         }
      }
      return null;
   }

   /**
    * Runs after the background phase and only reads the fields set there, so each branch must
    * finish quickly and must not block.
    */
   @Override
   public final void onPostExecute(final Object o) {
      // No blocking operations here
      switch (kind) {
         case 0: {
            CpuGovernorsFragment gov = (CpuGovernorsFragment) target;

            if (success) {
               MessageHelper.showMessageIn(gov.rootView, R.string.text_governor_loaded);
               // The list is rebuilt only while the fragment is open. The scroll position is saved
               // before the new adapter is set and restored afterwards, so the list stays where
               // the user left it.
               if (!gov.isClosing()) {
                  ListView gridSettings = (ListView) gov.rootView.findViewById(R.id.governor_settings);
                  Bundle state = ThemeHelper.saveScrollState(gridSettings);
                  GovernorSettingsAdapter adpt = new GovernorSettingsAdapter(gov, (ArrayList) arg);
                  gridSettings.setAdapter(adpt);
                  ThemeHelper.restoreScrollState(gridSettings, state);
               }
            } else {
               MessageHelper.showMessageIn(gov.rootView, R.string.text_governor_loaded_ko);
            }
            break;
         }
         case 1: {
            MultiCoreFragment mp = (MultiCoreFragment) target;
            String file = (String) arg;
            if (success) {
               // The dialog shows the saved path, and its listener receives this task and the file
               // for follow-up handling.
               ConfirmDialog cc = new ConfirmDialog(mp.getActivity(), mp.getString(R.string.text_thermal_saved) + " " + file, new ColorClickListener(9, this, file));
               cc.build();
               cc.show();
            } else {
               MessageHelper.showMessageIn(mp.rootView, R.string.text_thermal_saved_ko);
            }
            break;
         }
         case 2: {
            MultiCoreFragment mp = (MultiCoreFragment) ((FileSelectListener) target).owner;
            if (success) {
               MessageHelper.showMessageIn(mp.rootView, R.string.text_mp_loaded);
            } else {
               MessageHelper.showMessageIn(mp.rootView, R.string.text_mp_loaded_ko);
            }
            // The message is shown in either case, but the view refresh is skipped when the
            // fragment is closing.
            if (!mp.isClosing()) mp.updateView();
            break;
         }
         case 3: {
            ThermalFragment fragment = ((ThermalFragment) ((FileSelectListener) target).owner);
            MessageHelper.showMessageIn(fragment.rootView, success ? R.string.text_thermal_loaded : R.string.text_thermal_loaded_ko);
            if (!fragment.isClosing()) fragment.loadThermalTable();
            break;
         }
         case 4: {
            ThermalFragment ft = (ThermalFragment) target;
            String file = (String) arg;
            if (success) {
               ConfirmDialog cc = new ConfirmDialog(ft.getActivity(), ft.getString(R.string.text_thermal_saved) + " " + file, new ColorClickListener(10, this, file));
               cc.build();
               cc.show();
            } else {
               MessageHelper.showMessageIn(ft.rootView, R.string.text_thermal_saved_ko);
            }
            break;
         }
         case 5: {
            FrequencyHolder holder = (FrequencyHolder) ((Pair) target).second;
            VoltageFragment vf = holder.voltageFragment;
            // Nothing is shown when the fragment has no voltage table or is closing.
            if (holder.voltageFragment.voltageTable != null && !vf.isClosing()) {
               if (success) {
                  MessageHelper.showMessageIn(vf.rootView, R.string.text_voltage_loaded);
               } else {
                  MessageHelper.showMessageIn(vf.rootView, R.string.text_voltage_loaded_ko);
               }
               if (!vf.isClosing()) {
                  // Refreshes the voltage display after a load, and the -1 argument is passed
                  // through unchanged.
                  vf.applyLimit(-1);
               }
            }
            break;
         }
         case 6: {
            GpuVoltageFragment data = (GpuVoltageFragment) ((FrequencyTask) target).owner;
            String file = (String) arg;

            if (success)
            {
               ConfirmDialog cc = new ConfirmDialog(data.getActivity(), data.getString(R.string.text_voltage_saved) + " " + file, new ColorClickListener(12, this, file));
               cc.build();
               cc.show();
            } else {
               MessageHelper.showMessageIn(data.rootView, R.string.text_voltage_saved_ko);
            }
            break;
         }
         case 7: {
            FileSelectListener holder = (FileSelectListener) target;
            FrequencyTask task = ((GpuTaskClickListener) holder.owner).owner;

            // With no data the branch returns without any message or bar update.
            if (((GpuVoltageFragment) task.owner).getData() == null)
            {
               return;
            }

            if (success)
            {
               MessageHelper.showMessageIn(((GpuVoltageFragment) task.owner).rootView, R.string.text_voltage_loaded);
            } else
            {
               MessageHelper.showMessageIn(((GpuVoltageFragment) task.owner).rootView, R.string.text_voltage_loaded_ko);
            }

            if (!((GpuVoltageFragment) task.owner).isClosing()) {
               // Copies task.data, which kind 7's background phase replaced, into the first
               // task.count bars, so data must hold at least that many values.
               for (int i = 0; i < task.count; i++) ((lib3c_voltage_bar[]) task.bars)[i].setMV(((int[]) task.data)[i]);
            }
            break;
         }
         case 8: {
            Intent intent = (Intent) target;
            Context context = (Context) arg;
            if (success) {
               intent.setClass(context, lib3c_boot_service.class);
               // On API 26 and above without READ_LOGS, the service is started from the
               // application context. Otherwise AppUtils.startServiceSafely handles the start.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.checkCallingOrSelfPermission(android.Manifest.permission.READ_LOGS) != PackageManager.PERMISSION_GRANTED) {
                  context.getApplicationContext().startService(intent);
               } else {
                  AppUtils.startServiceSafely(context, intent, false);
               }
            }
            break;
         }
         case 9: {
            CpuHelper thiz = (CpuHelper) target;
            FileHandle startupScript = FileFactory.getFile((String) (success ? thiz.script00Path : thiz.script01Path));
            // The background delete is checked here: if the selected script still exists, the user
            // is told the operation failed.
            if (startupScript.exists())
               MessageHelper.showMessage((Context) arg, R.string.text_op_failed);
            break;
         }
         case 10: {
            CpuFreqController downloader = (CpuFreqController) target;
            AppCompatImageView icon = (AppCompatImageView) downloader.primary;
            lib3c_progress_bar progress = (lib3c_progress_bar) downloader.secondary;
            PackDownloader tuple = (PackDownloader) downloader.tertiary;
            if (success) {
               lib3c_download_packs activity = tuple.activity;
               MessageHelper.showMessage(tuple.activity, R.string.text_download_pack_ok);
               // After a successful install the icon and listener revert to cancel mode and the
               // progress bar is hidden, unless the activity is finishing.
               if (!activity.isFinishing()) {
                  if (activity.lightTheme) {
                     icon.setImageResource(R.drawable.navigation_cancel_light);
                  } else {
                     icon.setImageResource(R.drawable.navigation_cancel);
                  }
                  icon.setOnClickListener(activity.cancelListener);
                  progress.setProgress(0);
                  progress.setVisibility(View.GONE);
               }
            } else {
               lib3c_download_packs activity = tuple.activity;
               // On failure the download icon and listener return so the user can retry, and the
               // progress bar is hidden.
               if (tuple.activity.lightTheme) {
                  icon.setImageResource(R.drawable.ic_cloud_download_black);
               } else {
                  icon.setImageResource(R.drawable.ic_cloud_download_white);
               }
               icon.setOnClickListener(activity.downloadListener);
               progress.setProgress(0);
               progress.setVisibility(View.GONE);
               if (lib3c_root.rootAvailable) {
                  MessageHelper.showMessage(activity, R.string.text_op_failed);
               } else {
                  // Without root, devices below API 26 get the install-failed text and newer ones
                  // get the generic failure text.
                  MessageHelper.showMessage(activity, Build.VERSION.SDK_INT < 26 ? R.string.text_install_pack_failed : R.string.text_op_failed);
               }
            }
            break;
         }
         case 11: {
            PackageManager pm = (PackageManager) arg;
            lib3c_notification_packs packs = (lib3c_notification_packs) target;
            if (!packs.isFinishing())
            {
               // Both tables are cleared and rebuilt from scratch on every run, so repeated runs
               // do not duplicate rows.
               packs.packageTable = (TableLayout) packs.findViewById(R.id.package_list);
               packs.packageTable.removeAllViews();
               packs.activatedTable = (TableLayout) packs.findViewById(R.id.package_activated);
               packs.activatedTable.removeAllViews();

               int nb = packs.availablePacks.size();
               for (int i = 0; i < nb; i++)
               {
                  TableRow row = lib3c_notification_packs.createRow(packs, pm, i, false);
                  packs.packageTable.addView(row);

                  ArrayList list = packs.activePacks;
                  String pack = ((AppEntry) packs.availablePacks.get(i)).packageName;
                  int ni = list.size();
                  // An available pack that also appears in the active list gets a second row in
                  // the activated table. Matching is by exact package name, and the first match is
                  // enough.
                  for (int j = 0; j < ni; j++)
                  {
                     PackInfo info = (PackInfo) list.get(j);
                     if (info.packageName.equals(pack))
                     {
                        row = lib3c_notification_packs.createRow(packs, pm, i, true);
                        packs.activatedTable.addView(row);
                        break;
                     }
                  }
               }

               ThemeHelper.applyTheme(packs, packs.activatedTable);
            }
            break;
         }
         case 12: {
            Activity activity = (Activity) target;
            String path = (String) arg;
            // A passed probe needs no action. On failure the code first tries the all-files access
            // route and then falls back to the storage permission request or a dialog.
            if (!success) {
               boolean gotPermission = false;
               // On API 30 and above, the app is sent to the all-files access settings only if it
               // is not already a storage manager and the manifest declares
               // MANAGE_EXTERNAL_STORAGE.
               if (AppUtils.isApiAtLeast(30)) {
                  if (!Environment.isExternalStorageManager()) {
                     // try to get the permission
                     try {
                        // check that it's declared
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                        // Reads the manifest's permission list, because the settings screen is
                        // opened only for a permission the app declares.
                        String[] requestedPermissions = packageInfo.requestedPermissions;
                        boolean found = false;
                        for (String per: requestedPermissions) {
                           if (per.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                              found = true;
                              break;
                           }
                        }
                        // ask if declared
                        if (found)
                           try {
                              // Opens the per-app settings page for all-files access, and falls
                              // back to the global list if that screen cannot be started.
                              activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).setData(Uri.parse("package:" + activity.getPackageName())));
                           }
                           catch (Exception ignored) {
                              // Failed to get MANAGE_EXTERNAL_STORAGE, try global settings
                              try {
                                 activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                              }
                              catch (Exception ignored2) {
                                 Log.e("3c.ui", "Cannot gain permission " + Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                              }
                           }
                     }
                     catch (Exception ignored) {
                     }
                  }
                  else gotPermission = true;
               }

               // gotPermission is true only when the app already manages external storage. After
               // the settings screen is opened it is still false, so this block also runs.
               if (!gotPermission) {
                  // The runtime storage permissions are requested only while they are missing and
                  // the device is below API 29 or still uses legacy storage. Otherwise a no-access
                  // dialog naming the path is built and made non-cancelable.
                  if (activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && (!AppUtils.isApiAtLeast(29) || Environment.isExternalStorageLegacy()))
                     PermissionHelper.checkPermissions(activity, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                     }, R.string.text_no_access, 10001);
                  else {
                     ConfirmDialog cc = new ConfirmDialog(activity, activity.getString(R.string.text_no_access, path), new ColorClickListener(21, path, activity), false);
                     cc.dialog.setCancelable(false);
                     cc.dialog.setCanceledOnTouchOutside(false);
                  }
               }
            }
            break;
         }
         default: {
            Pair pair = (Pair) target;
            lib3c_ui_settings activity = (lib3c_ui_settings) pair.first;
            // After a successful import, only the selected preview is refreshed when a preview
            // list exists. Without a preview list, the whole preview is reloaded.
            if (success) {
               MessageHelper.showMessage(activity, R.string.text_widget_loaded);
               lib3c_widget_prefs fragment = (lib3c_widget_prefs) pair.second;
               if (fragment.previewView != null) {
                  // Refresh the selected preview
                  lib3c_widgets_preview px = (lib3c_widgets_preview) fragment.previewView.getSelectedView();
                  if (px != null) px.refresh();
               }
               else fragment.reloadPreview();
            } else {
               MessageHelper.showMessage(activity, R.string.text_widget_loaded_ko);
            }
            break;
         }
      }
   }
}
