/*
 * Runnable that calls one Fragment lifecycle method chosen by kind, so the call can be run later.
 */
package app.core;

import androidx.fragment.app.Fragment;

public final class FragmentLifecycleTask implements Runnable {
    public final int kind;
    public final Fragment fragment;

    public FragmentLifecycleTask(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> fragment.onPause();
            case 1 -> fragment.onDestroy();
            case 2 -> fragment.onDetach();
            case 3 -> fragment.onResume();
            case 4 -> fragment.onDestroyView();
            case 5 -> fragment.onStop();
            // Any kind other than 0 to 5 calls onStart.
            default -> fragment.onStart();
        }
    }
}
