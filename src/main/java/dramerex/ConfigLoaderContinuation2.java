/*
 * On resume it stores the value and sets label's sign bit, so 2 becomes 0x80000002. It then
 * re-enters getTimeSinceLastFetch with this object, which carries the saved loader and
 * StateHolder.
 */
package dramerex;

import core.ContinuationBase;
import core.StateHolder;

/** Continuation state for {@link ConfigLoader#getTimeSinceLastFetch}. */
public final class ConfigLoaderContinuation2 extends ContinuationBase {

  public ConfigLoader loader;
  public StateHolder state;
  public Object result;
  public int label;
  public final ConfigLoader owner;

  public ConfigLoaderContinuation2(ConfigLoader configLoader, ContinuationBase continuation) {
    super(continuation);
    this.owner = configLoader;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return ConfigLoader.getTimeSinceLastFetch(this.owner, this);
  }
}
