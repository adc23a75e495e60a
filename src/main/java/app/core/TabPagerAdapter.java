/*
 * Builds each tab's fragment on demand from the TabInfo list, through the fragment manager's
 * FragmentFactory, so pages are created the way the manager would recreate them. getItem and
 * getPageTitle both go through getRealPosition, the single place where a pager position becomes a
 * list index.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Shows the tabs of a BaseConfigActivity as fragments in its pager, one page per tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final FragmentManager fragmentManager;
    public final List<TabInfo> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        // Only the page on screen is resumed; its neighbours stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        // The list is kept, not copied, so a change to it must be followed by
        // notifyDataSetChanged.
        this.tabs = tabs;
    }

    /**
     * Maps a pager position to an index in tabs. The pager does not loop, so they are the same.
     */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tab = tabs.get(getRealPosition(position));
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
        // instantiate returns a new instance each time.
        return fragmentManager.getFragmentFactory().instantiate(tab.fragmentClass.getClassLoader(), tab.fragmentClass.getName());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(getRealPosition(position)).title;
    }
}
