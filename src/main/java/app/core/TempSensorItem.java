/*
 * Temperature sensor item that acquires a shared stats loader on creation, enables feature 5 on it
 * and reads its uptime field as the current value. It divides that value by 10 for display text
 * and progress, and releases the loader when finalized.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

import java.util.Objects;

public class TempSensorItem extends SensorItemBase {

  public final StatsLoader sensor;

  public final int tempUnit;

  public TempSensorItem(Context context, ItemOwner state) {
    super(context, state);

    this.sensor = (StatsLoader) dbComponent.instance.acquire(StatsLoader.class);
    Objects.requireNonNull(sensor);
    this.sensor.enableFeature(5);
    this.tempUnit = Preferences.getTempUnit(this.context);
  }

  @Override
  public final boolean isTemperature() {
    return true;
  }

  @Override
  public final int getIconResId() {
    return R.drawable.ic_temp;
  }

  @Override
  public final int getProgress() {
    float temp = sensor.uptime / 10f;
    // Maps 20 to 100 onto 0 to 100; a raw 600 gives 60.0, then (60 - 20) * 100 / 80 = 50, while
    // values under 20 go negative.
    temp = (temp - 20) * 100 / 80;
    return (int) temp;
  }

  @Override
  public final int getRawValue() {
    return sensor.uptime;
  }

  @Override
  public final String getValueText() {
    float temp = sensor.uptime / 10f;
    return Preferences.formatTemperature(tempUnit, temp);
  }

  @Override
  public final String formatValue(int d) {
    return Preferences.formatTemperature(tempUnit, d / 10f);
  }

  @Override
  public final void finalize() throws Throwable {
    super.finalize();
    dbComponent.instance.release(sensor);
  }
}
