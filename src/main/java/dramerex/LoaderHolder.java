/*
 * Mutable pair of a loader source and its config; both fields start null.
 */
package dramerex;

import app.core.LoaderConfig;
import app.core.LoaderSource;

public final class LoaderHolder {
    public LoaderSource loader;
    public LoaderConfig config;
}
