/*
 * An activity that edits a device profile, which has separate screen-on and screen-off settings, a
 * name and type flags. onCreate parses the serialized profile from the intent twice.
 * workingProfile takes every edit, while savedProfile keeps the starting settings for the reset
 * action. refreshViews rebuilds the whole layout from workingProfile after each change. Tapping a
 * section opens at_device_profile_config with request code 31, and onActivityResult writes the
 * returned CpuState back into the matching state. The on and off menu buttons open one shared
 * context menu, and editingOnState records which state it acts on. OK runs ActionTask with code 0,
 * and cancel returns RESULT_CANCELED.
 */
package lib3c.ui.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.core.ActionTask;
import app.core.BaseProfileActivity;
import app.core.CpuState;
import app.core.NameInputFilter;
import app.core.ProfileEntry;

import ccc71.st.cpu.R;

import lib3c.ui.widgets.lib3c_switch;

/**
 * A class for editing a device profile
 */
public class at_device_profile extends BaseProfileActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * No flag defined
     */
    public static final int NO_FLAGS;

    /**
     * The saved original profile
     */
    public ProfileEntry savedProfile;

    /**
     * The editing profile
     */
    public ProfileEntry workingProfile;

    /**
     * Whether the context menu targets the screen-on settings (or the screen-off ones)
     */
    public boolean editingOnState;

    static {
        // Used as the default type flags when the intent has no type extra.
        NO_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String serialized = getIntent().getStringExtra("ccc71.at.profile");
        workingProfile = new ProfileEntry(serialized);
        // clone it
        savedProfile = new ProfileEntry(serialized);

        // profile ID
        workingProfile.lastRun = getIntent().getLongExtra("ccc71.at.profile.id", -1);
        // don't forget our profile type
        workingProfile.flags = getIntent().getLongExtra("ccc71.at.profile.type", NO_FLAGS);
        // also remember to clone that specially
        savedProfile.lastRun = workingProfile.lastRun;
        savedProfile.flags = workingProfile.flags;
        
        refreshViews();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs on every keystroke, so the name is always the field's current text as limited by
        // NameInputFilter.
        workingProfile.name = s.toString();
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?p=273";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ok) {
            // OK does not finish the activity here; what happens next is left to the task.
            new ActionTask(0, this).executeParallel(new Context[]{getApplicationContext()});
        } else if (id == R.id.menu_on) {
            editingOnState = true;
            // showContextMenu needs a registered view, and unregistering right away keeps a later
            // long press from opening the menu; editingOnState is set first so
            // onContextItemSelected knows which state to change.
            registerForContextMenu(v);
            v.showContextMenu(0, 0);
            unregisterForContextMenu(v);
        } else if (id == R.id.menu_off) {
            editingOnState = false;
            registerForContextMenu(v);
            v.showContextMenu(0, 0);
            unregisterForContextMenu(v);
        } else if (id == R.id.button_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.header_on_cpu || id == R.id.tv_on_cpu) {
            startConfigEditor(0, true);
        } else if (id == R.id.header_on_io || id == R.id.tv_on_io) {
            startConfigEditor(1, true);
        } else if (id == R.id.header_on_comp || id == R.id.tv_on_comp) {
            startConfigEditor(2, true);
        } else if (id == R.id.header_off_cpu || id == R.id.tv_off_cpu) {
            startConfigEditor(0, false);
        } else if (id == R.id.header_off_io || id == R.id.tv_off_io) {
            startConfigEditor(1, false);
        } else if (id == R.id.header_off_comp || id == R.id.tv_off_comp) {
            startConfigEditor(2, false);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Each switch sets or clears only its own bit: with flags 3, turning plugged on gives 7
        // and turning it off gives 3 again.
        if (id == R.id.switch_if_plugged) {
            // flag 4: only when plugged
            if (isChecked)
                workingProfile.flags |= 4L;
            else
                workingProfile.flags &= ~4L;
        } else if (id == R.id.switch_inherit) {
            // flag 2: inherit the default profile
            if (isChecked) {
                workingProfile.flags |= 2L;
            } else {
                workingProfile.flags &= ~2L;
            }
        }
    }

    /**
     * Reload activity layout
     */
    public final void refreshViews() {
        // setContentView builds new views on each call, so every text, visibility and listener
        // below must be applied again; views from the old layout are dropped.
        setContentView(R.layout.at_device_profile);
        
        // Add actions to the CPU editor
        TextView tv = findViewById(R.id.tv_on_cpu);
        tv.setOnClickListener(this);
        String desc = workingProfile.screenOnSettings.describeCpu(this);
        boolean cpuOn = false;
        // An empty description hides both the section and its header, and cpuOn records whether
        // any screen-on section has content.
        if (desc.length() != 0) {
            cpuOn = true;
            tv.setText(desc);
            findViewById(R.id.header_on_cpu).setOnClickListener(this);
        } else {
            findViewById(R.id.header_on_cpu).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.tv_on_io);
        tv.setOnClickListener(this);
        desc = workingProfile.screenOnSettings.describeTuning(this);
        if (desc.length() != 0) {
            cpuOn = true;
            tv.setText(desc);
            findViewById(R.id.header_on_io).setOnClickListener(this);
        } else {
            findViewById(R.id.header_on_io).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.tv_on_comp);
        tv.setOnClickListener(this);
        desc = workingProfile.screenOnSettings.describeDevice(this);
        if (desc.length() != 0) {
            cpuOn = true;
            tv.setText(desc);
            findViewById(R.id.header_on_comp).setOnClickListener(this);
        } else {
            findViewById(R.id.header_on_comp).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
        // With all three screen-on sections empty, the CPU text is reused as a placeholder: it
        // shows the inherited message when flag 2 is set and the no-default message otherwise, its
        // header stays hidden, and tapping it still opens the CPU editor.
        if (!cpuOn) {
            tv = findViewById(R.id.tv_on_cpu);
            if ((workingProfile.flags & 2L) != 0) {
                tv.setText(R.string.profile_inherited_default);
            } else {
                tv.setText(R.string.profile_no_default);
            }
            tv.setVisibility(View.VISIBLE);
        }

        tv = findViewById(R.id.tv_off_cpu);
        tv.setOnClickListener(this);
        desc = workingProfile.screenOffSettings.describeCpu(this);
        boolean cpuOff = false;
        if (desc.length() != 0) {
            cpuOff = true;
            tv.setText(desc);
            findViewById(R.id.header_off_cpu).setOnClickListener(this);
        } else {
            findViewById(R.id.header_off_cpu).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.tv_off_io);
        tv.setOnClickListener(this);
        desc = workingProfile.screenOffSettings.describeTuning(this);
        if (desc.length() != 0) {
            cpuOff = true;
            tv.setText(desc);
            findViewById(R.id.header_off_io).setOnClickListener(this);
        } else {
            findViewById(R.id.header_off_io).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        tv = findViewById(R.id.tv_off_comp);
        tv.setOnClickListener(this);
        desc = workingProfile.screenOffSettings.describeDevice(this);
        if (desc.length() != 0) {
            cpuOff = true;
            tv.setText(desc);
            findViewById(R.id.header_off_comp).setOnClickListener(this);
        } else {
            findViewById(R.id.header_off_comp).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
        // The same placeholder rule applies to screen-off, but with the no-screen-off message.
        if (!cpuOff) {
            tv = findViewById(R.id.tv_off_cpu);
            if ((workingProfile.flags & 2L) != 0) {
                tv.setText(R.string.profile_inherited_default);
            } else {
                tv.setText(R.string.profile_no_screen_off);
            }
            tv.setVisibility(View.VISIBLE);
        }

        // The text is set before the watcher is attached, so filling the field does not call
        // afterTextChanged.
        tv = findViewById(R.id.et_name);
        ((EditText) tv).setText(workingProfile.name);
        ((EditText) tv).addTextChangedListener(this);
        ((EditText) tv).setFilters(new InputFilter[]{new NameInputFilter()});

        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.menu_on).setOnClickListener(this);
        findViewById(R.id.menu_off).setOnClickListener(this);

        // Profile option switches; the inherit switch is hidden for profiles with flag 1
        lib3c_switch switchBox = findViewById(R.id.switch_inherit);
        // With flag 1 the inherit switch is hidden, but it still gets the listener.
        if ((workingProfile.flags & 1L) != 0) {
            switchBox.setVisibility(View.GONE);
        } else {
            // Each switch is checked before its listener is attached, so setting its first state
            // does not change the flags.
            switchBox.setChecked((workingProfile.flags & 2L) != 0);
        }
        switchBox.setOnCheckedChangeListener(this);

        switchBox = findViewById(R.id.switch_if_plugged);
        switchBox.setChecked((workingProfile.flags & 4L) != 0);
        switchBox.setOnCheckedChangeListener(this);
        
        // Keep the keyboard closed upon activity start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Sends the serialized settings of the chosen state, the state itself, the page index to open
     * and the current flags; the result comes back in onActivityResult under request code 31.
     */
    public final void startConfigEditor(int show, boolean onState) {
        Intent editor = new Intent(this, at_device_profile_config.class);
        editor.putExtra("ccc71.at.profile.config", onState ? workingProfile.screenOnSettings.toString() : workingProfile.screenOffSettings.toString());
        editor.putExtra("ccc71.at.profile.config.type", onState);
        editor.putExtra("ccc71.at.profile.config.show", show);
        editor.putExtra("ccc71.at.profile.type", workingProfile.flags);
        startActivityForResult(editor, 31); // Device profile configuration
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 31 that are not cancelled and that carry data are applied;
        // anything else leaves the profile as it was.
        if (requestCode == 31 && resultCode != RESULT_CANCELED && data != null) {
            String serialized = data.getStringExtra("ccc71.at.profile.config");
            // A result with no state extra is treated as screen-on.
            boolean state = data.getBooleanExtra("ccc71.at.profile.config.type", true);
            if (state) {
                // Only a screen-on result updates the flags, and it keeps the current flags if the
                // extra is missing; a screen-off result leaves them alone.
                workingProfile.flags = data.getLongExtra("ccc71.at.profile.type", workingProfile.flags);
                workingProfile.screenOnSettings = new CpuState(serialized);
            } else {
                workingProfile.screenOffSettings = new CpuState(serialized);
            }
            // update view
            refreshViews();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_clear) {
            // clear the settings
            if (editingOnState) {
                // Only the state chosen by editingOnState is replaced, with a CpuState built from
                // null.
                workingProfile.screenOnSettings = new CpuState(null);
            } else {
                workingProfile.screenOffSettings = new CpuState(null);
            }
            refreshViews();
            return true;
        } else if (id == R.id.menu_reset) {
            // restore the original settings
            if (editingOnState) {
                // The saved settings are parsed again from their string, so the working and saved
                // profiles never share one CpuState and later edits cannot change the saved copy.
                workingProfile.screenOnSettings = new CpuState(savedProfile.screenOnSettings.toString());
            } else {
                workingProfile.screenOffSettings = new CpuState(savedProfile.screenOffSettings.toString());
            }
            refreshViews();
            return true;
        } else if (id == R.id.menu_edit) {
            // open the editor
            startConfigEditor(0, editingOnState);
            return true;
        }
        // Items this activity does not handle are passed to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        // Both menu buttons inflate the same menu, and editingOnState is what tells them apart.
        inflater.inflate(R.menu.at_profile_config_context, menu);
    }

}
