/*
 * Final subclass of dramerex.zk1 that passes its five constructor arguments unchanged to the
 * superclass constructor.
 */
package app.core;

public final class RequestWrapper extends dramerex.zk1 {
  public RequestWrapper(
      dramerex.kz2 adRequestFactory,
      dramerex.mi3 traceMetaSet,
      dramerex.rw0 adCache,
      TaskHolder taskHolder,
      dramerex.jr0 csrbConfig) {
    super(adRequestFactory, traceMetaSet, adCache, taskHolder, csrbConfig);
  }
}
