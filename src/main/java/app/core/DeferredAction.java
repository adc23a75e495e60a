/*
 * Three actions packed into one lambda object: kind picks how the three untyped arguments are cast
 * and used when invoke runs. Kind 0 applies a holder's mapper to a state value and a supplied
 * list. Kind 1 forwards a view and reason to one dramerex.m6 slot whose f is false. Any other kind
 * does that for every slot in a dramerex.dj1 and then calls its f with the same arguments.
 */
package app.core;

import android.view.View;

import java.util.Collection;
import java.util.List;

public final class DeferredAction extends BaseLambda implements Initializer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredAction(int i, Object field1, Object field2, Object field3) {
        super(0);
        this.kind = i;
        this.first = field1;
        this.second = field2;
        this.third = field3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MapperHolder holder = (MapperHolder) this.first;
                ListMapper mapper = holder.mapper;
                // The list is fetched from the supplier each time invoke runs, not when the action
                // is built.
                List list = ((ListSupplier) this.second).get();
                StateOwner stateOwner = (StateOwner) this.third;
                return mapper.apply(stateOwner.state.value, list);
            case 1:
                dramerex.m6 adSlot = (dramerex.m6) this.first;
                View view = (View) this.second;
                dramerex.xr0 obstructionReason = (dramerex.xr0) this.third;
                if (!adSlot.f) {
                    adSlot.b.a(view, obstructionReason);
                }
                return Unit.INSTANCE;
            default:
                dramerex.dj1 jsSession = (dramerex.dj1) this.first;
                View view2 = (View) this.second;
                dramerex.xr0 obstructionReason2 = (dramerex.xr0) this.third;
                for (dramerex.m6 adSlot2 : (Collection<dramerex.m6>) jsSession.e.values()) {
                    if (!adSlot2.f) {
                        adSlot2.b.a(view2, obstructionReason2);
                    }
                }
                // Called once after the loop, whatever the slots' f flags were.
                jsSession.f.a(view2, obstructionReason2);
                return Unit.INSTANCE;
        }
    }
}
