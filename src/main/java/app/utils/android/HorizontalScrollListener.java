/*
 * Callback for the package's HorizontalScrollView, receiving the new and old scroll offsets.
 */
package app.utils.android;

public interface HorizontalScrollListener {
    public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
