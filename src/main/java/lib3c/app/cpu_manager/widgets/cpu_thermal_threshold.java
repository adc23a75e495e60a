/*
 * Binds one ThermalLevel to a title, trigger and reset temperature pickers, and four value
 * controls: a frequency picker, a 0–2000 mA bar, a 0–255 brightness bar and a hotplug switch.
 * setType shows the one row that suits the thermal type, and setThermal loads the level into every
 * control. Each user edit writes thermal.freq, high or low in that same object and then calls the
 * change listener's onThermalChanged. Trigger and reset edits are adjusted so that the trigger
 * stays above the reset temperature.
 */
package lib3c.app.cpu_manager.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.FrequencyListener;
import app.core.SwitchListener;
import app.core.OnTemperatureChangedListener;
import app.core.OnValueChangedListener;
import app.core.Tag;
import app.core.ThemeHelper;
import app.core.ThermalChangeHandler;
import app.core.ThermalLevel;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_frequency;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_switch_button;
import lib3c.ui.widgets.lib3c_temperature;

/**
 * Edits one thermal threshold level. The single int thermal.freq holds a frequency, a current in
 * mA, a brightness or a hotplug flag, depending on which row setType shows.
 */
public class cpu_thermal_threshold extends LinearLayout implements FrequencyListener, OnTemperatureChangedListener, SwitchListener, OnValueChangedListener {
	public lib3c_frequency frequencyView;
	public lib3c_temperature triggerTemp;
	public lib3c_temperature resetTemp;
	public lib3c_switch_button hotplugSwitch;
    public lib3c_seek_value_bar blxBar;
    public lib3c_seek_value_bar brightnessBar;
	/**
	 * Typed as Tag but cast to ThermalChangeHandler on every notification, so the object passed to
	 * setOnChangeListener must be both.
	 */
	public Tag changeListener;
	/**
	 * Read from the android:title attribute; null hides the title and its separator.
	 */
	public String title = null;
	public ThermalLevel thermal = new ThermalLevel();

	/**
	 * Class constructor for creating a thermal threshold view, but this
	 * shouldn't be used except for previews in IDE
	 * 
	 * @param context the current context
	 */
	public cpu_thermal_threshold(Context context) {
		this(context, null);
	}
	
