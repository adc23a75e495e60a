/*
 * Serves files by filesystem path through a content provider. resolvePath maps each content URI to
 * a path, which is handed to FileFactory. Reads are answered with a pipe: a PipeTransferThread
 * fills its write end from the file, so the caller gets the read end at once while data streams in
 * the background, with the cancellation signal passed to that thread. query answers from the same
 * file node with a one-row cursor. When the URI has no path, or the pipe cannot be created, each
 * method falls back to FileProvider's own handling.
 */
package lib3c.files;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.core.BaseFileNode;
import app.core.FileFactory;
import app.core.FileHandle;
import app.core.Logger2;
import app.core.PipeTransferThread;

import java.io.FileNotFoundException;
import java.io.IOException;

public class file_provider extends FileProvider {
	public static final int defaultFlags = 0;

	/**
	 * Rewrites the URI path into a filesystem path. The two escape sequences become ':' and '/',
	 * every '/root_files/' is removed, a leading '/all_files/' becomes '/sdcard/', and a leading
	 * '/' is added unless the result already starts with one or contains ':/'. For example
	 * '/root_files/data/x' becomes 'data/x' and then '/data/x', and '/all_files/a.txt' becomes
	 * '/sdcard/a.txt'. It returns null only when the URI has no path.
	 */
	public static String resolvePath(Uri uri) {
		String path = uri.getPath();
		if (path != null) {
			path = path.replace("%2A", ":");
			path = path.replace("%2F", "/");
			path = path.replace("/root_files/", "");
			if (path.startsWith("/all_files/")) {
				path = path.replace("/all_files/", "/sdcard/");
			}
			if (!path.startsWith("/") && !path.contains(":/")) {
				path = '/' + path;
			}
		}
		return path;
	}

	@Override
	public final String getType(Uri uri) {
		String path = resolvePath(uri);
		if (path != null) {
			BaseFileNode file = FileFactory.getFile(path);
			// The MIME type comes from the file node, not from FileProvider's configured path
			// mapping.
			return file.getMimeType();
		}
		super.getType(uri);
		return super.getType(uri);
	}

	@Override
	public final String getTypeAnonymous(Uri uri) {
		return getType(uri);
	}

	@Override
	public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		return openAssetFile(uri, mode, null);
	}

	@Override
	public final AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
		String path = resolvePath(uri);
		if (path != null) {
			BaseFileNode file = FileFactory.getFile(path);
			// Stream the file content through a pipe
			try {
				Logger2 logger = new Logger2();
				// The size is taken before streaming starts and declared as the descriptor length.
				long size = file.length();
				// createPipe returns the read end first and the write end second. The write end is
				// wrapped so that closing the stream also closes its descriptor.
				ParcelFileDescriptor[] pfd_pipe = ParcelFileDescriptor.createPipe();
				ParcelFileDescriptor pfd_in = pfd_pipe[0];
				ParcelFileDescriptor pfd_out = pfd_pipe[1];
				ParcelFileDescriptor.AutoCloseOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd_out);
				PipeTransferThread transfer = new PipeTransferThread(file, out, signal, logger);
				// The thread is started before returning so the pipe fills while the caller reads.
				// The caller always gets the read end, whatever the mode.
				transfer.start();
				return new AssetFileDescriptor(pfd_in, 0, size);
			} catch (IOException e) {
				Log.e("3c.files", "file_provider.openAssetFile Failed to send through input stream", e);
			}
		}
		return super.openAssetFile(uri, mode);
	}

	@Override
	public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return openFile(uri, mode, null);
	}

	@Override
	public final ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
		String path = resolvePath(uri);
		if (path != null) {
			BaseFileNode file = FileFactory.getFile(path);
			// Stream the file content through a pipe
			try {
				Logger2 logger = new Logger2();
				ParcelFileDescriptor[] pfd_pipe = ParcelFileDescriptor.createPipe();
				ParcelFileDescriptor pfd_in = pfd_pipe[0];
				ParcelFileDescriptor pfd_out = pfd_pipe[1];
				ParcelFileDescriptor.AutoCloseOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pfd_out);
				PipeTransferThread transfer = new PipeTransferThread(file, out, signal, logger);
				transfer.start();
				// Same pipe scheme as openAssetFile, but the bare read end is returned, so no
				// length is declared.
				return pfd_in;
			} catch (IOException e) {
				Log.e("3c.files", "file_provider.openFile Failed to send through input stream", e);
			}
		}
		return super.openFile(uri, mode);
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = resolvePath(uri);
		if (path != null) {
			FileHandle file = FileFactory.getFile(path);

			if (projection == null) {
				// Without a projection, the cursor offers only the display name and size.
				projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
			} else {
				for (String col : projection) {
					if (OpenableColumns.DISPLAY_NAME.equals(col)) {
					} else if (OpenableColumns.SIZE.equals(col)) {
					} else if (MediaStore.MediaColumns.MIME_TYPE.equals(col)) {
					}
				}
			}

			String[] cols = new String[projection.length];
			Object[] values = new Object[projection.length];
			int i = 0;
			// Only the four recognised columns are filled, in projection order, with i counting
			// them. Unknown names are dropped rather than given null values.
			for (String col : projection) {
				if (OpenableColumns.DISPLAY_NAME.equals(col)) {
					cols[i] = OpenableColumns.DISPLAY_NAME;
					values[i++] = file.getName();
				} else if (OpenableColumns.SIZE.equals(col)) {
					cols[i] = OpenableColumns.SIZE;
					values[i++] = file.length();
				} else if (MediaStore.MediaColumns.MIME_TYPE.equals(col)) {
					cols[i] = MediaStore.MediaColumns.MIME_TYPE;
					values[i++] = file.getMimeType();
				} else if (MediaStore.MediaColumns.DATA.equals(col)) {
					// The whole content URI is returned so that it can be re-created
					cols[i] = MediaStore.MediaColumns.DATA;
					values[i++] = uri.toString();
				}
			}
			// The arrays are trimmed to i entries. A projection of display name, an unknown column
			// and size yields a two-column cursor; with no recognised column, the single row is
			// empty.
			String[] ret_cols = new String[i];
			System.arraycopy(cols, 0, ret_cols, 0, i);
			Object[] ret_values = new Object[i];
			System.arraycopy(values, 0, ret_values, 0, i);
			MatrixCursor cursor = new MatrixCursor(ret_cols, 1);
			cursor.addRow(ret_values);
			return cursor;
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}
}
