package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.SignalTarget;

public final class ParentAdConfigSignal implements AdSizeSignalProvider {
   public final LoaderHolder config;

   public ParentAdConfigSignal(LoaderHolder config) {
      config.getClass();
      this.config = config;
   }

   @Override
   public final void apply(SignalTarget target) {
      target.getClass();
      LoaderHolder config = this.config;
      target.loader = config.loader;
      target.config = config.config;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ParentAdConfigSignal)) {
         return false;
      } else {
         ParentAdConfigSignal that = (ParentAdConfigSignal)other;
         return FileFactory.equal(this.config, that.config);
      }
   }

   @Override
   public final int hashCode() {
      return this.config.hashCode();
   }

   @Override
   public final String toString() {
      LoaderHolder config = this.config;
      return "ParentAdConfigSignal(recursiveAdData=" + config + ")";
   }
}
