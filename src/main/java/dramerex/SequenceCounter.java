/*
 * Holds an atomic counter that starts at zero; settings is only null-checked and never stored.
 */
package dramerex;

import app.core.AdRequestParams;

import java.util.concurrent.atomic.AtomicLong;

public final class SequenceCounter {
  public final AtomicLong counter;

  public SequenceCounter(AdRequestParams settings) {
    settings.getClass();
    this.counter = new AtomicLong(0);
  }
}
