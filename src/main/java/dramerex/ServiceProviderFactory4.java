/*
 * Factory whose kind selects what get builds from source. Kind 0 gives a random numeric id string,
 * 1 a CoreServiceHandler, 2 a LazyValue over source, and 3 the ServiceConfig itself. Any other
 * kind gives a RequestRunnerWrapper.
 */
package dramerex;

import app.core.BuilderChecks;
import app.core.DependencyFactory;
import app.core.DependencySource;
import app.core.LazyValue;
import app.core.RandomIdSource;
import app.core.RandomSource;

public final class ServiceProviderFactory4 implements DependencyFactory {
    public final int kind;
    public final DependencySource source;

    public ServiceProviderFactory4(DependencySource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ((RandomIdSource) this.source.get()).getClass();
                // The id is the decimal text of RandomSource.DEFAULT.nextInt(Integer.MAX_VALUE).
                // The value from source is only null-checked, not used.
                String id = String.valueOf(RandomSource.DEFAULT.nextInt(Integer.MAX_VALUE));
                BuilderChecks.checkProvided(id);
                return id;
            }
            case 1: {
                CoreService service = (CoreService) this.source.get();
                service.getClass();
                return new CoreServiceHandler(service, 7);
            }
            case 2: {
                DependencySource source = this.source;
                source.getClass();
                // Passes source itself rather than its value, so source.get is not called here.
                return new LazyValue(source, false);
            }
            case 3: {
                ServiceConfig config = (ServiceConfig) this.source.get();
                config.getClass();
                return config;
            }
            default: {
                RequestRunner runner = (RequestRunner) this.source.get();
                return new RequestRunnerWrapper(runner);
            }
        }
    }
}
