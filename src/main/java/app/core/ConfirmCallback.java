package app.core;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import lib3c.overlay.widget.service.lib3c_overlay_widget_service;

// Minimal stand-in for a merged listener class, with only the role CpuTask's overlay-widget role
// (kind 5) uses: kind 26 hides the overlay widget while the status bar is hidden (a full-screen app
// is in front) and shows it again with the status bar.
public final class ConfirmCallback implements OnApplyWindowInsetsListener {
    public final int kind;

    public final Object target;

    public ConfirmCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        lib3c_overlay_widget_service service = (lib3c_overlay_widget_service) target;
        if (service.overlayView != null) {
            if (insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
                service.overlayView.setVisibility(View.VISIBLE);
                service.backgroundView.setVisibility(View.VISIBLE);
                service.onShown();
            } else {
                service.overlayView.setVisibility(View.INVISIBLE);
                service.backgroundView.setVisibility(View.INVISIBLE);
                service.onHidden();
            }
        }
        return insets;
    }
}
