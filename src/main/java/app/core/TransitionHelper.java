/*
 * Starts a view-group transition at most once per scene root. A root must be laid out and not
 * already in activeSceneRoots; the given or default transition is cloned, v is called on
 * transitions already recorded for that root in the per-thread map, and a SceneAttachListener is
 * registered for attach and pre-draw events. The per-thread map is held weakly and rebuilt when
 * absent or collected.
 */
package app.core;

import android.view.ViewGroup;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;

import ccc71.st.cpu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionHelper {

    /**
     * A shared instance; beginTransition always works on a clone, so changes made during one
     * transition never reach it.
     */
    public static final AutoTransition defaultTransition;
    public static final ThreadLocal<WeakReference<SceneTransitionMap>> runningTransitions = new ThreadLocal<>();
    public static final ArrayList<ViewGroup> activeSceneRoots = new ArrayList<>();

    static {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.K();
        defaultTransition = autoTransition;
    }

    public static void beginTransition(final ViewGroup root, Transition transition) {
        // The root is listed before any other step, so a repeat call for the same root does
        // nothing while it stays in the list.
        if (!activeSceneRoots.contains(root) && root.isLaidOut()) {
            activeSceneRoots.add(root);
            if (transition == null) {
                transition = defaultTransition;
            }
            transition = transition.clone();
            SceneTransitionMap sceneTransitionMap = getRunningTransitions();
            ArrayList<Transition> pendingTransitions = (ArrayList<Transition>) sceneTransitionMap.get(root);
            if (pendingTransitions != null && pendingTransitions.size() > 0) {
                int size = pendingTransitions.size();
                for (int i = 0; i < size; i++) {
                    pendingTransitions.get(i).v(root);
                }
            }
            if (transition != null) {
                transition.i(root, true);
            }
            // Only a root with no current-scene tag gets the listener; a tagged root only logs a
            // warning.
            if (root.getTag(R.id.transition_current_scene) == null) {
                root.setTag(R.id.transition_current_scene, null);
                if (transition != null) {
                    SceneAttachListener sceneAttachListener = new SceneAttachListener();
                    sceneAttachListener.transition = transition;
                    sceneAttachListener.root = root;
                    // The same listener object is added as both attach-state and pre-draw
                    // listener, carrying the transition and root it needs for either callback.
                    root.addOnAttachStateChangeListener(sceneAttachListener);
                    root.getViewTreeObserver().addOnPreDrawListener(sceneAttachListener);
                }
            } else {
                Logger2.warn();
            }
        }
    }

    public static SceneTransitionMap getRunningTransitions() {
        // ThreadLocal gives each thread its own map, and the WeakReference lets it be collected,
        // after which a new empty map is created and stored.
        WeakReference<SceneTransitionMap> runningTransitions = TransitionHelper.runningTransitions.get();
        if (runningTransitions != null) {
            SceneTransitionMap sceneTransitionMap = runningTransitions.get();
            if (sceneTransitionMap != null) {
                return sceneTransitionMap;
            }
        }

        SceneTransitionMap transitions = new SceneTransitionMap(0);
        runningTransitions = new WeakReference<>(transitions);
        TransitionHelper.runningTransitions.set(runningTransitions);
        return transitions;
    }
}