	/**
	 * Class constructor for creating a thermal threshold view, which is
	 * automatically inserted in layout by Android
	 * 
	 * @param context the current context
	 * @param attrs XML attributes
	 */
	public cpu_thermal_threshold(Context context,  AttributeSet attrs) {
		super(context, attrs);

		// Inflate our layout
		LayoutInflater.from(context).inflate(R.layout.at_cpu_thermal_threshold, this);
		
	    // When in edit mode, return now
	    if (isInEditMode())
	    	return;
	    
	    // Apply our theme
		ThemeHelper.applyTheme(context, this);

		// Reached only outside edit mode; in edit mode every control field stays null. A title
		// written as @ followed by a decimal resource id is looked up as a string, and any parse
		// or lookup failure drops the title.
		if (attrs != null) {
			title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
			if (title != null && title.startsWith("@")) {
				try {
					int id = Integer.parseInt(title.substring(1));
					title = context.getResources().getString(id);
				} catch (Exception ex) {
					title = null;
				}
			} 
		}
		TextView tv = ((TextView)findViewById(R.id.title));

		if (title == null) {
			tv.setVisibility(View.GONE);
			findViewById(R.id.separator_title).setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			findViewById(R.id.separator_title).setVisibility(View.VISIBLE);
			tv.setText(title);
		}
		
		// locate each part and setup
		
        brightnessBar = (lib3c_seek_value_bar)findViewById(R.id.svb_brightness);
        // Both bars share onValueChanged, so whichever one is moved overwrites thermal.freq.
        brightnessBar.setOnValueChangedBackground(this);
		brightnessBar.setValueRange(0, 255);
		brightnessBar.setUnit("");
        
		hotplugSwitch = (lib3c_switch_button)findViewById(R.id.s_hotplug);
		hotplugSwitch.setOnCheckedChangeListener(this);
        
        blxBar = (lib3c_seek_value_bar)findViewById(R.id.svb_blx);
        blxBar.setOnValueChangedBackground(this);
		blxBar.setValueRange(0, 2000);
        blxBar.setUnit("mA");
        
		frequencyView = (lib3c_frequency)findViewById(R.id.frequency);
		frequencyView.setOnFrequencyChanged(this);

		triggerTemp = (lib3c_temperature)findViewById(R.id.trigger);
		triggerTemp.setOnTemperatureChanged(this);

		resetTemp = (lib3c_temperature)findViewById(R.id.reset);
		resetTemp.setOnTemperatureChanged(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the frequency picker and the temperature views follow enabled; the bars and the
		// switch are not changed here.
		super.setEnabled(enabled);
		frequencyView.setEnabled(enabled);
		triggerTemp.setEnabled(enabled);
		resetTemp.setEnabled(enabled);
	}

	@Override
	public final int onFrequencyChanged(lib3c_frequency view, int frequency) {
		// thermal is null only if setThermal was given null.
		if (thermal != null)
			thermal.freq = frequency;
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
		return frequency;
	}

	@Override
	public final float onTemperatureChanged(lib3c_temperature view, float newValue) {
		// keep the trigger temperature above the reset temperature
		if (view.getId() == R.id.trigger) {
			// Example: with reset at 40, a trigger of 38 becomes 41; with trigger at 50, a reset
			// of 52 becomes 49. The adjusted value is stored truncated to int and is returned to
			// the caller.
			if (newValue <= resetTemp.getTemperature())
				newValue = resetTemp.getTemperature()+1;
			thermal.high = (int)newValue;
		}
		else {
			if (newValue >= triggerTemp.getTemperature())
				newValue = triggerTemp.getTemperature()-1;
			thermal.low = (int)newValue;
		}
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
		return newValue;
	}
	
	public void setOnChangeListener(Tag l) {
		this.changeListener = l;
	}

	public void setDisplayDivider(int divider) {
		triggerTemp.setDisplayDivider(divider);
		resetTemp.setDisplayDivider(divider);
	}
	
	/**
	 * Each control's listener is detached while it is filled, so loading a level does not call
	 * back into this view and notify the change listener. All four controls get level.freq; only
	 * the row chosen by setType is visible.
	 */
	public void setThermal(ThermalLevel level) {
		// level is kept by reference, so later edits change the caller's object.
		thermal = level;
		frequencyView.setOnFrequencyChanged(null);
		frequencyView.setFrequency(level.freq);
		frequencyView.setOnFrequencyChanged(this);

        blxBar.setOnValueChangedBackground(null);
		blxBar.setValue(level.freq);
        blxBar.setOnValueChangedBackground(this);

        brightnessBar.setOnValueChangedBackground(null);
        brightnessBar.setValue(level.freq);
        brightnessBar.setOnValueChangedBackground(this);

        hotplugSwitch.setOnCheckedChangeListener((SwitchListener) null);
		// Any nonzero freq shows the switch as on; toggling writes back exactly 1 or 0.
		hotplugSwitch.setChecked(level.freq != 0);
		hotplugSwitch.setOnCheckedChangeListener(this);

		float temperature = level.high;
		triggerTemp.setTemperature(temperature);
		temperature = level.low;
		resetTemp.setTemperature(temperature);
	}

	public void setThermalRange(int minTemp, int maxTemp) {
		triggerTemp.setRange(minTemp, maxTemp);
		resetTemp.setRange(minTemp, maxTemp);
	}
	
	public void setFrequencies(int[] frequencies) {
		frequencyView.setFrequencies(frequencies);
		// Reapplies the stored frequency after the list is replaced, if the picker now shows a
		// different value.
		if (thermal != null && thermal.freq != frequencyView.getFrequency())
			frequencyView.setFrequency(thermal.freq);
	}

	@Override
	public final int onValueChanged(lib3c_seek_value_bar view, int value) {
		// The bar's value goes straight into thermal.freq, whichever of the two bars sent it.
		thermal.freq = value;
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
		return value;
	}

	@Override
	public final void onSwitchChanged(lib3c_switch_button view, boolean isChecked) {
		if (isChecked)
			thermal.freq = 1;
		else
			thermal.freq = 0;
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
	}
	
	public void setDialogContext(Activity context) {
		brightnessBar.setDialogContext(context);
		blxBar.setDialogContext(context);
	}
	
	public void setType(String type) {
		// The checks run in this order, so a type containing both battery and lcd shows the
		// battery row; null or any other type shows the frequency row. Example: a type containing
		// wlchg shows row_battery.
		if (type != null && (type.contains("battery") || type.contains("wlchg"))) {
			findViewById(R.id.row_battery).setVisibility(View.VISIBLE);
			findViewById(R.id.row_lcd).setVisibility(View.GONE);
			findViewById(R.id.row_freq).setVisibility(View.GONE);
			findViewById(R.id.row_hotplug).setVisibility(View.GONE);
		}
		else if (type != null && type.contains("lcd")) {
			findViewById(R.id.row_battery).setVisibility(View.GONE);
			findViewById(R.id.row_lcd).setVisibility(View.VISIBLE);
			findViewById(R.id.row_freq).setVisibility(View.GONE);
			findViewById(R.id.row_hotplug).setVisibility(View.GONE);
		}
		else if (type != null && type.contains("hotplug")) {
			findViewById(R.id.row_battery).setVisibility(View.GONE);
			findViewById(R.id.row_lcd).setVisibility(View.GONE);
			findViewById(R.id.row_freq).setVisibility(View.GONE);
			findViewById(R.id.row_hotplug).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.row_battery).setVisibility(View.GONE);
			findViewById(R.id.row_lcd).setVisibility(View.GONE);
			findViewById(R.id.row_freq).setVisibility(View.VISIBLE);
			findViewById(R.id.row_hotplug).setVisibility(View.GONE);
		}
	}

}
