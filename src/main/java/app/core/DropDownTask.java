/*
 * An AsyncTask holding the owner, the drop-down's tag and the selected entry given at
 * construction; its background step returns null without touching them.
 */
package app.core;

import android.os.AsyncTask;

/**
 * Started by ThermalConfig.onItemSelected with the listener, the drop-down's Integer tag (-1 when
 * it has none) and the selected entry. Nothing in the tree registers a ThermalConfig as a
 * drop-down listener, so the job it ran is not known: this stand-in keeps its arguments and does
 * no work.
 */
public final class DropDownTask extends AsyncTask<Void, Void, Void> {
    // the ThermalConfig that started it
    public final Object owner;
    public final int tag;
    public final String entry;

    public DropDownTask(Object owner, int tag, String entry) {
        this.owner = owner;
        this.tag = tag;
        this.entry = entry;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
