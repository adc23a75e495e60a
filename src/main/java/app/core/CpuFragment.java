/*
 * Displays CPU usage bars and governor and frequency controls, either as a compact list or as a
 * per-core table, and stores what is shown as the screen-on CPU profile behind the boot toggle.
 * Views are looked up again in refreshData after every layout inflation, and LoadCpuInfoTask fills
 * them in the background. A Timer running UpdateTimerTask refreshes the screen between
 * startUpdates and stopUpdates. resolveState reads the shown values through readCpuState and
 * saves, applies or clears them, and getState reads them back and compares them with the live CPU
 * state.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Timer;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.ui.widgets.lib3c_usage_bar;

/**
 * Fragment showing CPU usage, governors and frequencies.
 */
public class CpuFragment extends BootToggleFragment {

	public CpuDataCache dataCache;
	public CpuHelper cpuHelper;
	public int[] coreIds;
    public String[] governorNames;
    /**
     * Each bar is stored at index 2*i by createUsageBars, so the odd slots of this array stay
     * null.
     */
    public lib3c_usage_bar[] usageBars = null;

	public TextView upTimeView = null;
	public TextView cpuTempView = null;

	/**
	 * Set from the fragment arguments in onCreate; it picks the popup layout and makes onPause and
	 * onResume start and stop the timer.
	 */
	public boolean popupMode = false;
    public boolean multiCore = false;
    /**
     * Reset to true on each onShow, so getState logs the min-frequency mismatch warning at most
     * once per showing.
     */
    public boolean warnEnabled = true;
	/**
	 * Holds the value of Preferences.getTempUnit, read in onCreate.
	 */
	public int themeId = 0;
    
	@Override
	public final String getHelpUrl() {
		return "https://docs.example/wp/?p=238";
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// The timer is stopped before the layout is swapped, and it restarts only if the inherited
		// visible flag is set once the new views are looked up again.
		stopUpdates();
		
		super.onConfigurationChanged(newConfig);

		/* update the layout */
		if (popupMode) {
			setLayout(R.layout.at_cpu_popup);
		}
		else {
			setLayout(R.layout.at_cpu);
		}
		

		/* re-instantiate our views */
		refreshData();
		
		if (visible) {
			startUpdates();
		}
	}

	/**
	 * The localized offline text replaces this default in onCreate.
	 */
	public String offlineText = "offline";

	/** Called when the fragment is created. */
    @Override
	public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

		themeId = Preferences.getTempUnit(getAppContext());
		offlineText = getString(R.string.text_offline);
		
