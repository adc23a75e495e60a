/*
 * Callback for the package's ScrollView, receiving the new and old scroll offsets.
 */
package app.utils.android;

public interface ScrollViewListener {

    public void onScrollChanged(ScrollView scrollView,
                                int x, int y, int oldx, int oldy);

}
