package lib3c.ui.profiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import app.core.ConstantMapper;
import app.core.CpuFragment;
import app.core.CpuHelper;
import app.core.CpuListAdapter;
import app.core.CpuTask;
import app.core.FrequencyBackgroundListener;
import app.core.FrequencyListener;
import app.core.ItemSelectedListener;
import app.core.Toaster;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.ui.widgets.lib3c_label;

/**
 * A cluster row that edits one CPU cluster's minimum and maximum frequency and its governor.
 * Changes apply right away only when root is available and configListener is set.
 */
@SuppressWarnings("unused")
@SuppressLint("ViewConstructor")
public class lib3c_config_cpu extends TableLayout implements FrequencyListener, ItemSelectedListener, FrequencyBackgroundListener
{
	// Listeners
	public		boolean		configOnly = false;
	/**
	 * Guards the failure message in onFrequencySet. Once it is true, this view does not show that
	 * message again.
	 */
	public		boolean		operationFailed;
	
	public 		CpuListAdapter configListener;

	// UI
	public final 	lib3c_frequency 	maxFrequency;
	public final 	lib3c_frequency 	minFrequency;
	public final 	lib3c_drop_down 		governor;

	// Current items
	public 	int 				cpu = -1;

	/**
	 * constructor
	 *
	 * @param context The context to use
	 */
	public lib3c_config_cpu(Context context) {
		this(context, null);
	}

