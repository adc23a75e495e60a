/*
 * Builds an MraidController from three caller-supplied objects (inspector controller, web view
 * wrapper, request state) plus services taken from the shared SignalDependencies. Every create
 * call queries each provider again, so each controller gets whatever the providers return at that
 * moment.
 */
package dramerex;

import android.content.Context;

import app.core.Provider2;
import common.RequestState;
import common.SettingsHolder;
import common.SignalDependencies;
import app.core.TaskHolder;

public final class AdSignalFactory {
    public final SignalDependencies dependencies;

    public AdSignalFactory(SignalDependencies dependencies) {
        super();
        this.dependencies = dependencies;
    }

    public final MraidController create(AdInspectorController inspectorController, WebViewWrapper webViewWrapper, RequestState requestState) {
        SignalDependencies dependencies = this.dependencies;
        ActivityHolder activityHolder = (ActivityHolder) ((Provider2) dependencies.activityHolder).get();
        // The context is read straight from the factory's stored instance rather than through a
        // get() call.
        Context context = (Context) ((InstanceFactory) dependencies.context).instance;
        TaskHolder taskHolder = (TaskHolder) ((Provider2) dependencies.taskHolder).get();
        SettingsHolder settingsHolder = (SettingsHolder) ((Provider2) dependencies.settingsHolder).get();
        TaskHolder taskHolder2 = (TaskHolder) ((LazyProvider) dependencies.lazyTaskHolder).get();
        CsrbConfig csrbConfig = (CsrbConfig) ((Provider2) dependencies.csrbConfig).get();
        Logger mailer = (Logger) ((LazyProvider) dependencies.lazyLogger).get();
        String adUnitId = (String) ((Provider2) dependencies.adUnitId).get();
        AdCache adCache = (AdCache) ((Provider2) dependencies.adCache).get();
        // A new DispatchHolder is made for each controller rather than taken from the
        // dependencies.
        DispatchHolder dispatchers = new DispatchHolder(29, (byte) 0);

        return new MraidController(inspectorController, webViewWrapper, requestState, activityHolder, context, taskHolder, settingsHolder, taskHolder2,
                csrbConfig, mailer, adUnitId, adCache, dispatchers);
    }
}
