/*
 * Has no window of its own: on creation it hands TRANSLATE_URL to UiHelper.openUrl and finishes at
 * once, so it only serves as a launch point for that page.
 */
package lib3c.ui.settings.activities;

import android.app.Activity;
import android.os.Bundle;

import app.core.UiHelper;

/**
 * The settings' "translate" header: opens the page where the app's translations are made.
 */
public class lib3c_translate extends Activity {
    public static final String TRANSLATE_URL = "https://support.example/wp/?page_id=translate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.openUrl(this, TRANSLATE_URL);
        finish();
    }
}
