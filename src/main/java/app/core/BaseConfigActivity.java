/*
 * Tab host activity: subclasses call addTab, which skips tags in hiddenTabs. setupPager then binds
 * the list to the content's ViewPager through TabPagerAdapter and links the optional title strip.
 * hiddenTabs is read in onCreate, before BaseActivity's posted setupContent, so tabs added there
 * already see it. reloadTabs empties the list the adapter shares, ready for a fresh round of
 * addTab calls.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import ccc71.st.cpu.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_pager_tab_strip;

/**
 * Tab host: subclasses add their tabs, then setupPager shows them as fragments in the pager, under
 * a strip of tab titles. Tabs named in the hidden list (preference getHiddenTabsKey, entries
 * separated by '|') are left out.
 */
public class BaseConfigActivity extends BaseActivity {
    /**
     * Empty by default, so addTab works when getHiddenTabsKey gives null.
     */
    public String[] hiddenTabs = new String[0];

    public final ArrayList<TabInfo> tabs = new ArrayList<>();

    public ViewPager pager;

    public lib3c_pager_tab_strip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getHiddenTabsKey();
        if (key != null)
            hiddenTabs = MapFactory.getStringArray(key);
    }

    /**
     * The preference key of the hidden tabs list, or null when no tab can be hidden.
     */
    public String getHiddenTabsKey() {
        return null;
    }

    /**
     * Drops the tabs added so far, so that they are added again against the current hidden list.
     */
    public void reloadTabs() {
        tabs.clear();
        if (pager != null && pager.getAdapter() != null)
            pager.getAdapter().notifyDataSetChanged();
    }

    public void addTab(Class<? extends Fragment> fragmentClass, String tag, String title) {
        for (String hidden : hiddenTabs) {
            // Exact, case-sensitive match. A hidden tab shifts the later tabs' positions, so
            // positions in tabs differ from the order of addTab calls; selectTab finds a tab by
            // tag.
            if (tag.equals(hidden))
                return;
        }
        tabs.add(new TabInfo(fragmentClass, tag, title));
    }

    /**
     * Shows the tabs added so far in the content's pager and tab strip.
     */
    public void setupPager() {
        // Pages that a rebuild restored before this pager existed (setupContent runs after onCreate)
        // have no place in it: they are dropped, and the adapter makes them anew.
        FragmentTransaction unplaced = getSupportFragmentManager().beginTransaction();
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().getParent() == null)
                unplaced.remove(page);
        }
        // Committed at once, so the removal is finished before the adapter starts placing pages.
        unplaced.commitNowAllowingStateLoss();

        // The content must contain realtabcontent; otherwise pager is null and setAdapter throws.
        pager = findViewById(R.id.realtabcontent);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));

        tabStrip = findViewById(R.id.pager_title_strip);
        if (tabStrip != null)
            tabStrip.setViewPager(pager);
    }

    /**
     * Shows the tab with the given tag; an unknown or null tag changes nothing.
     */
    public void selectTab(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            // A null tag matches nothing. pager must already be set whenever a tag matches.
            if (tabs.get(i).tag.equals(tag)) {
                pager.setCurrentItem(i);
                return;
            }
        }
    }
}
