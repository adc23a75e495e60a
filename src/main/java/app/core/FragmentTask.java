/*
 * Abstract FragmentAction subtype that only forwards its fragment and string to the superclass.
 */
package app.core;

import androidx.fragment.app.Fragment;

public abstract class FragmentTask extends FragmentAction
{
    public FragmentTask(final Fragment fragment, final String s) {
        super(fragment, s);
    }
}
