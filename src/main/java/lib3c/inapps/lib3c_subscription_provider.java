/*
 * Lets a caller app ask whether this app holds a subscription. Only query does anything. It
 * identifies the caller by its binder UID, and for a caller whose package has one of two accepted
 * prefixes it returns one row with this app's package name and "true" or "false". Every other
 * caller gets null, and the write methods are no-ops.
 */
package lib3c.inapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;

import app.core.BillingManager;
import app.core.BillingSupport;
import app.core.ResultCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class lib3c_subscription_provider extends ContentProvider {
	@Override
	public final boolean onCreate() {
		return false;
	}

	@Override
	public final String getType(Uri uri) {
		return null;
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Context ctx = getContext();
		String[] columns = {"_id", "package", "msg"};
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		// Without a context, an empty cursor is returned instead of null.
		if (ctx == null) return matrixCursor;

		int uid = Binder.getCallingUid();
		// Requests from root are ignored
		if (uid == 0) {
			return null;
		}

		PackageManager pm = ctx.getPackageManager();
		String[] packages = pm.getPackagesForUid(uid);
		if (packages == null) {
			return null;
		}

		boolean subscribed = false;

		// Only the first package with an accepted prefix is answered, since the method returns
		// from inside the loop.
		for (String pkg : packages) {
			if (pkg.startsWith("ccc71.") || pkg.startsWith("com.c71.")) {
				if (BillingSupport.isAvailable(ctx)) {
					if (!BillingManager.initialized) {
						// Wait up to 3 seconds for billing to initialize
						CountDownLatch latch = new CountDownLatch(1);
						BillingManager.initialize(ctx, new ResultCallback(0, latch));
						try {
							// After the wait, even on timeout or interruption, the check goes on
							// with whatever ownedSkus holds at that moment.
							latch.await(3000L, TimeUnit.MILLISECONDS);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
					String[] skus = BillingManager.subscriptionSkus;
					// Only the first three entries of subscriptionSkus are checked, and owning any
					// one of them is enough.
					for (int i = 0; i < 3; i++) {
						String sku = skus[i];
						if (BillingManager.ownedSkus.contains(sku)) {
							subscribed = true;
							break;
						}
					}
				}

				// A row is returned even when billing is unavailable; its value is then "false".
				int id = 1;
				matrixCursor.addRow(new Object[]{id, ctx.getPackageName(), String.valueOf(subscribed)});
				return matrixCursor;
			}
		}

		return null;
	}

}
