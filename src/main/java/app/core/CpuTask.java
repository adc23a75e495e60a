/*
 * Runs one of several jobs chosen by kind, split into a work step and a follow-up step.
 * doInBackground casts target and params for that kind, does the work and records its outcome in
 * changed; onPostExecute casts target again and uses changed to decide whether to refresh a
 * screen, apply a profile, show an error or rebuild the overlay window. The two steps share
 * nothing but changed and target, so doInBackground has to run before onPostExecute for the
 * follow-up to see a meaningful outcome. The jobs cover an init.d tab check, switching the active
 * profile, saving a profile, thermal settings, setting a CPU governor, reloading overlay widget
 * preferences, and, for any other kind, updating home screen widgets.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import ccc71.st.cpu.R;

import lib3c.overlay.widget.service.lib3c_overlay_widget_receiver;
import lib3c.overlay.widget.service.lib3c_overlay_widget_service;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.ui.profiles.at_device_profile_config;
import lib3c.ui.profiles.lib3c_config_cpu;
import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_receiver;

public final class CpuTask extends BackgroundTask {

    /**
     * Selects the branch in both switches: 0 through 5 have their own cases and every other value
     * runs the widget job in the default branch.
     */
    public final int kind;

    /**
     * Outcome of doInBackground read by onPostExecute; its meaning depends on kind, e.g. for kind
     * 4 it is true when the governor read back matches the one requested, and for kind 3 it holds
     * the result of ThermalFragment.isUnchanged.
     */
    public boolean changed;

    /**
     * The object the job acts on; its real type depends on kind and is cast separately in each
     * branch of both methods.
     */
    public final Object target;

    public CpuTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Same as the other constructor with the arguments in the opposite order; setting changed to
     * false matches its default value.
     */
    public CpuTask(ComponentCallbacks callbacks, int kind) {
        this.kind = kind;
        this.target = callbacks;
        changed = false;
    }

    @Override
    public final void doInBackground(Object[] params) {
        Context context = null;
        switch (kind) {
            case 0: {

                // first detect if we are ready
                Activity[] args = (Activity[]) params;
                // changed is true only when the script directory exists, and onPostExecute adds
                // the init.d tab only in that case.
                changed = FileFactory.getFile(ModuleInit.getScriptDirectory()).exists();

                break;
            }
            case 1: {

                Context[] args = (Context[]) params;
                ProfileTask task = (ProfileTask) target;

                SettingsStore ds = new SettingsStore(args[0], 0);
                ProfileEntry active = ds.getEntry();
                // The switch happens when there is no active profile or its lastRun differs from
                // the task's profile; e.g. active lastRun 5 and task lastRun 7 clears the old
                // profile's flags to 0, applies and saves it, then saves the new one with flags 1.
                // Matching lastRun values leave changed false, so task.apply() is skipped later.
                if (active == null || active.lastRun != task.profile.lastRun) {
                    changed = true;
                    if (active != null) {
                        active.flags = 0;
                        TweakApplier.applyProfile(args[0], active);
                        ds.saveSettings(active);
                    }
                    task.profile.flags = 1L;
                    ds.saveSettings(task.profile);
                    if (UiHelper.isRestartRequired(task.getContext()))
                        DeviceUtils.updateShortcut(task.getContext());
                }
                // The settings store is closed after both saves and before the boot receiver is
                // updated, which happens whether or not the profile changed.
                ds.close();

                // refresh boot receiver state
                lib3c_boot_service.updateBootReceiver(args[0]);
                break;
            }
            case 2: {

                Void[] args = (Void[]) params;
                ProfileSaver saver = (ProfileSaver) target;
                // changed carries the save result; onPostExecute shows the saver's error only when
                // it is false.
                changed = ProfileSaver.save(saver);

                break;
            }
            case 3: {

                Void[] args = (Void[]) params;
                ThermalFragment args1 = (ThermalFragment) target;
                // changed takes the result of isUnchanged; when that is false the thermal
                // configuration is restored, and onPostExecute also treats false as a failed save
                // and shows an error.
                changed = ThermalFragment.isUnchanged(args1);
                if (!changed) {
                    ThermalConfig cfg = new ThermalConfig(args1.getContext(), 12);
                    cfg.restoreConfig();
                }

                break;
            }
            case 4: {

                // apply the selected governor
                Void[] args = (Void[]) params;
                lib3c_config_cpu config = (lib3c_config_cpu) target;
                CpuListAdapter adapter = config.configListener;
                // The frequency step is looked up from the CPU index once and used both to write
                // the governor and to read it back.
                int step = adapter.cpuHelper.getFreqStep(config.getCPU());
                adapter.governors[config.getCPU()] = config.getGovernor();
                CpuHelper.setGovernor(step, adapter.host.getContext(), adapter.governors[config.getCPU()]);
                String new_gov = CpuHelper.getGovernor(step);
                CpuFragment frag = adapter.fragmentRef.get();
                // The boot state is reloaded only while the reference still yields a fragment.
                if (frag != null) frag.reloadBootState();
                // Reading the governor back and comparing it with the requested one means a write
                // the system did not take shows the failure message in onPostExecute.
                changed = new_gov.equals(config.getGovernor());

                break;
            }
            case 5: {

                // reload widget preferences
                Void[] args = (Void[]) params;
                lib3c_overlay_widget_service service = (lib3c_overlay_widget_service) target;
                OverlayContext overlayContext = new OverlayContext(service.dataSource);
                // Each slot's preference holds an item id as a string that is parsed and handed to
                // OverlayItem.create; the top-left slot falls back to a string resource and the
                // other slots fall back to "-1".
                int widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP_LEFT), service.getString(R.string.prefs_widget_top_left_default)));
                service.topLeft = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP_CENTER), "-1"));
                service.topCenter = OverlayItem.create(widget, service, overlayContext);
                // Only the top-right and bottom-right parses are guarded; a value that is not a
                // number makes those slots use 0 instead.
                try {
                    widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP_RIGHT), "-1"));
                } catch (Exception e1) {
                    widget = 0;
                }
                service.topRight = OverlayItem.create(widget, service, overlayContext);
                service.showTopRow = !(service.topLeft instanceof EmptyOverlayItem) || !(service.topCenter instanceof EmptyOverlayItem) || !(service.topRight instanceof EmptyOverlayItem);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_LEFT), "-1"));
                service.bottomLeft = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_CENTER), "-1"));
                service.bottomCenter = OverlayItem.create(widget, service, overlayContext);
                try {
                    widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_RIGHT), "-1"));
                } catch (Exception e2) {
                    widget = 0;
                }
                service.bottomRight = OverlayItem.create(widget, service, overlayContext);
                service.showBottomRow = !(service.bottomLeft instanceof EmptyOverlayItem) || !(service.bottomCenter instanceof EmptyOverlayItem) || !(service.bottomRight instanceof EmptyOverlayItem);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_LEFT), "-1"));
                service.line2Left = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_CENTER), "-1"));
                service.line2Center = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_RIGHT), "-1"));
                service.line2Right = OverlayItem.create(widget, service, overlayContext);
                service.showLine2 = !(service.line2Left instanceof EmptyOverlayItem) || !(service.line2Center instanceof EmptyOverlayItem) || !(service.line2Right instanceof EmptyOverlayItem);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_LEFT), "-1"));
                service.line3Left = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_CENTER), "-1"));
                service.line3Center = OverlayItem.create(widget, service, overlayContext);
                widget = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_RIGHT), "-1"));
                service.line3Right = OverlayItem.create(widget, service, overlayContext);
                service.showLine3 = !(service.line3Left instanceof EmptyOverlayItem) || !(service.line3Center instanceof EmptyOverlayItem) || !(service.line3Right instanceof EmptyOverlayItem);

                // widget appearance preferences
                service.textColor = NativeEventProviderHolder.resolveColor(service);
                service.textSize = NativeEventProviderHolder.resolveTextSize(service);
                service.typeface = NativeEventProviderHolder.resolveTypeface(service);
                service.showIcons = Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_SHOW_ICONS), true);
                service.horizontalPosition = Preferences.getSharedPreferences().getInt(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_HPOSITION), 50);
                service.verticalPosition = Preferences.getSharedPreferences().getInt(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_VPOSITION), 0);
                service.fullscreen = Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FULLSCREEN), true);
                service.spacing = Preferences.getSharedPreferences().getInt(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_SPACE), 0);
                service.verticalSpacing = Preferences.getSharedPreferences().getInt(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_VERTICAL_SPACE), 0);
                // Refresh rate is stored as a string preference, defaulting to "5", and parsed to
                // an int.
                service.refreshRate = Integer.parseInt(Preferences.getString(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_REFRESH_RATE), "5"));
                // atTop changes only when the stored preference differs from the current value,
                // and only then is changed set, which makes onPostExecute reset the overlay
                // layout.
                if (service.atTop != Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP), true)) {
                    service.atTop = Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_TOP), true);
                    changed = true;
                }
                // dualRow follows the same rule as atTop, since it picks which layout resource is
                // inflated when the overlay is rebuilt.
                if (service.dualRow != Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_DUAL_ROW), true)) {
                    service.dualRow = Preferences.getSharedPreferences().getBoolean(service.getString(R.string.PREFSKEY_OVERLAY_WIDGET_DUAL_ROW), true);
                    changed = true;
                }
                // The service registers itself as a screen listener on every reload, passing
                // itself as both arguments.
                lib3c_screen_receiver.addListener(service, service);
                break;
            }
            default: {

                // do we have widgets?
                Void[] args = (Void[]) params;
                context = (Context) target;
                lib3c_widget_base.loadWidgets(context);
                // changed is true when at least one widget was loaded, which later decides whether
                // widgets are redrawn; the overlay widget receiver is updated either way.
                changed = lib3c_widget_base.widgets.size() != 0;
                lib3c_overlay_widget_receiver receiver = new lib3c_overlay_widget_receiver();
                receiver.updateState(context);

                break;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                // add the init.d tab and refresh
                Void foo = (Void) result;
                // In this step the kind 0 target is cast to at_device_profile_config, and the tab
                // is added only when the script directory exists and the screen is not finishing.
                at_device_profile_config params = (at_device_profile_config) target;
                if (!params.isFinishing() && changed) {
                    params.addTab(InitdScriptFragment.class, "initd", params.getString(R.string.text_initd_script));

                    // refresh the list adapter
                    TabPagerAdapter fragAdapter = (TabPagerAdapter) params.pager.getAdapter();
                    // The pager adapter and tab strip are each checked for null and refreshed
                    // after the tab is added, so both show the new tab.
                    if (fragAdapter != null) fragAdapter.notifyDataSetChanged();

                    // refresh the tabs
                    lib3c_pager_tab_strip tabStrip = params.tabStrip;
                    if (tabStrip != null) tabStrip.refreshTabs();
                }

                break;
            }
            case 1: {
                Void foo = (Void) result;
                if (changed) {
                    ProfileTask task = (ProfileTask) target;
                    // The profile is applied only when doInBackground actually switched it.
                    task.apply();
                }

                break;
            }
            case 2: {
                Void foo = (Void) result;
                if (!changed) {
                    ProfileSaver params = (ProfileSaver) target;
                    params.showError();
                }

                break;
            }
            case 3: {
                Void foo = (Void) result;
                if (!changed) {
                    // error saving
                    ThermalFragment params = (ThermalFragment) target;
                    ViewGroup parent;
                    // The error is shown on the root view when there is one, otherwise through the
                    // fragment, and a warning is logged in both cases.
                    if ((parent = params.rootView) != null) {
                        Toaster.showError(parent, R.string.text_thermal_saved_ko);
                    } else {
                        Toaster.showErrorFor(params, R.string.text_thermal_saved_ko);
                    }
                    Log.w("3c.app.cpu", "Failed to save sensors configuration");
                }

                break;
            }
            case 4: {
                // verifies the governor change result
                Void foo = (Void) result;
                if (!changed) {
                    // An error is shown when the governor read back did not match the requested
                    // one.
                    Toaster.showError((lib3c_config_cpu) target, R.string.text_op_failed);
                }

                break;
            }
            case 5: {
                Void foo = (Void) result;
                lib3c_overlay_widget_service mService = (lib3c_overlay_widget_service) target;

                // if preferences changed, reset the overlay
                if (changed) {
                    // Resets the layout only when atTop or dualRow changed during the reload.
                    mService.resetLayout();
                }

                // create widget if missing
                if (mService.layout == null) {
                    // get services
                    Context mContext = ThemeHelper.getThemedContext(mService);
                    WindowManager mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                    // window layout (position size and visibility)
                    int y_dpos = 80;
                    // 48 and 80 are the values of Gravity.TOP and Gravity.BOTTOM, so the overlay
                    // sits at the top when atTop is set and at the bottom otherwise, centred
                    // horizontally by the OR below.
                    if (mService.atTop) y_dpos = 48;

                    WindowManager.LayoutParams mLayout;
                    // From Android O the window uses TYPE_APPLICATION_OVERLAY and earlier versions
                    // use TYPE_SYSTEM_OVERLAY; the flags make it neither touchable nor focusable
                    // so input reaches the apps beneath, and let it lay out past the screen
                    // limits.
                    mLayout = new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);
                    mLayout.gravity = y_dpos | Gravity.CENTER_HORIZONTAL;

                    // widget look
                    LayoutInflater mInflater = (LayoutInflater) LayoutInflater.from(mContext);
                    // dualRow picks the two-row or single-row layout; it is inflated without a
                    // parent because the window manager hosts it through addView.
                    mService.layout = (LinearLayout) mInflater.inflate(mService.dualRow ? R.layout.overlay_widget : R.layout.overlay_widget_single_row, null, false);

                    // and add it to window manager
                    mWM.addView(mService.layout, mLayout);
                }

                // handle fullscreen
                if (!mService.fullscreen) {
                    // When not fullscreen, an insets listener made with kind 26 and the service is
                    // installed on the layout; in fullscreen any earlier listener is removed.
                    ViewCompat.setOnApplyWindowInsetsListener(mService.layout, new CallbackAdapter(26, mService));
                } else {
                    if (mService.layout != null)
                        ViewCompat.setOnApplyWindowInsetsListener(mService.layout, null);
                }

                // The layout is updated and the next refresh scheduled on every run, whether or
                // not the preferences changed.
                mService.updateLayout();
                mService.scheduleRefresh();
                break;
            }
            default: {
                Void foo = (Void) result;
                Context context = (Context) target;
                // The widgets receiver state is updated every time, but widgets are redrawn only
                // when at least one was found.
                new lib3c_widgets_receiver().updateState(context);
                if (changed) {
                    lib3c_widget_base.updateWidgets(context, null, false, false, null);
                }

                break;
            }
        }
    }
}
