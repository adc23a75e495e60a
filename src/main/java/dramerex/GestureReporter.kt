package dramerex

import core.GestureEvent

/**
 * Reports gestures and inspector settings to [gestureService].
 */
class GestureReporter(
    /**
     * Service to register gesture events with.
     */
    private val gestureService: AdInspectorController,
) {
    /**
     * Reports a gesture to the inspector.
     */
    suspend fun reportGesture() {
        val event = GestureEvent()
        gestureService.openInspector(InspectorStatus.GESTURE, event)
    }

    /**
     * Reports a gesture to the inspector.
     */
    suspend fun reportGestureSecondary() {
        // This makes the same call as reportGesture: a fresh GestureEvent with GESTURE status.
        val event = GestureEvent()
        gestureService.openInspector(InspectorStatus.GESTURE, event)
    }

    /**
     * Loads the inspector settings and stores their value when one is present.
     */
    suspend fun refreshInspectorSettings() {
        val settings = gestureService.loadInspectorSettings()
        // When settings hold no value, the stored string is left untouched.
        if (settings.hasValue()) {
            val value = settings.getValue()
            gestureService.updateStoredString(value, null)
        }
    }
}
