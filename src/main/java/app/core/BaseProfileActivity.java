package app.core;

/**
 * Base of the profile editors (at_device_profile): an activity of the app, started on a profile
 * packed in its extras, which hands back the edited profile.
 */
public class BaseProfileActivity extends BaseActivity {

    /** The dialog the activity shows, if any. */
    public android.app.Dialog pendingDialog;
}
