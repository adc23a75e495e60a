/*
 * On every call, get builds a new object from two providers, with kind picking the product. Kind 0
 * yields a FieldAssignmentTask around an ActivityHolder and a Set; any other kind yields a
 * KeySetHolder around a SourceRef and a Set.
 */
package dramerex;

import app.core.Provider2;
import app.core.Provider3;

import java.util.Set;

public final class KeyedSetProvider implements Provider3 {
    public final int kind;
    public final Provider2 provider;
    public final ListHolder setProvider;

    public KeyedSetProvider(Provider2 provider, ListHolder setProvider, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.setProvider = setProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ActivityHolder activityHolder = (ActivityHolder) this.provider.get();
                Set set = (Set) this.setProvider.get();
                // getClass throws NullPointerException if either provider returned null; the other
                // branch makes no such check.
                activityHolder.getClass();
                set.getClass();
                return new FieldAssignmentTask(1, activityHolder, set);
            }
            default: {
                SourceRef sourceRef = (SourceRef) this.provider.get();
                Set set = (Set) this.setProvider.get();
                return new KeySetHolder(sourceRef, set);
            }
        }
    }
}