	/**
	 * constructor
	 *
	 * @param context The context to use
	 * @param attrs   The XML attributes
	 */
	public lib3c_config_cpu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.cpu_cluster, this);

		maxFrequency = findViewById(R.id.cpu_max_freq);
		minFrequency = findViewById(R.id.cpu_min_freq);
		governor = findViewById(R.id.cpu_governor);

		// Without root the listeners are never attached and the controls are disabled, so no
		// change can reach CpuHelper.
		if (lib3c_root.rootAvailable) {
			maxFrequency.setOnFrequencyChanged(this);
			minFrequency.setOnFrequencyChanged(this);
			
			maxFrequency.setOnFrequencyChangedBackground(this);
			minFrequency.setOnFrequencyChangedBackground(this);
			
			governor.setOnItemSelectedListener(this);
		}
		else {
			maxFrequency.setEnabled(false);
			minFrequency.setEnabled(false);
			governor.setEnabled(false);
		}
	}

	/**
	 * Callback when something changed
	 */
	@Override
	public final void onFrequencySet() {
		// Shows the message once and then sets the flag. onFrequencyChanged also sets it, so after
		// a direct change this callback stays silent.
		if (!operationFailed) {
			Toaster.showError(this,R.string.text_op_failed);
			operationFailed=true;
		}
	}

	/**
	 * Get the CPU # this cluster controls
	 * @return the CPU index
	 */
	public int getCPU() {
		return cpu;
	}
	
	/**
	 * Get the currently selected governor for the cluster
	 * 
	 * @return string with governor selected, or null if not set
	 */
	public String getGovernor() {
		return governor.getSelectedEntry();
	}
	
	/**
	 * Get the currently selected maximum frequency for the cluster
	 * 
	 * @return frequency or null if not set
	 */
	public Integer getMaxFrequency() {
		int freq = maxFrequency.getFrequency();
		// 0 means not set. It pairs with setMaxFrequency(null), which stores 0.
		if (freq == 0)
			return null;
		return freq;
	}
	
	/**
	 * Get the currently selected minimum frequency for the cluster
	 * 
	 * @return frequency or null if not set
	 */
	public Integer getMinFrequency() {
		int freq = minFrequency.getFrequency();
		if (freq == 0)
			return null;
		return freq;
	}

	@Override
	public final int onFrequencyChanged(lib3c_frequency view, int value) {
		if (configListener != null) {
			int vid = view.getId();
			if (vid == R.id.cpu_max_freq) {
				CpuListAdapter listener = configListener;
				// setCPU must have run first. The default cpu of -1, used as an array index,
				// throws ArrayIndexOutOfBoundsException.
				int core = listener.cpuHelper.getFreqStep(getCPU());
				// The adapter's array slot is written before CpuHelper writes the same value to the
				// core.
				listener.maxFreqs[getCPU()] = getMaxFrequency();
				CpuHelper.setMaxFreq(core, listener.maxFreqs[getCPU()]);
				// The fragment may no longer be available, and then the refresh is skipped.
				CpuFragment fragment = listener.fragmentRef.get();
				if (fragment != null) {
					fragment.refreshData();
				}
				operationFailed = true;
				
				return value;
			} else if (vid == R.id.cpu_min_freq) {
				CpuListAdapter listener = configListener;
				int core = listener.cpuHelper.getFreqStep(getCPU());
				listener.minFreqs[getCPU()] = getMinFrequency();
				CpuHelper.setMinFreq(core, listener.minFreqs[getCPU()]);
				CpuFragment fragment = listener.fragmentRef.get();
				if (fragment != null) {
					fragment.refreshData();
				}
				operationFailed = true;
			}
		}
		return value;		
	}

	@Override
	public final void onItemSelected(lib3c_drop_down dd, int index) {
		if (configListener != null) {
			// Runs only when the view is attached to an adapter. With root but no adapter, picking
			// a governor changes nothing.
			new CpuTask(4, this).executeParallel();
		}
	}

	/**
	 * Set the CPU # this cluster controls
	 * @param value the CPU index
	 */
	@SuppressLint("SetTextI18n")
	public void setCPU(int value) {
		cpu = value;
		
		lib3c_label textView = findViewById(R.id.text_cpu);
		// Shown one-based, so value 0 appears as 1.
		textView.setText(getContext().getString(R.string.text_cpu) + " " + (value+1));
	}
	
	/**
	 * Call this before setFrequencies and setGovernors, which read configOnly when they build
	 * their entries.
	 */
	public void setConfigOnly(boolean config_only) {
		configOnly = config_only;
	}

	/**
	 * Set the list of Cores this cluster controls 
	 * @param cores the core indexes
	 */
	public void setCores(int[] cores) {
		String str = getContext().getString(R.string.text_core) + "\n";
		for (int core : cores) {
			// Cores are shown one-based with a trailing comma, e.g. {0, 1} gives "1,2," before
			// dropSuffix. An empty array leaves only the label and a newline.
			str += (1 + core) + ",";
		}
		str = ConstantMapper.dropSuffix(1, str, 0);

		lib3c_label textView = findViewById(R.id.text_cores);
		textView.setText(str);
	}
	
	/**
	 * Set the list of frequencies this cluster supports
	 * 
	 * @param frequencies array of frequencies available
	 */
	public void setFrequencies(int[] frequencies) {
		minFrequency.setFrequencies(frequencies, configOnly);
		maxFrequency.setFrequencies(frequencies, configOnly);
	}
	
	/**
	 * Set the currently selected governor for the cluster
	 * 
	 * @param value string with governor selected, or null for unaffected
	 */
	public void setGovernor(String value) {
		// Index 0 is the unaffected entry only in config-only mode. Otherwise it is the first
		// governor.
		if (value == null)
			governor.setSelected(0);
		else
			governor.setSelected(value);
	}
	
	/**
	 * Set the list of governors this cluster supports
	 * 
	 * @param list_governors string array of governors available
	 */
	public void setGovernors(String[] list_governors) {
		if (configOnly) {
			// In config-only mode entry 0 is the unaffected choice and real governors start at
			// index 1.
			String[]values = new String[list_governors.length + 1];
			values[0] = getContext().getString(R.string.text_unaffected);
			System.arraycopy(list_governors, 0, values, 1, list_governors.length);

			governor.setEntries(values);
		}
		else 
			governor.setEntries(list_governors);
	}
	
	/**
	 * Set the currently selected maximum frequency for the cluster
	 * 
	 * @param value frequency to use, set to null for unaffected
	 */
	public void setMaxFrequency(Integer value) {
		if (value == null)
			maxFrequency.setFrequency(0);
		else
			maxFrequency.setFrequency(value);
	}
	
	/**
	 * Set the currently selected minimum frequency for the cluster
	 * 
	 * @param value frequency to use, set to null for unaffected
	 */
	public void setMinFrequency(Integer value) {
		if (value == null)
			minFrequency.setFrequency(0);
		else
			minFrequency.setFrequency(value);
	}
}
