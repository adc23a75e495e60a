/*
 * Adapts a CachingSignalSource to AdRequestSpec; buildRequest hands back the stored adapter
 * itself, so every built request is that same source.
 */
package dramerex;

import app.core.SuspendSource;

public final class AdapterHolder extends AdRequestSpec {
   public final CachingSignalSource adapter;

   public AdapterHolder(CachingSignalSource adapter, long timeoutMillis, RequestOptions options) {
      super(adapter, 2, 2, timeoutMillis, options);
      this.adapter = adapter;
   }

   @Override
   public final SuspendSource buildRequest() {
      return this.adapter;
   }
}
