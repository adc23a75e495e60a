/*
 * Holds a named profile with separate screen-on and screen-off CpuState settings plus bit flags.
 * It is parsed from and packed into a pipe-separated string, name|on|off. describe builds a
 * localized summary for one screen state from the state's CPU, I/O and component descriptions.
 * When none of those has text, it falls back to a message chosen by flag bit 2.
 */
package app.core;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;

public final class ProfileEntry
{
	/**
	 * Bit mask. describe tests bit 2, and TweakApplier.applyProfile tests other bits to decide
	 * which settings are applied.
	 */
	public long flags;
	public CpuState screenOffSettings;
	public CpuState screenOnSettings;
	/**
	 * The constructor sets this to -1, and nothing here changes it.
	 */
	public long lastRun;
	public String name;
	
	// Given an input string, build a profile.
	public ProfileEntry(String profile) {
		super();
		this.lastRun = -1;
		if (profile != null) {
			// Fields beyond the third are ignored. With fewer than three, e.g. "a|b", name and
			// both states stay null.
			final String[] data = ArrayUtils.split(profile, '|');
			if (data.length > 2) {
				this.name = data[0];
				// The literal "null" is what toString writes for a null name, so a packed unnamed
				// profile reads back with the boot-completed label.
				if (this.name.equals("null")) {
					this.name = lib3c_root.getContext().getString(R.string.on_boot_completed);
				}
				this.screenOnSettings  = new CpuState(data[1]);
				this.screenOffSettings = new CpuState(data[2]);
			}
		}
		else {
			// A null input gives two default CpuStates and a null name.
			this.screenOnSettings  = new CpuState(null);
			this.screenOffSettings = new CpuState(null);
		}
	}
	
	public String describe(androidx.fragment.app.FragmentActivity fragmentActivity, boolean screen_on) {
		StringBuilder result = new StringBuilder();
		CpuState state;
		if (screen_on) {
			state = this.screenOnSettings;
		}
		else {
			state = this.screenOffSettings;
		}
		if (state != null) {
			StringBuilder parts = new StringBuilder();
			String cpu = state.describeCpu(fragmentActivity);
			// Each present part ends with ", ", so a non-empty summary keeps a trailing separator,
			// e.g. "<cpu label> (x), <io label> (y), ".
			if (cpu.length() != 0) {
				parts.append(fragmentActivity.getString(R.string.text_cpu));
				parts.append(" (");
				parts.append(cpu);
				parts.append("), ");
			}
			String tuning = state.describeTuning(fragmentActivity);
			if (tuning.length() != 0) {
				parts.append(fragmentActivity.getString(R.string.text_io));
				parts.append(" (");
				parts.append(tuning);
				parts.append("), ");
			}
			String device = state.describeDevice(fragmentActivity);
			if (device.length() != 0) {
				parts.append(fragmentActivity.getString(R.string.text_components));
				parts.append(" (");
				parts.append(device);
				parts.append("), ");
			}
			result.append(parts.toString());
		}
		// Empty when the chosen state is null or all three descriptions are empty. Bit 2 then
		// picks the inherited-default text. Otherwise the text depends on screen_on.
		if (result.length() == 0) {
			if ((this.flags & 2L) != 0L) {
				result.append(fragmentActivity.getString(R.string.profile_inherited_default));
			}
			else {
				result.append(fragmentActivity.getString(screen_on ? R.string.profile_no_default : R.string.profile_no_screen_off));
			}
		}
		return result.toString();
	}
	
	// Pack the current profile (name, screen on and off parameters).
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.name);
		sb.append('|');
		// Both states must be non-null here. A null name is written as "null".
		sb.append(this.screenOnSettings.toString());
		sb.append('|');
		sb.append(this.screenOffSettings.toString());
		return sb.toString();
	}
}
