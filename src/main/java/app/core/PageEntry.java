/*
 * Mutable record for one page; only key is fixed, and fragment stays null until
 * PageAdapter.instantiateItem sets it.
 */
package app.core;

/**
 * One page of a screen made of pages (BaseFragment.pages): the fragment class shown, the key that
 * finds the page again, its title, and the fragment once the pager made it.
 */
public final class PageEntry {
    public Class pageClass;
    public final String key;
    public String title;
    public PageContent fragment;

    public PageEntry(Class pageClass, String key, String title) {
        this.pageClass = pageClass;
        this.key = key;
        this.title = title;
    }
}
