/*
 * Collects extras, flags and a URI through its setters; build() then returns a ShareIntent.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

public interface ActionBuilder {

	void setExtras(Bundle extras);

	void setFlags(int flags);

	void setUri(Uri uri);

	ShareIntent build();

}
