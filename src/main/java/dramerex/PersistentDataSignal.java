/*
 * Handles the signal map of an ad request by forwarding a non-blank "persistentData" string to
 * AdInspectorController.updateStoredString. The call may suspend; the suspended marker is passed
 * back so the caller can resume later. Otherwise it completes with Unit.
 */
package dramerex;

import app.core.Continuation;
import app.core.CoroutineSingletons;
import app.core.SignalHandler;
import app.core.StringUtils;
import app.core.Unit;

import java.util.Map;

public final class PersistentDataSignal implements SignalHandler {
	public final AdInspectorController loader;

	public PersistentDataSignal(AdInspectorController loader) {
		loader.getClass();
		this.loader = loader;
	}

	@Override // app.core.SignalHandler
	public final Object handleSignals(AdRequestScope scope, Map signals, Continuation continuation) {
		String persistentData = (String)signals.get("persistentData");
		// A missing key and a blank string are treated alike: nothing is stored and Unit is
		// returned.
		if (persistentData != null && !StringUtils.isBlank(persistentData)) {
			AdInspectorController controller = this.loader;
			controller.getClass();
			Object outcome = AdInspectorController.updateStoredString(controller, persistentData, continuation);
			// Only the suspended marker is propagated; any other outcome is dropped in favour of
			// Unit.
			if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
				return outcome;
			}
		}
		return Unit.INSTANCE;
	}

	@Override // app.core.SignalHandler
	public final int getSignalType() {
		// Fixed type code this handler reports for itself.
		return 42;
	}
}
