/*
 * Feeds a pager from the owner's page list. getItem builds each page's fragment from its class
 * through the child fragment manager's factory, and instantiateItem records the fragment on its
 * PageEntry and tells the owner through attachPages.
 */
package app.core;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Shows the pages of a screen made of pages (owner.pages) in its pager, as child fragments of the
 * screen; the page shown is the one resumed.
 */
public final class PageAdapter extends FragmentPagerAdapter {
    public final BaseFragment owner;
    public final ArrayList<PageEntry> pages;

    public PageAdapter(BaseFragment owner, ArrayList<PageEntry> pages) {
        super(owner.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.owner = owner;
        this.pages = pages;
    }

    /** Shows page as well, at the end, unless it is there already. */
    public void addPage(PageEntry page) {
        // PageEntry does not override equals, so this looks for the same entry object; a new entry
        // with an existing key is added again.
        if (!pages.contains(page))
            pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Class pageClass = pages.get(position).pageClass;
        return owner.getChildFragmentManager().getFragmentFactory().instantiate(pageClass.getClassLoader(), pageClass.getName());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment the manager already holds for this position, if
        // there is one, so restored fragments are recorded too.
        Object fragment = super.instantiateItem(container, position);
        pages.get(position).fragment = (PageContent) fragment;
        owner.attachPages();
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
