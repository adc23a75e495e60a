/*
 * Groups five collaborators into one immutable holder so they can be passed together. The
 * constructor copies each argument into its public final field with no checks, so a null argument
 * stays null.
 */
package dramerex;

import app.core.TaskHolder;

public final class AdDependencies {
    public final DevicePropertiesTask requestFactory;
    public final AdLoader loader;
    public final AdCache cache;
    public final TaskHolder executor;
    public final ActivityHolder logger;

    public AdDependencies(DevicePropertiesTask paramRequestFactory, AdLoader paramLoader, AdCache paramCache, TaskHolder paramTaskHolder, ActivityHolder paramAdLogger) {
        this.requestFactory = paramRequestFactory;
        this.loader = paramLoader;
        this.cache = paramCache;
        this.executor = paramTaskHolder;
        this.logger = paramAdLogger;
    }
}
