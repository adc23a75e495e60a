/*
 * Immutable description of one tab. The constructor takes the fragment class first, then the tag,
 * then the title, which is not the field order.
 */
package app.core;

import androidx.fragment.app.Fragment;

/**
 * One tab of a BaseConfigActivity: its tag, the fragment shown in it and its title.
 */
public final class TabInfo {
    public final String tag;
    public final Class<? extends Fragment> fragmentClass;
    public final String title;

    public TabInfo(Class<? extends Fragment> fragmentClass, String tag, String title) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
        this.title = title;
    }
}
