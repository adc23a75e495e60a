/*
 * Two-argument callable that attaches a ClickHandler to a WebViewWrapper in one of two modes.
 * create and invoke each build a fresh binder with the same listener and mode and store the given
 * object as its view; invoke then runs invokeSuspend at once. Mode 0 only stores the handler in
 * the wrapper's click state, while any other mode also installs click and touch listeners built
 * from it.
 */
package dramerex;

import app.core.ActionClickListener;
import app.core.RefreshHandler;
import app.core.fp1;
import app.core.le0;
import app.core.pu;
import app.core.sz1;
import app.core.vt1;

// Referenced classes of package dramerex:
//            ClickHandler

public final class ViewListenerBinder extends vt1
    implements le0
{

    public final int mode;
    public final ClickHandler listener;
    public Object view;

    /**
     * view stays null until create or invoke sets it on a new binder.
     */
    public ViewListenerBinder(ClickHandler clickhandler, pu continuation, int i)
    {
        super(2, continuation);
        mode = i;
        listener = clickhandler;
    }

    @Override
    public final pu create(pu continuation, Object obj)
    {
        // A new binder is returned instead of reusing this one, so each call has its own view;
        // every non-zero mode becomes 1.
        switch(mode)
        {
        case 0:
        {
            ViewListenerBinder binder = new ViewListenerBinder(listener, continuation, 0);
            binder.view = obj;
            return binder;
        }

        default:
        {
            ViewListenerBinder binder = new ViewListenerBinder(listener, continuation, 1);
            binder.view = obj;
            return binder;
        }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        switch(mode)
        {
        case 0:
        {
            WebViewWrapper wrapper = (WebViewWrapper)obj;
            pu continuation = (pu)obj1;
            ViewListenerBinder binder = new ViewListenerBinder(listener, continuation, 0);
            binder.view = wrapper;
            sz1 unit = sz1.a;
            // The view is updated within this call, and sz1.a is returned, the same value
            // invokeSuspend returns.
            binder.invokeSuspend(unit);
            return unit;
        }

        default:
        {
            WebViewWrapper wrapper = (WebViewWrapper)obj;
            pu continuation = (pu)obj1;
            ViewListenerBinder binder = new ViewListenerBinder(listener, continuation, 1);
            binder.view = wrapper;
            sz1 unit = sz1.a;
            binder.invokeSuspend(unit);
            return unit;
        }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        switch(mode)
        {
        case 0:
            fp1.E(obj);
            ((WebViewWrapper)view).getClickState().clickHandler = listener;
            return sz1.a;

        default:
            fp1.E(obj);
            WebViewWrapper wrapper = (WebViewWrapper)view;
            wrapper.getClickState().clickHandler = listener;
            // ActionClickListener and RefreshHandler both receive the same ClickHandler just
            // stored in the click state.
            wrapper.setOnClickListener(new ActionClickListener(8, listener));
            wrapper.setOnTouchListener(new RefreshHandler(5, listener));
            return sz1.a;
        }
    }
}
