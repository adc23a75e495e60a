/*
 * Signal collector that measures where a web view sits in its window and how large that window is,
 * in pixels. It sends the four numbers to the web view as a locationReady event. The window size
 * comes from WindowMetrics on API 30 and newer, and from the default display's metrics before
 * that.
 */
package dramerex;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.core.ContextHolder;
import core.EmptyResult;
import core.Resumable;
import core.SignalCollector;
import core.SuspendState;

import java.util.Map;

public final class WindowPositionSignalCollector implements SignalCollector {
    public final Context context;
    public final AdCallback contextSource;

    public WindowPositionSignalCollector(Context context, AdCallback adCallback) {
        // Both arguments are required; a null throws NullPointerException here instead of during
        // collection.
        context.getClass();
        adCallback.getClass();
        this.context = context;
        this.contextSource = adCallback;
    }

    @Override
    public final int getOrder() {
        return 24;
    }

    @Override
    public final Object collect(WebViewWrapper webView, Map map, Resumable continuation) {
        ContextHolder payload = new ContextHolder();
        int[] location = new int[2];
        // The array receives x at index 0 and y at index 1, relative to the window's top-left
        // corner.
        webView.getLocationInWindow(location);
        int x = location[0];
        payload.put("xInPixels", new Integer(x));
        int y = location[1];
        payload.put("yInPixels", new Integer(y));
        // The callback's context is preferred; the constructor's context is used only when the
        // callback returns null.
        Context windowContext = this.contextSource.getContext();
        if (windowContext == null) {
            windowContext = this.context;
        }
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowManager windowManager = windowContext.getSystemService(WindowManager.class);
            if (windowManager == null) {
                // Without a window manager or metrics nothing is sent, and the position already
                // gathered is dropped.
                return EmptyResult.INSTANCE;
            }
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            if (currentWindowMetrics == null) {
                return EmptyResult.INSTANCE;
            }
            width = currentWindowMetrics.getBounds().width();
            height = currentWindowMetrics.getBounds().height();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = windowContext.getSystemService(WindowManager.class);
            Display defaultDisplay;
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            } else {
                defaultDisplay = null;
            }
            if (defaultDisplay == null) {
                return EmptyResult.INSTANCE;
            }
            defaultDisplay.getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        payload.put("windowWidthInPixels", new Integer(width));
        payload.put("windowHeightInPixels", new Integer(height));
        Object result = webView.sendEvent(payload, "locationReady", continuation);
        // If sendEvent suspended, the marker is passed up so the caller suspends too; any other
        // outcome becomes EmptyResult.
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return EmptyResult.INSTANCE;
    }
}
