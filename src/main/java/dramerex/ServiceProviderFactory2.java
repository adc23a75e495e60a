/*
 * Calls its three providers anew on every get and passes their results, in order, to the
 * constructor of the task chosen by variant. Variants 0 and 1 build their two tasks from the same
 * inputs; every other value builds the inspector task.
 */
package dramerex;

import app.core.Provider2;
import app.core.Provider3;
import app.core.TaskHolder;

/** Provides an SdkInitTask, SdkInitTaskAlt or InspectorInitTask, depending on the variant. */
public final class ServiceProviderFactory2 implements Provider3 {

  public final int variant;
  public final LazyProviderDelegate firstDependency;
  public final Provider2 secondDependency;
  public final LazyProviderDelegate thirdDependency;

  public ServiceProviderFactory2(
      LazyProviderDelegate firstDependency, Provider2 secondDependency, LazyProviderDelegate thirdDependency, int variant) {
    this.variant = variant;
    this.firstDependency = firstDependency;
    this.secondDependency = secondDependency;
    this.thirdDependency = thirdDependency;
  }

  @Override
  public final Object get() {
    switch (this.variant) {
      case 0:
        {
          TaskHolder taskHolder = (TaskHolder) this.firstDependency.get();
          CsrbConfig config = (CsrbConfig) this.secondDependency.get();
          SdkCoreLoader loader = (SdkCoreLoader) this.thirdDependency.get();
          return new SdkInitTask(taskHolder, config, loader);
        }
      case 1:
        {
          TaskHolder taskHolder = (TaskHolder) this.firstDependency.get();
          CsrbConfig config = (CsrbConfig) this.secondDependency.get();
          SdkCoreLoader loader = (SdkCoreLoader) this.thirdDependency.get();
          return new SdkInitTaskAlt(taskHolder, config, loader);
        }
      default:
        {
          // The first and third providers are cast to different types here than in cases 0 and 1.
          // For any other variant they must supply an AdInspectorController and a Logger2, or the
          // cast ends in ClassCastException.
          AdInspectorController controller = (AdInspectorController) this.firstDependency.get();
          CsrbConfig config = (CsrbConfig) this.secondDependency.get();
          Logger2 logger = (Logger2) this.thirdDependency.get();
          return new InspectorInitTask(controller, config, logger);
        }
    }
  }
}
