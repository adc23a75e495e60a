package lib3c.ui.profiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import app.core.CoreChangeHandler;
import app.core.FrequencyBackgroundListener;
import app.core.FrequencyListener;
import app.core.ItemSelectedListener;
import app.core.OnCoreChangedListener;
import app.core.SwitchListener;
import app.core.ThemeHelper;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_frequency;
import lib3c.ui.widgets.lib3c_switch_button;

/**
 * Per-core profile editor. Core 0 is the controlling core, and other cores can follow it through
 * sameCore0Switch instead of keeping their own values.
 */
@SuppressLint("ViewConstructor")
@SuppressWarnings("unused")
public class lib3c_config_cpu_core extends TableLayout implements SwitchListener, FrequencyListener, FrequencyBackgroundListener, ItemSelectedListener, CompoundButton.OnCheckedChangeListener

{
	// Listeners
	public OnCoreChangedListener coreListener;
	public final Switch sameCore0Switch;
	
	// Major UI
	public int core = 0;
	public final lib3c_frequency maxFrequency;
	public final lib3c_frequency minFrequency;
	public final lib3c_drop_down governor;
	public final lib3c_drop_down online;
	
	/**
	 * constructor
	 *
	 * @param context The context to use
	 */
	public lib3c_config_cpu_core(Context context) {
		this(context, null);
	}
	
	/**
	 * constructor
	 *
	 * @param context The context to use
	 * @param attrs   The XML attributes
	 */
	public lib3c_config_cpu_core(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.at_config_cpu_core, this);

		sameCore0Switch = findViewById(R.id.s_same_core0);
		maxFrequency = findViewById(R.id.cpu_max_freq);
		minFrequency = findViewById(R.id.cpu_min_freq);
		governor = findViewById(R.id.cpu_governor);
		online = findViewById(R.id.ts_online);
		
		// Must run after all fields are assigned, because it uses them, and before any listeners
		// are attached.
		setCore(0);

		sameCore0Switch.setOnCheckedChangeListener(this);
		maxFrequency.setOnFrequencyChanged(this);
		minFrequency.setOnFrequencyChanged(this);
		maxFrequency.setOnFrequencyChangedBackground(this);
		minFrequency.setOnFrequencyChangedBackground(this);
		governor.setOnItemSelectedListener(this);
		online.setOnItemSelectedListener(this);

		online.setEntries(R.array.profile_cpu_online);

