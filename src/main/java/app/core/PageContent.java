package app.core;

/**
 * Base of the fragments shown as pages of a screen made of pages (PageEntry.pageClass).
 */
public class PageContent extends BaseFragment {
}
