/*
 * Upload sink tied to one HttpURLConnection and to the RequestHost that receives its outcome; the
 * executor, dispatcher and data source go to the base class. An error from the data provider is
 * wrapped in UploadCallbackException and passed to the host's fail. The atomic cancellation flag
 * starts false.
 */
package app.core;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadRequest extends UploadSinkBase {
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final RequestHost callback;
    public final HttpURLConnection connection;
    public OutputStream outputStream;
    public WritableByteChannel channel;

    public UploadRequest(RequestHost request, Executor executor, UploadDispatcher dispatcher,
                  HttpURLConnection httpURLConnection,
                  UploadDataSource dataSource) {
        super(executor, dispatcher, dataSource);
        this.callback = request;
        this.connection = httpURLConnection;
    }

    @Override
    public final void onUploadError(Exception exc) {
        this.callback.fail(new UploadCallbackException("Exception received from UploadDataProvider", exc));
    }
}
