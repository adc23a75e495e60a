/*
 * Adapts stored ad-view arguments to the ResultMapper interface. The constructor captures a
 * context, content URL, view and activity, and apply passes them to the AdAction reached through
 * the adapter field, preparing either synchronously or asynchronously depending on kind.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ActionClickHandler implements ResultMapper {
    public final int kind;
    public final dramerex.f7 adapter;
    public final Activity activity;
    public final Context context;
    public final String contentUrl;
    public final View view;

    public ActionClickHandler(dramerex.f7 runtime, Context context, String str, View view, Activity activity, int i) {
        this.kind = i;
        this.adapter = runtime;
        this.context = context;
        this.contentUrl = str;
        this.view = view;
        this.activity = activity;
    }

    @Override // app.core.ResultMapper
    public final ResultFuture apply(Object obj) {
        int i = this.kind;
        Context context = this.context;
        String str = this.contentUrl;
        View view = this.view;
        Activity activity = this.activity;
        // Kind 0 calls prepare and every other value calls prepareAsync; the obj argument of apply
        // is never read.
        switch (i) {
            case 0:
                return ((AdAction) this.adapter.b.f.get()).prepare(context, str, view, activity);
            default:
                return ((AdAction) this.adapter.b.f.get()).prepareAsync(context, str, view, activity);
        }
    }
}
