/*
 * Keeps static state shared by every widget provider of the package: widgetIds lists the ids of
 * all their widgets, and widgets maps each id to a SensorItemBase built by reflection from the
 * class of its saved item. loadWidgets syncs both with the AppWidgetManager; updateWidgets loads,
 * optionally has dbComponent read fresh data, then pushes the RemoteViews from buildViews. The
 * static methods lock on the class, as onDeleted does, so the list and map are changed under one
 * lock.
 */
package lib3c.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.core.Defaults;
import app.core.ItemDescriptor;
import app.core.MultiTask;
import app.core.SensorItemBase;
import app.core.dbComponent;

import ccc71.at.at_application;
import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of the app's home-screen widgets. Each widget shows one item of the app's WidgetProvider
 * (at_application.widgetProvider), the one saved for it in Defaults; the items' data is loaded by
 * dbComponent, then each widget is drawn with its item's icon, value and title.
 */
public abstract class lib3c_widget_base extends AppWidgetProvider {
    /** The ids of the app's widgets. */
    public static final ArrayList<Integer> widgetIds = new ArrayList<>();

    /** The item of each widget loaded, by widget id. */
    public static final HashMap<Integer, SensorItemBase> widgets = new HashMap<>();

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // registers the ids and updates the widgets service in the background, then draws them
        new MultiTask(this, ids, context.getApplicationContext(), 8).executeSerial();
    }

    @Override
    public void onDeleted(Context context, int[] ids) {
        // Loads first so the lists match the manager, then removes the deleted ids under the same
        // class lock the static methods use.
        loadWidgets(context);
        synchronized (lib3c_widget_base.class) {
            for (int id : ids) {
                widgetIds.remove(Integer.valueOf(id));
                widgets.remove(id);
            }
        }
        new lib3c_widgets_receiver().updateState(context);
    }

    /**
     * Finds the app's widgets and builds the item of each one that has none yet, or whose saved
     * item changed; the items of widgets that are gone are dropped.
     */
    public static synchronized void loadWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Rebuilt from scratch each call, in provider order and then the manager's id order.
        widgetIds.clear();
        for (ComponentName provider : getProviders(context, null)) {
            for (int id : manager.getAppWidgetIds(provider)) {
                widgetIds.add(id);
            }
        }
        // Removing through keySet drops the items of widgets that no longer exist from the map
        // itself.
        widgets.keySet().retainAll(widgetIds);
        for (int id : widgetIds) {
            // getItem returns null when the saved type matches no available item, so every
            // widget's saved type must be in the provider's list here.
            Class itemClass = getItem(context, id).valueClass;
            SensorItemBase item = widgets.get(id);
            // Items are only rebuilt when missing or of a different class, so an existing item
            // keeps its state from one refresh to the next.
            if (item == null || item.getClass() != itemClass) {
                widgets.put(id, createItem(context, itemClass));
            }
        }
    }

    /**
     * Draws the widgets of widgetClass (null: of every class) whose ids are in ids (null: all of
     * them). reload builds their items anew from their saved settings; keepData draws the values
     * last read instead of reading the device again.
     */
    public static synchronized void updateWidgets(Context context, Class widgetClass, boolean reload, boolean keepData, int[] ids) {
        if (reload) {
            // Emptying the map makes loadWidgets build every item again.
            widgets.clear();
        }
        loadWidgets(context);
        if (!keepData) {
            // Skipped with keepData, so the widgets show the values from the last load.
            dbComponent.instance.load(context);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (ComponentName provider : getProviders(context, widgetClass)) {
            for (int id : manager.getAppWidgetIds(provider)) {
                // Null ids means every widget of the matching providers.
                if (ids == null || contains(ids, id)) {
                    manager.updateAppWidget(id, buildViews(context, id));
                }
            }
        }
    }

    /** The widget providers the app declares (receivers of APPWIDGET_UPDATE), or only widgetClass when it is not null. */
    private static ArrayList<ComponentName> getProviders(Context context, Class widgetClass) {
        // setPackage limits the query to this app; every receiver of APPWIDGET_UPDATE counts as a
        // provider, matched below by class name.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        ArrayList<ComponentName> providers = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (widgetClass == null || widgetClass.getName().equals(info.activityInfo.name)) {
                providers.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return providers;
    }

    /** The entry of the provider's list for the item saved for the widget (keyRes is the item type id, flags its title). */
    private static ItemDescriptor getItem(Context context, int id) {
        // Widgets with no saved item fall back to the default type.
        int type = Defaults.getWidgetItem(context, id, at_widget_data_1x1.DEFAULT_TYPE);
        for (ItemDescriptor item : at_application.widgetProvider.getAvailableWidgets()) {
            if (item.keyRes == type) {
                return item;
            }
        }
        return null;
    }

    /** A widget shows its item with no owner: nothing calls back into the home screen. */
    private static SensorItemBase createItem(Context context, Class itemClass) {
        try {
            // Takes the class's first public constructor, passing the application context and a
            // null owner; the order of getConstructors is unspecified, so each item class needs
            // exactly one public constructor of that shape.
            return (SensorItemBase) itemClass.getConstructors()[0].newInstance(context.getApplicationContext(), null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an unchecked exception that leaves loadWidgets and the
            // caller's update.
            throw new IllegalStateException("Cannot create widget item " + itemClass.getName(), e);
        }
    }

    /** The widget drawn with its item, in the value's text size when one is set (lib3c_widget_look_prefs). */
    public static RemoteViews buildViews(Context context, int id) {
        // widgets must already hold this id, which updateWidgets ensures by calling loadWidgets
        // first.
        SensorItemBase item = widgets.get(id);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.at_widget_data_1x1);
        views.setImageViewResource(R.id.widget_icon, item.getIconResId());
        views.setTextViewText(R.id.widget_value, item.getValueText());
        // The key is "widget.", the id, a dot, then the font-size key's string; reading through
        // getAll and toString accepts the size stored as a string or an int, so a stored 18 gives
        // 18 sp.
        Object size = PreferenceManager.getDefaultSharedPreferences(context).getAll().get("widget." + id + "." + context.getString(R.string.PREFSKEY_WIDGET_FONT_SIZE));
        if (size != null) {
            views.setTextViewTextSize(R.id.widget_value, TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(size.toString()));
        }
        // flags holds the string resource of the label.
        views.setTextViewText(R.id.widget_label, context.getString(getItem(context, id).flags));
        return views;
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }
}
