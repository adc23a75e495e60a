/*
 * Binds a four-slot grid of core and frequency check boxes, plus trigger and reset temperature
 * pickers, to one ThermalLevel. setThermal loads a level into the controls; each later box or
 * temperature change writes back into that same object and then calls the change handler's
 * onThermalChanged. Slots at or past CpuHelper.cpuCount are hidden and never wired. setStats
 * separately fills a pie chart with three thermal counters.
 */
package lib3c.app.cpu_manager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.CpuHelper;
import app.core.OnTemperatureChangedListener;
import app.core.ThemeHelper;
import app.core.ThermalChangeHandler;
import app.core.ThermalLevel;
import app.core.TimeRow;

import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_pie_chart_view;
import lib3c.ui.widgets.lib3c_temperature;

/**
 * Edits the masks of one thermal level. Bits 0-3 of thermal.freq mark cores, bits 16-19 mark
 * frequency boxes, and the trigger and reset temperatures are kept alongside.
 */
public class cpu_thermal_masks extends LinearLayout implements OnTemperatureChangedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Both stay null when the view is built in edit mode.
	 */
	public lib3c_temperature triggerTemp;
	public lib3c_temperature resetTemp;
	public ThermalChangeHandler changeListener;
	/**
	 * Replaced by setThermal with the caller's object, so the edits below change that ThermalLevel
	 * in place.
	 */
	public ThermalLevel thermal = new ThermalLevel();
	/**
	 * The four id arrays are indexed by the same slot number, which is also the bit offset used in
	 * thermal.freq.
	 */
	public final int coreCheckIds[] = new int[] { R.id.core_0, R.id.core_1, R.id.core_2, R.id.core_3 };
	public final int coreLabelIds[] = new int[] { R.id.tv_core_0, R.id.tv_core_1, R.id.tv_core_2, R.id.tv_core_3 };
	public final int freqCheckIds[] = new int[] { R.id.freq_0, R.id.freq_1, R.id.freq_2, R.id.freq_3 };
	public final int freqLabelIds[] = new int[] { R.id.tv_freq_0, R.id.tv_freq_1, R.id.tv_freq_2, R.id.tv_freq_3 };

	/**
	 * Class constructor for creating a thermal masks view, but this
	 * shouldn't be used except for previews in IDE
	 * 
	 * @param context the current context
	 */
	public cpu_thermal_masks(Context context) {
		this(context, null);
	}
	
	/**
	 * Class constructor for creating a thermal masks view, which is
	 * automatically inserted in layout by Android
	 * 
	 * @param context the current context
	 * @param attrs XML attributes
	 */
	public cpu_thermal_masks(Context context,  AttributeSet attrs) {
		super(context, attrs);

		// Inflate our layout
		LayoutInflater.from(context).inflate(R.layout.at_cpu_thermal_masks, this);
		
	    // Theme and temperature views are skipped in edit mode
	    if (!isInEditMode()) {
		    // Apply our theme
		    ThemeHelper.applyTheme(context, this);

		    // locate each part and setup
		    triggerTemp = (lib3c_temperature)findViewById(R.id.trigger);
		    triggerTemp.setOnTemperatureChanged(this);

		    resetTemp = (lib3c_temperature)findViewById(R.id.reset);
		    resetTemp.setOnTemperatureChanged(this);
	    }

		// Only slots below cpuCount get listeners; the rest have their box and label hidden, so
		// with two CPUs slots 2 and 3 disappear.
		int nb = coreCheckIds.length;
		for (int i=0; i<nb; i++) {
			if (CpuHelper.cpuCount > i) {
				lib3c_check_box cb = (lib3c_check_box)findViewById(coreCheckIds[i]);
				cb.setOnCheckedChangeListener(this);
				cb = (lib3c_check_box)findViewById(freqCheckIds[i]);
				cb.setOnCheckedChangeListener(this);
			}
			else {
				findViewById(coreCheckIds[i]).setVisibility(View.GONE);
				findViewById(coreLabelIds[i]).setVisibility(View.GONE);
				findViewById(freqCheckIds[i]).setVisibility(View.GONE);
				findViewById(freqLabelIds[i]).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final float onTemperatureChanged(lib3c_temperature view, float newValue) {
		if (view.getId() == R.id.trigger) {
			// Any view other than the trigger sets the reset value. The float is truncated, so
			// 45.7 is stored as 45, while the untruncated value is returned. Unlike
			// cpu_thermal_threshold, trigger and reset are not kept apart here.
			thermal.high = (int)newValue;
		}
		else {
			thermal.low = (int)newValue;
		}
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
		return newValue;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		int nb = coreCheckIds.length;
		// Example: checking core_2 sets bit 2 (0x4), and checking freq_1 sets bit 17 (0x20000);
		// unchecking clears the same bit and leaves the rest.
		for (int i=0; i<nb; i++) {
			if (coreCheckIds[i] == id) {
				if (isChecked)
					thermal.freq |= (1 << i);
				else
					thermal.freq &= ~(1 << i);
			}
			else if (freqCheckIds[i] == id) {
				if (isChecked)
					thermal.freq |= (1 << (16+i));
				else
					thermal.freq &= ~(1 << (16+i));
			}
		}
		// The handler is notified even when the id matched no box.
		if (changeListener != null)
			((ThermalChangeHandler) changeListener).onThermalChanged();
		
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		triggerTemp.setEnabled(enabled);
		resetTemp.setEnabled(enabled);
		// triggerTemp and resetTemp are dereferenced, so this needs a view built outside edit
		// mode; hidden slots are left alone.
		int nb = coreCheckIds.length;
		for (int i=0; i<nb; i++) {
			if (CpuHelper.cpuCount > i) {
				findViewById(coreCheckIds[i]).setEnabled(enabled);
				findViewById(freqCheckIds[i]).setEnabled(enabled);
			}
		}
	}
	
	public void setOnChangeListener(ThermalChangeHandler l) {
		this.changeListener = l;
	}

	public void setThermal(ThermalLevel level) {
		thermal = level;
		// Listeners stay attached while the controls are filled, unlike
		// cpu_thermal_threshold.setThermal.
		float temperature = thermal.high;
		triggerTemp.setTemperature(temperature);
		temperature = thermal.low;
		resetTemp.setTemperature(temperature);

		// low 16 bits: core masks, high 16 bits: frequency masks
		int value = thermal.freq;
		// Example: freq 0x00030005 gives disables 0x5, which checks cores 0 and 2, and freqs 0x3,
		// which checks frequency boxes 0 and 1.
		int disables = value & 0xFFFF;
		int freqs = (value >> 16) & 0xFFFF;
		int nb = coreCheckIds.length;
		for (int i=0; i<nb; i++) {
			if (CpuHelper.cpuCount > i) {
				lib3c_check_box cb = (lib3c_check_box)findViewById(coreCheckIds[i]);
				cb.setChecked((disables & (1 << i)) != 0);
				cb = (lib3c_check_box)findViewById(freqCheckIds[i]);
				cb.setChecked((freqs & (1 << i)) != 0);
			}
		}
	}

	public void setThermalRange(int minTemp, int maxTemp) {
		triggerTemp.setRange(minTemp, maxTemp);
		resetTemp.setRange(minTemp, maxTemp);
	}
	
	public void setStats(int[] stats) {
		// stats must hold at least three counts, in the order overtemp, throttled, normal.
		findViewById(R.id.tr_pie).setVisibility(View.VISIBLE);
		lib3c_pie_chart_view pieChart = ((lib3c_pie_chart_view)findViewById(R.id.pie_chart));
		ArrayList<TimeRow> rows = new ArrayList<TimeRow>();
		long value = stats[0];
		String label = getContext().getString(R.string.text_overtemp);
		
		TimeRow overtempRow = new TimeRow(0, label, value);
		rows.add(overtempRow);
		
		value = stats[1];
		label = getContext().getString(R.string.text_throttled);
		
		TimeRow throttledRow = new TimeRow(0, label, value);
		rows.add(throttledRow);
		
		value = stats[2];
		label = getContext().getString(R.string.text_normal_thermal);
		
		TimeRow normalRow = new TimeRow(0, label, value);
		rows.add(normalRow);
		pieChart.setData(rows, true);
		
		// Each text line takes its color from the matching TimeRow, read after setData.
		TextView tv = ((TextView)findViewById(R.id.pie_data_1));
		tv.setText(getContext().getString(R.string.text_overtemp) + ": " + stats[0]);
		tv.setTextColor(overtempRow.color);
		
		tv = ((TextView)findViewById(R.id.pie_data_2));
		tv.setText(getContext().getString(R.string.text_throttled) + ": " + stats[1]);
		tv.setTextColor(throttledRow.color);
		
		tv = ((TextView)findViewById(R.id.pie_data_3));
		tv.setText(getContext().getString(R.string.text_normal_thermal) + ": " + stats[2]);
		tv.setTextColor(normalRow.color);
	}
}
