/*
 * Declares an empty class in lib3c.ui with no fields or methods.
 */
package lib3c.ui;

public class lib3c_embedded_icons {
}
