/*
 * Lazily supplies one of three per-context stores, chosen by kind. Kind 0 creates a DefaultIdStore
 * on every call. Kind 1 and any other kind each return a single process-wide instance, a
 * DatabaseHelper or a ConfigStore. That instance is created on first use under its class lock,
 * with fixed id and creation-time key names.
 */
package dramerex;

import android.content.Context;

import app.core.LambdaBase;
import app.core.NullaryInvoker;

public final class PaidLifecycleFactory extends LambdaBase implements NullaryInvoker {
	public final int kind;
	public final PaidLifecycleModule module;

	public PaidLifecycleFactory(PaidLifecycleModule module, int kind) {
		super(0);
		this.kind = kind;
		this.module = module;
	}

	@Override // app.core.NullaryInvoker
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return DefaultIdStore.create(this.module.context);
			case 1: {
				Context context = this.module.context;
				DatabaseHelper current = DatabaseHelper.instance;
				DatabaseHelper helper;
				// Checking and assigning under the class lock means two threads racing here end up
				// with one shared helper.
				synchronized (DatabaseHelper.class) {
					if (DatabaseHelper.instance == null) {
						DatabaseHelper.instance =
								new DatabaseHelper(
										context,
										"paidv1_id",
										"paidv1_creation_time",
										"PaidV1LifecycleImpl");
					}

					// Read back inside the lock so the value returned is the one the lock
					// protected, whichever thread created it.
					helper = DatabaseHelper.instance;
				}

				return helper;
			}
			default: {
				Context context = this.module.context;
				ConfigStore current = ConfigStore.instance;
				ConfigStore store;
				synchronized (ConfigStore.class) {
					if (ConfigStore.instance == null) {
						// The Context from the first caller is kept by the singleton; later calls
						// with another module reuse it.
						ConfigStore.instance =
								new ConfigStore(
										context,
										"paidv2_id",
										"paidv2_creation_time",
										"PaidV2LifecycleImpl");
					}

					store = ConfigStore.instance;
				}

				return store;
			}
		}
	}
}
