package lib3c.ui.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.IntParser;
import app.core.BaseActivity;
import app.core.MultiTask;
import app.core.Preferences;

import ccc71.st.cpu.R;

/*
 * Applies a profile given by ID, or lets the user pick one.
 */
public class at_profile_selection extends BaseActivity {
    /**
     * The flag, whether we started from a shortcut
     */
    public boolean fromShortcut = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show empty layout
        setContentView(R.layout.lib3c_activity_empty);

        /*
         * Are we being called with a profile ID
         */
        final Intent intent = getIntent();
        // -1 means no profile id, so a real id of -1 cannot be applied here.
        long profileID = -1;
        if (intent != null) {
            // shortcut
            fromShortcut = "ccc71.at.profile.shortcut".equals(intent.getAction());
            // profile ID as a long extra
            profileID = intent.getLongExtra("ccc71.at.profile.id", -1);
            if (profileID == -1) {
                // profile ID as a string extra
                String strProfileID = intent.getStringExtra("ccc71.at.profile.id");
                if (strProfileID != null) {
                    // Used only when the long extra is absent. An unparsable string stays at -1.
                    profileID = IntParser.parseLong(strProfileID, -1L);
                }
            }
        }

        // A known id is applied at once and the activity closes without showing any choice.
        if (profileID != -1) {
            // Apply profile
            Preferences.applyProfile(getApplicationContext(), profileID, false, true);
            // And finish activity
            finish();
        } else {
            new MultiTask(this).execute(new Activity[]{this});
        }
    }
}
