/*
 * Interface for adding and removing MenuProvider instances.
 */
package app.core;

public interface MenuHost {

	void addMenuProvider(MenuProvider provider);

	void removeMenuProvider(MenuProvider provider);
}
