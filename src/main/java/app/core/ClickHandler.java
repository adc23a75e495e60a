/*
 * Click listener that dispatches on kind. Kind 0 starts the full-screen ad activity from the
 * activity fixed at construction; every other kind ignores the click.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ccc71.admob.full_screen_ads;

/**
 * Taps on the ads' views, by kind: 0 the house-ad image in the banner's place opens the house-ad
 * page (full_screen_ads).
 */
public final class ClickHandler implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ClickHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, full_screen_ads.class));
                return;
        }
    }
}
