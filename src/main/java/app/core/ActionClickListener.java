/*
 * Routes a button click to one of two actions, chosen by kind. Target is cast to the type that
 * kind expects: a VoltageFragment for kind 1, a MultiTask for kind 7. Any other kind does nothing.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click listeners, by kind: 1 is the voltage tab's reset button, which applies the reset voltages
 * (the kernel's own for tables that hold them, otherwise the ones saved in the app's data folder);
 * 7 is the remove button of the shortcut chooser (MultiTask kind 5), which answers that no shortcut
 * is wanted any more ("ccc71.shortcut.ID" -1) and closes it.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                VoltageFragment fragment = (VoltageFragment) target;
                // A null table means there are no reset voltages to use, so the current voltages
                // stay as they are and nothing is applied.
                int[][] reset = fragment.applyBootVoltage.getVoltageResetTable(fragment.getAppContext());
                if (reset != null) {
                    fragment.currentVoltages = reset;
                    fragment.startApplyTask(-1);
                }
                break;
            }
            case 7: {
                // The chooser's owner must be an Activity, or the cast throws.
                Activity activity = (Activity) ((MultiTask) target).owner;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("ccc71.shortcut.ID", -1));
                activity.finish();
                break;
            }
        }
    }
}
