/*
 * Builds one of three objects on each get call, chosen by kind, from what two injected providers
 * return: kind 0 yields an AdapterStatusCollector, 1 a FieldAssignmentTask, and any other value a
 * TimerManager. Both providers are asked again on every call, so a new object is made each time.
 */
package dramerex;

public final class SwitchProvider2 implements c.y13 {
    public final int kind;
    public final rg0 firstProvider;
    public final rg0 secondProvider;

    public SwitchProvider2(rg0 firstProvider, rg0 secondProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                {
                    AdSession session = (AdSession) this.firstProvider.get();
                    SdkLogger logger = (SdkLogger) this.secondProvider.get();
                    return new AdapterStatusCollector(session, logger);
                }
            case 1:
                {
                    SdkCoreLoader sdkCoreLoader = (SdkCoreLoader) this.firstProvider.get();
                    AdQueue adQueue = (AdQueue) this.secondProvider.get();
                    // getClass throws a NullPointerException if either provider returned null,
                    // before the task is built.
                    sdkCoreLoader.getClass();
                    adQueue.getClass();
                    return new FieldAssignmentTask(0, sdkCoreLoader, adQueue);
                }
            default:
                {
                    AdQueue adQueue = (AdQueue) this.firstProvider.get();
                    SdkLogger logger = (SdkLogger) this.secondProvider.get();
                    return new TimerManager(adQueue, logger);
                }
        }
    }
}
