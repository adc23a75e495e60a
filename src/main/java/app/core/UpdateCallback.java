/*
 * Redraws one widget by broadcasting the standard widget update action, limited to this app's
 * package, with that widget's id as the only entry of the ids extra.
 */
package app.core;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * An update a WidgetServiceCall runs for one widget, by kind: 10 redraws the widget, through the
 * app's widget receivers, after its settings changed.
 */
public final class UpdateCallback {
    public final int kind;

    public UpdateCallback(int kind) {
        this.kind = kind;
    }

    public void update(Context context, int widgetId) {
        // setPackage keeps the broadcast within the app's own receivers.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
        context.sendBroadcast(intent);
    }
}
