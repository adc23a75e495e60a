/*
 * Hosts the CPU manager's tabbed screen. setupContent picks a starting tab from the launching
 * intent or the saved last screen, and removes that tab from the pipe-separated hidden list if it
 * is there. It then registers the tab fragments, some only when GPU, time-in-state, voltage, root,
 * thermal or multicore support is detected. onCreate only shows a loading layout until
 * setupContent swaps in the tab layout. onPause stores the current tab's tag under lastCpuScreen,
 * which setupContent reads back on the next start, and onNewIntent switches tabs for a later
 * intent.
 */
package lib3c.app.cpu_manager.activities;

import android.content.Intent;
import android.os.Bundle;

import app.core.BaseConfigActivity;
import app.core.ChartHelper;
import app.core.CpuGovernorsFragment;
import app.core.CpuGraphicsFragment;
import app.core.CpuFragment;
import app.core.CpuHelper;
import app.core.CpuTimeFragment;
import app.core.GpuBootFragment;
import app.core.MapFactory;
import app.core.ModuleInit;
import app.core.MultiCoreFragment;
import app.core.MultiCoreConfig;
import app.core.Preferences;
import app.core.PreferencesEditor;
import app.core.PreferencesTransaction;
import app.core.ProfilerFragment;
import app.core.SummaryFragment;
import app.core.TabInfo;
import app.core.TabPagerAdapter;
import app.core.ThermalConfig;
import app.core.ThermalFragment;
import app.core.VoltageFragment;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;

public class cpu_tabs extends BaseConfigActivity {
	
	/*
	 * Override methods of upper classes
	 * 
	 */

	@Override
	public final void setupContent() {
        // Nothing to set up when the activity is finishing
        if (isFinishing())
            return;
        
	    // The intent extra ccc71.at.cpu_id wins over the saved lastCpuScreen tag; if both are
	    // null, the hidden-tab list is left untouched and no tab is forced.
	    Intent intent = getIntent();
	    
		setContentView(R.layout.at_fragment_tabs);
		
		// check if there's default
        String defaultTab = Preferences.getString("lastCpuScreen", null);
        String tabToUse = null;
        if (intent != null) {
            tabToUse = intent.getStringExtra("ccc71.at.cpu_id");
        }
        if (tabToUse == null) {
            tabToUse = defaultTab;
        }
        if (tabToUse != null) {
            String entries[] = MapFactory.getStringArray("ui.hidden.tabs.cpu");
            // tab counts positions, so the index of the match is known when the list is rebuilt.
            int tab = 0;
            for (String entryName : entries) {
                if (entryName.equals(tabToUse)) {
                    // remove it from hidden tabs
                    String[] newTabs = new String[entries.length - 1];
                    // Copies every entry except the one at position tab and shifts later entries
                    // down by one. Example: hidden [gpu, volt, govs] with tabToUse volt gives tab
                    // 1 and newTabs [gpu, govs], saved as gpu|govs.
                    for (int index = 0; index < entries.length; index += 1) {
                        if (index > tab) {
                            newTabs[index - 1] = entries[index];
                        }
                        else if (index != tab) {
                            newTabs[index] = entries[index];
                        }
                    }
                    
                    // save the new list of hidden tabs
                    StringBuilder buf = new StringBuilder();
                    for (String newTabName : newTabs) {
                        // Null entries are skipped and separators only go between names, so the
                        // saved string has no leading or doubled pipes.
                        if (newTabName != null) {
                            if (buf.length() != 0) {
                                buf.append('|');
                            }
                            
                            buf.append(newTabName);
                        }
                    }
                    // The shorter list is written back under the same key that getHiddenTabsKey
                    // returns, and only the first match is removed.
                    PreferencesEditor editor = Preferences.getEditor();
                    PreferencesTransaction transaction = new PreferencesTransaction(editor);
                    transaction.put("ui.hidden.tabs.cpu", buf.toString());
                    Preferences.commit(transaction);
                    entries = newTabs;
                    break;
                }
                tab += 1;
            }
            // hiddenTabs and reloadTabs are inherited; the filtered list is applied before any
            // addTab call below.
            hiddenTabs = entries;
            
            reloadTabs();
        }
        
        // Summary, graphics and CPU tabs are always added first, in this order, ahead of the
        // optional ones.
        addTab(SummaryFragment.class, "summary", getString(R.string.text_summary));

        addTab(CpuGraphicsFragment.class, "graphics", getString(R.string.text_graphics));

        addTab(CpuFragment.class, "cpu", getString(R.string.text_cpu));

        // Check if GPU data is available
        lib3c_root.checkRoot();
        // Root is checked before the rootAvailable reads below, which gate the governor, thermal
        // and multicore tabs.
        ModuleInit.init();
        ChartHelper.hasGpu();
        if (ChartHelper.hasGpu())
            addTab(GpuBootFragment.class, "gpu", getString(R.string.text_gpu));

        if (CpuHelper.hasTimeInState()) {
            addTab(CpuTimeFragment.class, "times", getString(R.string.activity_times));
        }

        if (CpuHelper.hasVoltageTable(this)) {
            addTab(VoltageFragment.class, "volt", getString(R.string.text_voltage));
        }
        
        if (lib3c_root.rootAvailable) {
            addTab(CpuGovernorsFragment.class, "govs", getString(R.string.text_cpu_governors));
        }
        
        if (lib3c_root.rootAvailable && ThermalConfig.isAvailable()) {
            addTab(ThermalFragment.class, "thermald", getString(R.string.text_cpu_thermald));
        }
                
        if (lib3c_root.rootAvailable && MultiCoreConfig.isSupported()) {
            addTab(MultiCoreFragment.class, "mpd", getString(R.string.text_cpu_mp));
        }

        // add device profiler
        addTab(ProfilerFragment.class, "profiler", getString(R.string.text_device_profiler));
        
        // The pager is built only after all tabs are registered; selectTab then receives tabToUse,
        // which may be null.
        setupPager();
		
		selectTab(tabToUse);
		
		if (tabStrip != null) {
			tabStrip.msaaConfigChecked = true;
			tabStrip.tabsContainer.getViewTreeObserver().addOnGlobalLayoutListener(tabStrip);
		}

        super.setupContent();
	}
	
	@Override
	public final String getHiddenTabsKey() {
		return "ui.hidden.tabs.cpu";
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a placeholder; setupContent later replaces it with the at_fragment_tabs layout.
        setContentView(R.layout.at_loading);
	}
	
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // There is no fallback to lastCpuScreen here, so a missing extra passes null to selectTab.
        String tabToUse = intent.getStringExtra("ccc71.at.cpu_id");
        selectTab(tabToUse);
    }

    @Override
    public final void onPause() {
        // tag stays null, and null is stored, when there is no pager or the position is past the
        // end of tabs.
        String tag = null;
        if (pager != null) {
            int item = pager.getCurrentItem();
            TabPagerAdapter adapter = (TabPagerAdapter)pager.getAdapter();
            if (adapter != null) {
                // The pager's item position is converted through getRealPosition before it is used
                // as an index into tabs.
                item = adapter.getRealPosition(item);
            }
            if (tabs.size() > item) {
                TabInfo curTab = (TabInfo) tabs.get(item);
                tag = curTab.tag;
            }
        }
        // Saved before super.onPause; setupContent reads this key as its default tab.
        Preferences.putString("lastCpuScreen", tag);
        
        super.onPause();
    }

    @Override
	public final String getHelpUrl() {
        return "https://cpu-help.example/wp/?p=258";
	}
}