        Bundle args = getArguments();
        if (args != null) {
        	popupMode = args.getBoolean("ccc71.at.popup");
        }
	}

	/**
	 * Both containers are emptied first, so repeated calls never duplicate bars. In multi-core
	 * mode with more than one core, the cores are split at half: 8 cores gives split 4 (cores 1-4
	 * in the first group, 5-8 in the second), and 5 cores gives split 2 (cores 1-2, then 3-5). In
	 * every other case the second container is hidden.
	 */
	public final void createUsageBars() {
        ViewGroup vg1 = rootView.findViewById(R.id.cpu_freqs_1);
        vg1.removeAllViews();
        ViewGroup vg2 = rootView.findViewById(R.id.cpu_freqs_2);
        vg2.removeAllViews();
		
		int cpu_num = (multiCore?CpuHelper.cpuCount:getCpuHelper().getFreqTableCount());
		boolean dual = (multiCore && cpu_num > 1);
		vg2.setVisibility(dual?View.VISIBLE:View.GONE);
		int split = (dual?(cpu_num>>1):cpu_num);
		
		usageBars = new lib3c_usage_bar[cpu_num*2];
		
        FragmentActivity act = getActivity();
        for(int i=0; i<cpu_num; i++) {
    		lib3c_usage_bar bar = new lib3c_usage_bar(act);

        	// A single bar gets a plain CPU title. Otherwise bars are numbered from 1, labelled as
        	// cores in multi-core mode and as CPUs when counting frequency tables.
        	if (cpu_num == 1)
    			bar.setTitle(getString(R.string.text_cpu));
        	else
    			bar.setTitle(getString((multiCore?R.string.text_core:R.string.text_cpu)) + " " + (i+1));
        	
    		ViewGroup vg = (i>=split?vg2:vg1);
    		usageBars[2*i] = bar;
    		vg.addView(bar, new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT,
    				LinearLayout.LayoutParams.WRAP_CONTENT,
    				1.0f));
        }
	}

    /**
     * Created lazily with the application context. onDestroy drops it, so the next call builds a
     * new one.
     */
    public final CpuHelper getCpuHelper() {
    	if (cpuHelper == null)
    		cpuHelper = new CpuHelper(getAppContext());
    	return cpuHelper;
    }
	
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	// The per-core menu is offered only when more than one core exists and root is available.
    	if (CpuHelper.cpuCount > 1 && lib3c_root.rootAvailable)
    		inflater.inflate(R.menu.at_menu_cpu_core, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }

	/**
	 * Filled per core by toggleMultiCpuViews, with list index equal to core index, and read by
	 * readCpuState in multi-core mode.
	 */
	public final ArrayList<lib3c_drop_down> governorSpinners = new ArrayList<>();
	public final ArrayList<lib3c_frequency> minFreqViews = new ArrayList<>();
	public final ArrayList<lib3c_frequency> maxFreqViews = new ArrayList<>();
	public final ArrayList<Button> onOffButtons = new ArrayList<>();

	/**
	 * The temperature and uptime views are looked up again because the layout may have been
	 * replaced. The three per-core lists are cleared before LoadCpuInfoTask runs, but onOffButtons
	 * is left as it is.
	 */
	public final void refreshData() {
		cpuTempView = rootView.findViewById(R.id.cpu_temp);
		upTimeView = rootView.findViewById(R.id.up_time);
		
		governorSpinners.clear();
		maxFreqViews.clear();
		minFreqViews.clear();
		BackgroundTask task = new LoadCpuInfoTask(this);
		task.execute(BackgroundTask.executor, getAppContext());
		addTask(task);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* now load our layout */
        if (popupMode) {
            inflateView(inflater, container, R.layout.at_cpu_popup);
        }
        else {
            inflateView(inflater, container, R.layout.at_cpu);
        }
        
        /* instantiate our CPU views */
		refreshData();
		
		return rootView;
	}
    
    @Override
	public final void onHide() {
		super.onHide();
		stopUpdates();
	}
    
    /**
     * stopUpdates runs first because startUpdates overwrites updateTimer without cancelling it.
     * Without it, a repeated onShow would leave a second timer running.
     */
    @Override
	public final void onShow() {
		stopUpdates();
		warnEnabled = true;
		super.onShow();
		startUpdates();
	}
    
    @Override
    public final void onPause() {
        super.onPause();
		// Only in popup mode do pause and resume control the timer; otherwise onShow and onHide
		// do.
		if (popupMode)
			stopUpdates();
    }
    
    @Override
    public final void onResume() {
		if (popupMode)
			stopUpdates();
        super.onResume();
		if (popupMode)
			startUpdates();
    }
    
    public static final int NONE = 0;

    public Timer updateTimer = null;
    
	/**
	 * The first run happens at once and then repeats every 1000 ms. A running timer is not
	 * cancelled here, so callers stop it first.
	 */
	public final void startUpdates() {
      	updateTimer = new Timer();
    	updateTimer.schedule(new UpdateTimerTask(this),0,1000);
	}

	/**
	 * Calling it twice is harmless, because the field is nulled after cancel.
	 */
	public final void stopUpdates() {
    	if (updateTimer != null) {
    		updateTimer.cancel();
    		updateTimer = null;
    	}
	}
    
    @Override
    public final void onDestroy() {
    	// References to views and the helper are dropped so they are not held after destruction.
    	// onOffButtons is not cleared here.
    	dataCache = null;
		cpuHelper = null;
        usageBars = null;
        governorNames = null;
		coreIds = null;
        upTimeView = null;
        cpuTempView = null;
        governorSpinners.clear();
        minFreqViews.clear();
        maxFreqViews.clear();
        super.onDestroy();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cpu:
				final FragmentActivity act = getActivity();
				if (act != null) {
					SharedPreferences prefs = Preferences.getSharedPreferences();
		            // Once the multiCpu preference is set, the layout switches at once. The
		            // preference then stores whether the per-core table is now shown, and the bars
		            // and CPU data are rebuilt for the new mode. Before that, the switch goes
		            // through a confirmation dialog whose answer is handled by the
		            // CallbackAdapter.
		            if (prefs.getBoolean("multiCpu", false)) {
		            	multiCore = toggleMultiCpuViews();
		                Preferences.putBoolean("multiCpu", multiCore);
		                createUsageBars();
		                reloadCpus();
		            }
		            else {
		                new ConfirmDialog(
		                		act,
		                		30,
		                		act.getString(R.string.yes_no_multi_core_cpu),
		                		new CallbackAdapter(14, this),
		                		true
		                );
		            }
				}
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Returns true when the per-core table is now shown. It returns false after switching back to
	 * the list, or when either view is missing from the current layout, in which case nothing
	 * changes.
	 */
	public final boolean toggleMultiCpuViews() {
		// get the per cpu table layout
        TableLayout tl = rootView.findViewById(R.id.table_cpus);
        if (tl == null) return false;
        
        // get the cpu list view
        ListView lv = rootView.findViewById(R.id.lv_cpus);
        if (lv == null) return false;

        if (lv.getVisibility() == View.VISIBLE) {
        	// if small, show big ones
            lv.setVisibility(View.GONE);
            tl.setVisibility(View.VISIBLE);
            onOffButtons.clear();

            // create the table rows
    		int max = CpuHelper.cpuCount;
            for (int i=0; i<max; i++) {
                // Each row is inflated from at_cpu_core without being attached, so its children
                // can be moved into the shared table below.
                TableLayout row = (TableLayout) LayoutInflater.from(getAppContext()).inflate(R.layout.at_cpu_core, tl, false);
                governorSpinners.add((lib3c_drop_down)row.findViewById(R.id.cpu_governor));
                maxFreqViews.add((lib3c_frequency)row.findViewById(R.id.cpu_max_freq));
                minFreqViews.add((lib3c_frequency)row.findViewById(R.id.cpu_min_freq));
                onOffButtons.add(row.findViewById(R.id.button_on_off));
                
                Button button = row.findViewById(R.id.button_on_off);
                // The tag holds the core index, which the click and long-click listeners use to
                // find the core.
                button.setTag(i);
                button.setOnClickListener(new CpuClickListener(this));
                button.setOnLongClickListener(new CpuLongClickListener(this));
                if (!lib3c_root.rootAvailable)
                	button.setVisibility(View.GONE);
  
        		TextView tv = row.findViewById(R.id.text_cpu_governor);
                tv.setText(getContext().getString(R.string.text_core) + " " + (i+1));
        		ThemeHelper.applyTheme(getAppContext(), row);
        		// move the inflated rows into the table
        		int count = row.getChildCount();
        		// The count is taken before the loop, and child 0 is always taken because each
        		// removal shifts the remaining children down. A row with 3 children moves children
        		// 0, 0 and 0 in turn.
        		while (count-- > 0) {
        			View child = row.getChildAt(0);
        	        row.removeViewAt(0);
        			tl.addView(child);
        		}
            }
			// The first core's on/off button is hidden, so it cannot be switched from this table.
			Button firstButton = onOffButtons.get(0);
			firstButton.setVisibility(View.GONE);
    		
			// Only the size bits of screenLayout are kept. Undefined (0) and small screens compare
			// at or below SCREENLAYOUT_SIZE_SMALL and get reduced frequency views.
			int reduced_ui = getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			boolean isMap = (reduced_ui <= Configuration.SCREENLAYOUT_SIZE_SMALL);
			for (lib3c_frequency freq : maxFreqViews) {
				freq.setReduced(isMap);
			}
			
			for (lib3c_frequency freq : minFreqViews) {
				freq.setReduced(isMap);
			}
            
            tl.requestLayout();
            return true;
        }
        else {
        	// if big, show small ones, hide big table
            lv.setVisibility(View.VISIBLE);
            tl.setVisibility(View.GONE);
            // The rows are removed and all lists are cleared, so readCpuState's multi-core branch
            // sees empty lists after switching back.
            tl.removeAllViews();
            onOffButtons.clear();
            governorSpinners.clear();
            maxFreqViews.clear();
            minFreqViews.clear();
            return false;
        }
	}

	public final void reloadCpus() {
		BackgroundTask task = new CpuUsageUpdateTask(this);
		task.execute(BackgroundTask.executor);
		addTask(task);
	}
    
  	/**
  	 * Builds a CpuState from the views, not from the hardware. In list mode it returns null when
  	 * the list has no adapter yet.
  	 */
  	public final CpuState readCpuState() {
  		CpuState result = new CpuState(null);
 		
   		if (!multiCore) {
  			// From basic single CPU layout
	    	ListView lv = rootView.findViewById(R.id.lv_cpus);
	        CpuListAdapter adapter = (CpuListAdapter)lv.getAdapter();
	        if (adapter == null)
	        	return null;
	        
	        int max = getCpuHelper().getCpuCount();
	        String governor[] = adapter.governors;
	        int minFreq[] = adapter.minFreqs;
	        int maxFreq[] = adapter.maxFreqs;
	        
	        int count;
	        
	        // same governor for all cpus
	        count = governor.length;
	        // The value from the first row stands for all CPUs. The per-row values are placed at
	        // getFreqStep(i), so if getFreqStep(1) returns 4, row 1's value goes to slot 4, and
	        // slots that no row maps to stay null.
	        result.cpu_governor = governor[0];
	        result.cpu_governors = new String[max];
	        for (int i=0; i<count; i++)
	        	result.cpu_governors[getCpuHelper().getFreqStep(i)] = governor[i];
	
	        // same max frequency for all cpus
	        count = maxFreq.length;
	        result.cpu_max_frequency = maxFreq[0];
	        result.cpu_max_frequencies = new Integer[max];
	        for (int i=0; i<count; i++)
	        	result.cpu_max_frequencies[getCpuHelper().getFreqStep(i)] = maxFreq[i];
	        
	        // same min frequency for all cpus
	        count = minFreq.length;
	        result.cpu_min_frequency = minFreq[0];
	        result.cpu_min_frequencies = new Integer[max];
	        for (int i=0; i<count; i++)
	        	result.cpu_min_frequencies[getCpuHelper().getFreqStep(i)] = minFreq[i];
  		}
  		else {
  			// From multi CPUs layout
  	        int num = governorSpinners.size();
  	        getCpuHelper().getCpuCount();
  	        // With one spinner only the shared value is set; otherwise the per-core array is
  	        // filled. The same holds for the frequency lists below.
  	        if (num == 1) {
  	        	// a single entry for all cores
  	        	result.cpu_governor = governorSpinners.get(0).getSelectedEntry();
  	        }
  	        else {
  	        	// one entry per core
  	        	result.cpu_governors = new String[num];
  				for (int i=0; i<num; i++)
  					result.cpu_governors[i] = (governorSpinners.get(i)).getSelectedEntry();
  			}
  			
  	        num = maxFreqViews.size();
  			if (num == 1) {
  				// a single entry for all cores
  				result.cpu_max_frequency = maxFreqViews.get(0).getFrequency();
  			}
  	        else {
  				result.cpu_max_frequencies = new Integer[num];
  				for (int i=0; i<num; i++)
  					result.cpu_max_frequencies[i] = (maxFreqViews.get(i)).getFrequency();
  			}
  			
  			num = minFreqViews.size();
  			if (num == 1) {
  				// a single entry for all cores
  				result.cpu_min_frequency = minFreqViews.get(0).getFrequency();
  			}
  	        else {
  				result.cpu_min_frequencies = new Integer[num];
  				for (int i=0; i<num; i++)
  					result.cpu_min_frequencies[i] = (minFreqViews.get(i)).getFrequency();
  			}
  			
  			// Button i goes to slot i+1, so 4 buttons give an array of length 5 with slot 0 left
  			// null. Offline text maps to 1, online text to 2 and any other text to 0.
  			num = onOffButtons.size();
  			if (num > 0) {
  				// index 0 is left unset, button i maps to index i+1
  				result.cpu_online = new Integer[num + 1];
  				for (int i=0; i<num; i++) {
  					String state = onOffButtons.get(i).getText().toString();
  					if (state.equals(getString(R.string.text_offline)))
  						result.cpu_online[i+1] = 1;
  					else if (state.equals(getString(R.string.text_online)))
  						result.cpu_online[i+1] = 2;
  					else
  						result.cpu_online[i+1] = 0;
  				}
  			}
		}
  		
  		return result;
  	}
  	
    @Override
    public final int resolveState(int state) {
        // State 0 clears the saved CPU values, 1 saves the shown values, and 2 saves and applies
        // them. Without a context the requested state is returned unchanged. When no CpuState can
        // be read and saving was requested, the saved state is returned and nothing is written.
        Context ctx = getAppContext();
        if (ctx == null) return state;
            
        CpuState cpu_state = readCpuState();
        if (cpu_state == null && state != 0)
        	return getState();
        
        SettingsStore database = new SettingsStore(ctx, 7);
        ProfileEntry settings = database.getEntry();
    	// When no entry is stored yet, a new one starts with flags set to 1.
    	if (settings == null) {
    		settings = new ProfileEntry(null);
    		settings.flags = 1L;
    	}
    	
       	// State 0 clears every CPU value and state 1 or 2 copies the current view state. When the
       	// list layout has no adapter, the saved state is returned earlier and nothing is copied.
       	if (state != 0) {
	    	settings.screenOnSettings.cpu_governor = cpu_state.cpu_governor;
	    	settings.screenOnSettings.cpu_governors = cpu_state.cpu_governors;
	    	settings.screenOnSettings.cpu_max_frequency = cpu_state.cpu_max_frequency;
	    	settings.screenOnSettings.cpu_min_frequency = cpu_state.cpu_min_frequency;
	    	settings.screenOnSettings.cpu_max_frequencies = cpu_state.cpu_max_frequencies;
	    	settings.screenOnSettings.cpu_min_frequencies = cpu_state.cpu_min_frequencies;
	    	settings.screenOnSettings.cpu_online = cpu_state.cpu_online;
       	}
       	else {
	    	settings.screenOnSettings.cpu_governor = null;
	    	settings.screenOnSettings.cpu_governors = null;
	    	settings.screenOnSettings.cpu_min_frequency = null;
	    	settings.screenOnSettings.cpu_max_frequency = null;
	    	settings.screenOnSettings.cpu_min_frequencies = null;
	    	settings.screenOnSettings.cpu_max_frequencies = null;
	    	settings.screenOnSettings.cpu_online = null;
       	}
    	// flag 0x10 marks the CPU settings as applied
    	if (state == 2) {
    		// If applying fails, the state drops to 0 but the copied values stay in the settings.
    		// The block below then clears flag 0x10 and starts the background voltage apply.
    		if (getCpuHelper().applyCpuState(ctx, settings.screenOnSettings)) {
        		settings.flags |= 0x10L;
    		}
    		else state = 0;
    	}
    	if (state != 2) {
    		getCpuHelper().applyVoltageInBackground(ctx, false);
    		settings.flags &= ~0x10L;
    	}
    	// The entry is saved before the store is closed, and the boot receiver is updated
    	// afterwards so it follows the new settings.
    	database.saveSettings(settings);
    	database.close();
        lib3c_boot_service.updateBootReceiver(ctx);
        
        return state;
    }
	
    @Override
    public final int getState() {
        // Returns 0 when no governor or frequency value is saved; cpu_online alone does not count.
        // Otherwise it returns 2 when flag 0x10 is set and 1 when it is not, negated when the live
        // state differs from the saved one.
        int result = 0;
        Context ctx = getAppContext();

        SettingsStore database = new SettingsStore(ctx, 0);
        ProfileEntry settings = database.getEntry();
        database.close();
    	if (settings != null && (
    			settings.screenOnSettings.cpu_governor != null
    			|| settings.screenOnSettings.cpu_governors != null
    			|| settings.screenOnSettings.cpu_min_frequencies != null
       			|| settings.screenOnSettings.cpu_min_frequency != null
    			|| settings.screenOnSettings.cpu_max_frequencies != null
    			|| settings.screenOnSettings.cpu_max_frequency != null
    			)
    	) {
    		if ((settings.flags & 0x10L) != 0)
   				result = 2;
   			else
   				result = 1;
    		// a negative result means the current state differs from the saved one
			if (!multiCore) {
				// In list mode the comparison uses the values shown in the views. If they cannot
				// be read yet, the unsigned result is returned.
				CpuState cpu_state = readCpuState(); 
		    	if (cpu_state == null)
		    		return result;
		    	
				if (settings.screenOnSettings.cpu_governor != null && !settings.screenOnSettings.cpu_governor.equals(cpu_state.cpu_governor))
					return -result;
	
				if (settings.screenOnSettings.cpu_min_frequency != null && !settings.screenOnSettings.cpu_min_frequency.equals(cpu_state.cpu_min_frequency)) {
					// Log a warning about ignoring min frequency
					if (warnEnabled) {
						// The first min-frequency mismatch after onShow only logs and returns the
						// unsigned result. Later mismatches return it negated.
						Log.w("app.cpu", "Different CPU min frequency - not considered");
						warnEnabled = false;
						return result;
					}
					return -result;
				}
	
				if (settings.screenOnSettings.cpu_max_frequency != null && !settings.screenOnSettings.cpu_max_frequency.equals(cpu_state.cpu_max_frequency))
					return -result;
	
				if (ArrayUtils.stringsDiffer(cpu_state.cpu_governors, settings.screenOnSettings.cpu_governors))
					return -result;
	
				if (ArrayUtils.integersDiffer(cpu_state.cpu_min_frequencies, settings.screenOnSettings.cpu_min_frequencies))
					return -result;
	
				if (ArrayUtils.integersDiffer(cpu_state.cpu_max_frequencies, settings.screenOnSettings.cpu_max_frequencies))
					return -result;
	        }
	        else {
				// In table mode the shared values are compared with core 0's live values from
				// CpuHelper. The first mismatching check decides, so once the min-frequency
				// warning is logged, the later checks are skipped.
				if (settings.screenOnSettings.cpu_governor != null
						&& !settings.screenOnSettings.cpu_governor.equals(getCpuHelper().getGovernor(0))) {
					result = -result;
				}
				else if (settings.screenOnSettings.cpu_min_frequency != null && settings.screenOnSettings.cpu_min_frequency != getCpuHelper().getMinFreq(0)) {
					// Log a warning about ignoring min frequency
					if (warnEnabled) {
						Log.w("app.cpu", "Different CPU min frequency - not considered");
						warnEnabled = false;
					}
					else
						result = -result;
				}
				else if (settings.screenOnSettings.cpu_max_frequency != null && settings.screenOnSettings.cpu_max_frequency != getCpuHelper().getMaxFreq(0)) {
					result = -result;
				}
				else if (!ArrayUtils.stringsDiffer(CpuHelper.getGovernorsPerCpu(), settings.screenOnSettings.cpu_governors)) {
					boolean diff = false;
					if (settings.screenOnSettings.cpu_min_frequencies != null) {
						int count = settings.screenOnSettings.cpu_min_frequencies.length;
						for (int i=0; i<count; i++) {
							if (settings.screenOnSettings.cpu_min_frequencies[i] != null  && getCpuHelper().getMinFreq(i) != 0 && getCpuHelper().getMinFreq(i) != settings.screenOnSettings.cpu_min_frequencies[i].intValue()) {
								diff = true;
								break;
							}
						}
					}
					if (!diff && settings.screenOnSettings.cpu_max_frequencies != null) {
						int count = settings.screenOnSettings.cpu_max_frequencies.length;
						for (int i=0; i<count; i++) {
							if (settings.screenOnSettings.cpu_max_frequencies[i] != null && getCpuHelper().getMaxFreq(i) != 0 && getCpuHelper().getMaxFreq(i) != settings.screenOnSettings.cpu_max_frequencies[i].intValue()) {
								diff = true;
								break;
							}
						}
					}
					if (diff)
						result = -result;
				}
				else {
					result = -result;
				}
	        }
    	}
    	
        return result;
    }
}
