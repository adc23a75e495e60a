/*
 * Performs one of six field assignments, chosen by kind when execute runs: giving an SdkCoreLoader
 * its AdQueue, adding a Set to an ActivityHolder's items, giving a NetworkClient an inspector
 * controller or a variations manager, giving an AdCacheHolder its cache, or giving an AdLoader3
 * its inspector controller. target and value are cast to the types the chosen kind needs, so a
 * mismatched pair fails with ClassCastException only when execute is called, not at construction.
 */
package dramerex;

import core.DeferredAction;
import app.core.NetworkClient;

import java.util.Set;

public final class FieldAssignmentTask implements DeferredAction {
    public final int kind;
    public final Object target;
    public final Object value;

    public FieldAssignmentTask(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Same fields as the first constructor with the arguments reordered; the controller becomes
     * the value, which only kind 2 and the default branch cast to AdInspectorController.
     */
    public FieldAssignmentTask(AdInspectorController inspectorController, Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = inspectorController;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                SdkCoreLoader sdkCoreLoader = (SdkCoreLoader) this.target;
                sdkCoreLoader.adQueue = (AdQueue) this.value;
                break;
            case 1:
                ActivityHolder activityHolder = (ActivityHolder) this.target;
                Set fullScreenEnabledPatterns = (Set) this.value;
                // Locks the holder so the addAll does not interleave with other code synchronizing
                // on that holder.
                synchronized (activityHolder) {
                    activityHolder.items.addAll(fullScreenEnabledPatterns);
                }
                break;
            case 2:
                NetworkClient networkClient = (NetworkClient) this.target;
                networkClient.setInspectorController((AdInspectorController) this.value);
                break;
            case 3:
                NetworkClient networkClient2 = (NetworkClient) this.target;
                networkClient2.setVariationsManager((ChromeVariationsManager) this.value);
                break;
            case 4:
                AdCacheHolder adCacheHolder = (AdCacheHolder) this.target;
                adCacheHolder.adCache = (PersistentAdCache) this.value;
                break;
            // Every kind outside 0 to 4, negatives included, lands here.
            default:
                AdLoader3 adLoader3 = (AdLoader3) this.target;
                adLoader3.inspectorController = (AdInspectorController) this.value;
                break;
        }
    }
}
