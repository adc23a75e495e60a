/*
 * Listener for a frequency widget that writes the chosen value to the GPU minimum or maximum
 * frequency file through lib3c_root. It then refreshes the owner's panel and returns the limit
 * read back from the device control.
 */
package app.core;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_frequency;

public final class FrequencyLimitSetter implements FrequencyChangeListener {
   public final int type;
   public final GpuPanelOwner owner;

   public FrequencyLimitSetter(GpuPanelOwner owner, int type) {
      this.type = type;
      this.owner = owner;
   }

   // type 0 sets the minimum GPU frequency, any other type the maximum
   @Override
   public final int onFrequencyChanged(lib3c_frequency view, int value) {
      switch (this.type) {
         case 0:
            GpuPanel outer = this.owner.panel;
            GpuDeviceControl control = outer.control;
            // getClass() serves as a null check, so a missing control throws NullPointerException
            // before anything is written.
            control.getClass();
            lib3c_root.writeValue(String.valueOf(value), "/sys/devices/system/gpu/min_freq", false);
            control.readMinFrequency();
            outer.refresh();
            // The value returned is the one read back after the panel refresh, not the value that
            // was requested.
            return outer.control.readMinFrequency();
         default:
            GpuPanel outer2 = this.owner.panel;
            GpuDeviceControl control2 = outer2.control;
            control2.getClass();
            lib3c_root.writeValue(String.valueOf(value), "/sys/devices/system/gpu/max_freq", false);
            control2.readMaxFrequency();
            outer2.refresh();
            return outer2.control.readMaxFrequency();
      }
   }
}