		ThemeHelper.applyTheme(context, this);
	}

	/**
	 * Get whether the core is controlled
	 *
	 * @return true if the core is controlled
	 */
	public boolean getControlled() {
		// Core 0 always counts as controlled, whatever the switch state.
		return sameCore0Switch.isChecked() || core == 0;
	}

	/**
	 * Get the core represented by this view
	 *
	 * @return the core index from 0 to x
	 */
	public int getCore() {
		return core;
	}
	
	/**
	 * Get the currently selected governor for the cluster
	 * 
	 * @return string with governor selected, or null if not set
	 */
	public String getGovernor() {
		// Entry 0 is the unaffected choice that setGovernors prepends, so it maps back to null.
		if (governor.getSelected() == 0)
			return null;
		return governor.getSelectedEntry();
	}
	
	/**
	 * Get the currently selected maximum frequency for the cluster
	 * 
	 * @return frequency or null if not set
	 */
	public Integer getMaxFrequency() {
		int freq = maxFrequency.getFrequency();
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
	
	/**
	 * Get the currently selected online setting for the core
	 * 
	 * @return the selected online option, or null if not set
	 */
	public Integer getOnline() {
		int choice = online.getSelected();
		// Entry 0 means not set, and the other entries shift down by one. For example, entry 2
		// returns 1, which matches setOnline(1).
		if (choice == 0)
			return null;
		return (choice-1);
	}

	/**
	 * Callback when something changed
	 */
	@Override
	public final void onFrequencySet() {
		// The listener must also be a CoreChangeHandler, or the cast throws ClassCastException.
		if (coreListener != null) {
			((CoreChangeHandler) coreListener).onCoreChanged(this);
		}
	}

	@Override
	public final int onFrequencyChanged(lib3c_frequency view, int value) {
		// A profile only keeps the value; it is set on the device when the profile is applied.
		return value;
	}

	@Override
	public final void onSwitchChanged(lib3c_switch_button button, boolean value) {
		// Forwards with a null button, since onCheckedChanged uses only the value.
		onCheckedChanged(null, value);
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
		// Hide own settings when following the controlling core
		int master = View.VISIBLE;
		// Only a non-zero core that follows another hides its own settings. Core 0 keeps them
		// visible even when the switch is checked.
		if (value && core != 0)
			master = View.GONE;
		minFrequency.setVisibility(master);
		maxFrequency.setVisibility(master);
		// The governor uses INVISIBLE rather than GONE, so it keeps its layout space.
		governor.setVisibility(master == View.GONE ? View.INVISIBLE : View.VISIBLE);
		
		View v = findViewById(R.id.tr_min);
		v.setVisibility(master);
		v = findViewById(R.id.tr_max);
		// tr_max may be absent from the layout, but tr_min must exist or this throws.
		if (v != null) {
			v.setVisibility(master);
		}
		findViewById(R.id.tv_governor).setVisibility((value && core != 0) ? View.INVISIBLE : View.VISIBLE);

		// Any toggle, on or off, resets this core's own selections to unaffected and then notifies
		// the listener.
		minFrequency.setFrequency(0);
		maxFrequency.setFrequency(0);
		governor.setSelected(0);

		onFrequencySet();
	}

	@Override
	public final void onItemSelected(lib3c_drop_down drop_down, int position) {
		onFrequencySet();
	}

	/**
	 * Set the core this view controls
	 *
	 * @param value the core number (0..max). The UI adds 1 for CPU X hence 0 is CPU1
	 */
	@SuppressLint("SetTextI18n")
	public void setCore(int value) {
		core = value;
		if (core == 0) {
			findViewById(R.id.tv_cpu).setVisibility(View.GONE);
			findViewById(R.id.s_same_core0).setVisibility(View.GONE);
			findViewById(R.id.tv_online).setVisibility(View.INVISIBLE);
			findViewById(R.id.ts_online).setVisibility(View.INVISIBLE);
			minFrequency.setVisibility(View.VISIBLE);
			maxFrequency.setVisibility(View.VISIBLE);
			governor.setVisibility(View.VISIBLE);
			findViewById(R.id.tr_min).setVisibility(View.VISIBLE);
			View v = findViewById(R.id.tr_max);
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.tv_governor).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.tv_cpu).setVisibility(View.VISIBLE);

			findViewById(R.id.s_same_core0).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_online).setVisibility(View.VISIBLE);
			findViewById(R.id.ts_online).setVisibility(View.VISIBLE);
			// Applies the same visibility rules as onCheckedChanged but leaves the current
			// selections untouched.
			if (sameCore0Switch.isChecked()) {
				minFrequency.setVisibility(View.GONE);
				maxFrequency.setVisibility(View.GONE);
				governor.setVisibility(View.INVISIBLE);
				findViewById(R.id.tr_min).setVisibility(View.GONE);
				View v = findViewById(R.id.tr_max);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				findViewById(R.id.tv_governor).setVisibility(View.INVISIBLE);
			}
			else {
				minFrequency.setVisibility(View.VISIBLE);
				maxFrequency.setVisibility(View.VISIBLE);
				governor.setVisibility(View.VISIBLE);
				findViewById(R.id.tr_min).setVisibility(View.VISIBLE);
				View v = findViewById(R.id.tr_max);
				if (v != null) {
					v.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.tv_governor).setVisibility(View.VISIBLE);
			}
		}
		((TextView)findViewById(R.id.tv_cpu)).setText(getContext().getString(R.string.text_core) + " " + (core+1));	
	}

	/**
	 * Change whether other cores are controlled by this core
	 *
	 * @param core the controlling core (0..max, so CPU1 is core 0!!!)
	 */
	public void setControlCore(int core) {
		Switch mySwitch = findViewById(R.id.s_same_core0);
		// The parameter shadows the field, so this.core is this view's own core.
		// setControlled(false) fires onCheckedChanged only if the switch actually flips, and that
		// clears the selections and notifies the listener.
		if (this.core == core) {
			mySwitch.setVisibility(View.GONE);

			// only core controlling others needs to update UI
			if (mySwitch.isChecked())
				setControlled(false);
		}
		else {
			mySwitch.setVisibility(View.VISIBLE);
			// Shown one-based, so controlling core 0 reads as 1.
			mySwitch.setText(getContext().getString(R.string.text_same_core, 1+core));
		}
	}

	/**
	 * Set whether the core is controlled
	 *
	 * @param value true if the core is controlled
	 */
	public void setControlled(boolean value) {
		sameCore0Switch.setChecked(value);
	}

	/**
	 * Set the frequencies supported by this core
	 *
	 * @param frequencies the array of frequencies supported
	 */
	public void setFrequencies(int[] frequencies) {
		// Always config-only here, unlike the cluster view.
		minFrequency.setFrequencies(frequencies, true);
		maxFrequency.setFrequencies(frequencies, true);
	}
	
	/**
	 * Set the currently selected governor for the cluster
	 * 
	 * @param value string with governor selected, or null for unaffected
	 */
	public void setGovernor(String value) {
		if (value == null)
			governor.setSelected(0);
		else
			governor.setSelected(value);
	}
	
	/**
	 * Set the list of governors this cluster supports
	 * 
	 * @param governors string array of governors available
	 */
	public void setGovernors(String[] governors) {
		// Entry 0 is always the unaffected choice, in both branches.
		String[] values = new String[governors.length + 1];
		values[0] = getContext().getString(R.string.text_unaffected);
		System.arraycopy(governors, 0, values, 1, governors.length);

		if (core == 0) {
			governor.setEntries(values);
		} else {
			governor.setEntries(values);
		}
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
	
	/**
	 * Set the callback for when something changed
	 *
	 * @param value the listener
	 */
	public void setOnCoreChanged(OnCoreChangedListener value) {
		coreListener = value;
	}
	
	/**
	 * Set the currently selected online setting for the core
	 * 
	 * @param value the online option, or null for unaffected
	 */
	public void setOnline(Integer value) {
		// Stored one above the option. For example, option 0 selects entry 1, and getOnline maps
		// it back.
		if (value == null)
			online.setSelected(0);
		else
			online.setSelected(1+value);
	}
}
