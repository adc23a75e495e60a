/*
 * Three callbacks, each given an item position; the scroll callback also passes a float offset.
 */
package app.core;

public interface ItemChangeListener {

	void onItemScrolled(int position, float offset);

	void onItemSelected(int position);

	void onItemChanged(int position);
}
