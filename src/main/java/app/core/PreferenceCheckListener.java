/*
 * Relays a button's checked change to a two-state preference. The preference's change listener is
 * asked first; a refusal flips the button back, and approval stores the new value in the
 * preference. type picks the class to cast to: 0 CheckBoxPreference, 1 SwitchPreference, anything
 * else SwitchPreferenceCompat.
 */
package app.core;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final TwoStatePreference preference;
    /**
     * Must match the preference's actual class, or the cast in onCheckedChanged throws
     * ClassCastException.
     */
    public final int type;

    public PreferenceCheckListener (final TwoStatePreference preference, int type)
    {
        this.type = type;
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged (final CompoundButton buttonView, final boolean isChecked) {
        switch (type) {
            case 0: {
                final CheckBoxPreference preference = (CheckBoxPreference)this.preference;
                if (!preference.callChangeListener(isChecked)) {
                    // If this listener is still attached to the button, reverting calls
                    // onCheckedChanged again with the old value, which is offered to
                    // callChangeListener as well.
                    buttonView.setChecked(!isChecked);
                    break;
                }

                preference.setChecked(isChecked);
                break;
            }
            case 1: {
                final SwitchPreference preference1 = (SwitchPreference)this.preference;
                if (!preference1.callChangeListener(isChecked)) {
                    buttonView.setChecked(!isChecked);
                    break;
                }

                preference1.setChecked(isChecked);
                break;
            }
            default: {
                final SwitchPreferenceCompat preference2 = (SwitchPreferenceCompat)this.preference;
                if (!preference2.callChangeListener(isChecked)) {
                    buttonView.setChecked(!isChecked);
                    break;
                }

                preference2.setChecked(isChecked);
                break;
            }
        }
    }
}
