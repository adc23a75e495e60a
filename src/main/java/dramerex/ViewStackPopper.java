/*
 * A vt1 of arity 3 bound to an OmidAdSession. invoke builds a fresh instance for each call, stores
 * the AdSlot on it and runs invokeSuspend at once with sz1.a, so all the work happens
 * synchronously inside invoke.
 */
package dramerex;

import android.view.View;

import app.core.fp1;
import app.core.ne0;
import app.core.nq;
import app.core.pu;
import app.core.sz1;
import app.core.vt1;

import java.util.List;

// Drops the last pending view of the session and hands the view picked from the
// remaining ones, if any, to the session's environment.
public final class ViewStackPopper extends vt1 implements ne0 {
    public AdSlot adView;
    public final OmidAdSession this$0;

    public ViewStackPopper(OmidAdSession sessionController, pu continuation) {
        super(3, continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AdRequestScope adRequestScope = (AdRequestScope) obj;
        AdSlot adSlot = (AdSlot) obj2;
        pu continuation = (pu) obj3;
        // A new instance per call keeps adView separate for each invocation instead of sharing it
        // on this object.
        ViewStackPopper walk = new ViewStackPopper(this.this$0, continuation);
        walk.adView = adSlot;
        sz1 unit = sz1.a;
        // invokeSuspend's return value is discarded and sz1.a is returned whatever it produced.
        walk.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        fp1.E(obj);
        AdSlot adSlot = this.adView;
        OmidAdSession sessionController = this.this$0;
        // pendingViews belongs to the session and is changed in place, so the removal is visible
        // to all other users of that list.
        List list = sessionController.pendingViews;
        list.getClass();
        // The guard keeps an empty list from throwing IndexOutOfBoundsException; popping an empty
        // list simply leaves it empty.
        if (!list.isEmpty()) {
            list.remove(list.size() - 1);
        }
        list.getClass();
        View view = (View) nq.h0(list);
        // If nq.h0 returns null, updateView is skipped and the environment keeps its previous
        // view.
        if (view != null) {
            sessionController.environment.updateView(adSlot, view);
        }
        return sz1.a;
    }
}
