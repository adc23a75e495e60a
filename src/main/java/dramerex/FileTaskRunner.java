/*
 * Bundles a file, an executor, FileOptions and a CacheStore so that work on that file runs on the
 * executor.
 */
package dramerex;

import app.core.AppUtils;
import app.core.CacheStore;
import app.core.FallbackInvoker;
import app.core.FileOptions;
import app.core.TaskFuture;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class FileTaskRunner {
    public final CacheStore cxt;
    public final ExecutorService executor;
    public final File file;
    public final FileOptions options;

    public FileTaskRunner(File file, ExecutorService executor, FileOptions options, CacheStore cxt) {
        this.file = file;
        this.executor = executor;
        this.options = options;
        this.cxt = cxt;
    }

    public final TaskFuture submit( Object obj) {
        // Wraps this runner and the argument in a FallbackInvoker built with selector 1, then
        // hands it to AppUtils.submitTask on the stored executor.
        return AppUtils.submitTask( new FallbackInvoker( 1, this, obj), this.executor);
    }

}
