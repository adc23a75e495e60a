/*
 * Records a GPU boot setting and shows one pager tab per GPU control. resolveState saves the
 * requested state to preferences and a stored profile; for state 2 it runs each control's restore
 * script as root and keeps flag 0x20 only if the check afterwards passes, while any other outcome
 * runs ActionTask 6 and clears that flag. getState reads the profile back as 0, 1 or 2, negated
 * when the current configs differ from the stored ones. gpuHelper lives from onCreate to onDestroy
 * and supplies the controls that onCreateView turns into pages.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.st.cpu.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

public class GpuBootFragment extends BootToggleFragment {
    /**
     * Created in onCreate and set to null in onDestroy; onCreateView reads its controls, so it is
     * only valid between those calls.
     */
    public ChartHelper gpuHelper;

    @Override
    public final int resolveState(int state) {
        Context context = getAppContext();

        // save the settings
        PreferencesEditor prefs = Preferences.getEditor();
		// The preference keeps the requested state even when state 2 later falls back to 0 below.
		prefs.putString(context.getResources().getString(R.string.PREFSKEY_GPU_BOOT), String.valueOf(state));
		Preferences.commit(prefs);

        // get storage
        ChartHelper helper = new ChartHelper(context);
        SettingsStore dbStore = new SettingsStore(context, new StoreOptions(7));
        ProfileEntry settings = dbStore.getEntry();
		// A new profile starts with flags 1, so the 0x20 bit used below starts cleared.
		if (settings == null) {
			settings = new ProfileEntry(null);
			settings.flags = 1L;
		}
		CpuState load = settings.screenOnSettings;

        // update current GPU settings
        if (state != 0) {
            // Any non-zero state stores the current configs; these are what getState compares
            // against later.
            load.gpu_configs = ChartHelper.getConfigs();
        } else {
            load.gpu_configs = null;
        }

        // if boot state is on, apply settings
        if (state == 2) {
            helper.getControls();
            StringBuilder script = new StringBuilder("#!/system/bin/sh\n");
            String shell = lib3c_root.rootPath;
            // Null entries are skipped; each control adds one restore-script line after the
            // shebang line.
            for (GpuControl control : helper.configs) {
                if (control != null) {
                    script.append(control.getRestoreScript()).append("\n");
                }
            }

            String scriptstr = script.toString();
            // The write, copy, chmod and run all happen under c_System.lock, so they do not
            // interleave with other holders of that lock.
            synchronized (c_System.lock) {
                try {
                    File script_tmp = new File(helper.context.getApplicationInfo().dataDir + "/at_script.tmp");
                    BufferedWriter writer = new BufferedWriter(new FileWriter(script_tmp), 256);
                    writer.write(scriptstr);
                    writer.close();
                    // When rootEnabled is false the target is made writable just for the copy and
                    // chmod, and made read-only again after the run.
                    if (!c_System.rootEnabled) lib3c_root.setWritable(helper.rootContext, true);
                    lib3c_root.copy(script_tmp.getAbsolutePath(), helper.rootContext);
                    lib3c_root.chmod(false, true, "755", helper.rootContext);
                    lib3c_root.runCommand("sh " + script_tmp.getAbsolutePath(), true);
                    if (!c_System.rootEnabled) lib3c_root.setWritable(helper.rootContext, false);
                } catch (IOException e) { }
            }
            // Example: state 2 with rootAvailable false drops to 0 here, so the next block runs
            // ActionTask 6 and clears 0x20, while gpu_configs keeps the configs stored above.
            if (!FileFactory.getFile(helper.rootContext).exists() || !lib3c_root.rootAvailable) {
                // mark failure
                state = 0;
            } else {
                settings.flags |= 0x20L;
            }
        }
        // States 0 and 1, and a failed state 2, all end with flag 0x20 cleared.
        if (state != 2) {
            new ActionTask(6, helper).execute(new Void[0]);
            settings.flags &= ~0x20L;
        }

        // save in storage
        dbStore.saveSettings(settings);
        dbStore.close();

        // update the boot service
        lib3c_boot_service.updateBootReceiver(context);

        // Return new state
        return state;
    }

    public final String getTitle() {
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gpuHelper = new ChartHelper(getAppContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_gpu);

        // Find available controls
        for (GpuControl control : gpuHelper.getControls()) {
            if (control == null) continue;

            // Create active page
            String name = control.getName();
            Class pageClass = control.getSettingsClass();
            PageEntry page = new PageEntry(pageClass, name, name);

            // Reuse an existing page with the same key
            boolean found = false;
            // Pages are matched by key against the control name, so a control seen again updates
            // the existing entry instead of adding a duplicate.
            for (int i = 0, pageCount = pages.size(); i < pageCount; i++) {
                PageEntry entry = (PageEntry) pages.get(i);
                if (entry.key != null && entry.key.equals(name)) {
                    found = true;
                    page = entry;
                    page.pageClass = pageClass;
                    page.title = name;
                    break;
                }
            }

            // Insert the page
            if (!found) pages.add(page);
            // pager and tabStrip here are whatever earlier calls set; both are null until this
            // method has run once.
            if (pager != null) {
                PageAdapter adapter = (PageAdapter) pager.getAdapter();
                if (adapter != null) adapter.addPage(page);
            }
            if (pages.size() == 2 && tabStrip != null) {
                // Show tab strip when we have 2 entries
                tabStrip.setVisibility(View.VISIBLE);
            }
        }

        // Use view pager
        pager = (lib3c_view_pager) rootView.findViewById(R.id.realtabcontent_gpu);

        // The adapter ties the pages and view pager
        PageAdapter adapter = new PageAdapter(this, pages);
        // The new adapter receives the whole page list, including pages reused from earlier calls.
        pager.setAdapter(adapter);

        // Keep one page offscreen
        pager.setOffscreenPageLimit(1);

        tabStrip = (lib3c_pager_tab_strip) rootView.findViewById(R.id.pager_title_strip_gpu);
        if (tabStrip != null) {
            // Hide tab strip when less than 2 entries
            if (pages.size() <= 1)
                tabStrip.setVisibility(View.GONE);

            // Bind the strip to the pager
            tabStrip.setViewPager(pager);
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        gpuHelper = null;
        super.onDestroy();
    }

    @Override
    public final void attachPages() {
        super.attachPages();

        // Link each page back to this fragment
        for (int i = 0, pageCount = pages.size(); i < pageCount; i++) {
            // Each non-null page fragment is cast to GpuPage and pointed back at this fragment.
            PageContent fragment = ((PageEntry) pages.get(i)).fragment;
            if (fragment != null) {
                ((GpuPage) fragment).bootFragment = this;
            }
        }
    }

    @Override
    public final int getState() {
        Context context = getAppContext();

		SettingsStore dbStore = new SettingsStore(context, 0);
		ProfileEntry settings = dbStore.getEntry();
        int state = 0;
		// State stays 0 unless stored configs exist and the first one is non-null.
		if (settings != null && settings.screenOnSettings.gpu_configs != null && settings.screenOnSettings.gpu_configs.length != 0 && settings.screenOnSettings.gpu_configs[0] != null) {
            if ((settings.flags & 0x20L) == 0x20L) {
                state = 2;
            } else {
                state = 1;
            }
            // Example: flag 0x20 set and configs changed since saving gives -2; unchanged configs
            // give 2.
            if (ArrayUtils.stringsDiffer(ChartHelper.getConfigs(), settings.screenOnSettings.gpu_configs)) {
                state *= -1;
            }
        }
		dbStore.close();
		return state;
    }
}
