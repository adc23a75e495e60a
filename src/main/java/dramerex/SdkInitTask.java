/*
 * Loader step that reads a boolean flag through the config's signal collector, with Boolean.TRUE
 * passed as the fallback, and, when the flag is true, launches a LaunchBlock wrapping a
 * CoroutineStateMachine built from this task on the stored scope with CoroutineContexts.DEFAULT.
 * It then returns a success result without reading anything back from the launch.
 */
package dramerex;

import app.core.CoroutineContexts;
import app.core.DebugSettings;
import app.core.LaunchBlock;
import app.core.TaskHolder;

public final class SdkInitTask extends AbstractAdLoader {
    public final TaskHolder scope;
    public final AdContext config;
    public final SdkCoreLoader initParams;

    public SdkInitTask(
            TaskHolder scope,
            AdContext config,
            SdkCoreLoader initParams) {
        super(null, 1);
        // The getClass() calls act as null checks, so a null argument throws NullPointerException
        // before any field is set.
        scope.getClass();
        config.getClass();
        initParams.getClass();
        this.scope = scope;
        this.config = config;
        this.initParams = initParams;
    }

    @Override
    public final Object doLoad(c.pu continuation) {
        AdSignalsProcessor signalCollector = this.config.signalCollector;
        signalCollector.getClass();
        boolean coreInitEnabled = ((Boolean) signalCollector.lookup(
                "gads:initialize_sdk_core_as_init_task:enabled",
                Boolean.TRUE, AdExperimentFlags.BOOLEAN_READER)).booleanValue();
        if (coreInitEnabled) {
            CoroutineStateMachine stateMachine =
                    new CoroutineStateMachine(this, null, 14);
            TaskHolder scope = this.scope;
            scope.getClass();
            LaunchBlock block = new LaunchBlock(stateMachine, null);
            DebugSettings.launch(
                    scope, CoroutineContexts.DEFAULT, null, block, 2);
        }
        return new AdSuccessResult(c.sz1.a);
    }
}
