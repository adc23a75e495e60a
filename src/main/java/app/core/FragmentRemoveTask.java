/*
 * Runnable that holds an h and an e0. Kind 0 calls a on the h with the e0. Any other kind removes
 * the e0 from both b and c_3 of the h.
 */
package app.core;

import androidx.fragment.app.e0;
import androidx.fragment.app.h;

public final class FragmentRemoveTask implements Runnable {
    public final int kind;
    public final h manager;
    public final e0 fragment;

    public FragmentRemoveTask(h manager, e0 fragment, int type) {
        this.kind = type;
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.manager.a(this.fragment);
                return;
            default:
                h fm = this.manager;
                e0 f = this.fragment;
                fm.b.remove(f);
                fm.c_3.remove(f);
                return;
        }
    }
}
