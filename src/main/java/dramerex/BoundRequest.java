/*
 * Pairs an ad loader with an SDK task holder; getClass() makes a null argument throw
 * NullPointerException at construction.
 */
package dramerex;

import app.core.TaskHolder;

public final class BoundRequest {
  public final AdLoader adLoader;
  public final TaskHolder sdkScope;

  public BoundRequest(AdLoader adLoader, TaskHolder taskHolder) {
    adLoader.getClass();
    taskHolder.getClass();
    this.adLoader = adLoader;
    this.sdkScope = taskHolder;
  }
}
