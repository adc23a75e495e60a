/*
 * Keeps a fragment reference; refresh calls P() on that fragment's d field.
 */
package app.core;

import androidx.fragment.app.r;

public final class Refresher {

    public final r fragment;

    public Refresher(r fragment) {
        this.fragment = fragment;
    }

    public final void refresh() {
        this.fragment.d.P();
    }
}
