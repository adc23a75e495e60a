/*
 * Shows a stored temperature in raw units, divided by divider and formatted by Preferences in the
 * unit read from the settings at each call. A click builds a PopupMenu of raw values from minTemp
 * to maxTemp in steps of divider, each item's id being its raw value. A pick goes through
 * changeTemperature to the listener, and the returned value is what is stored and shown.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.OnTemperatureChangedListener;
import app.core.Preferences;

/**
 * Shows a temperature in the unit chosen in the settings; a click lists the temperatures of its
 * range, and the one picked goes to the OnTemperatureChangedListener, which returns the temperature
 * shown afterwards. With a display divider, values are kept in fractions of a degree (10: tenths)
 * and shown in degrees.
 */
public class lib3c_temperature extends AppCompatTextView implements View.OnClickListener {
    public float temperature = 0;
    public int minTemp = 0;
    public int maxTemp = 100;
    /**
     * Both the display scale and the menu's step; it must be positive, since with 0 the loop in
     * onClick never advances.
     */
    public int divider = 1;
    public OnTemperatureChangedListener listener;

    public lib3c_temperature(Context context) {
        this(context, null);
    }

    public lib3c_temperature(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnTemperatureChanged(OnTemperatureChangedListener listener) {
        this.listener = listener;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float value) {
        temperature = value;
        // Only sets the text; the listener hears only about picks from the menu.
        setText(format(value));
    }

    public void setRange(int min, int max) {
        minTemp = min;
        maxTemp = max;
    }

    public void setDisplayDivider(int value) {
        divider = value;
        // Re-formats the held value so the new divider shows at once.
        setText(format(temperature));
    }

    public final String format(float value) {
        // A raw 455 with divider 10 is formatted as 45.5 degrees in the chosen unit.
        return Preferences.formatTemperature(Preferences.getTempUnit(getContext()), value / divider);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled())
            return;
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        // Range 300..500 with divider 10 gives 21 items, shown as 30.0 to 50.0; the item id is the
        // raw value and i keeps them in that order.
        for (int value = minTemp, i = 0; value <= maxTemp; value += divider, i++)
            menu.add(Menu.NONE, value, i, format(value));
        popup.setOnMenuItemClickListener(item -> {
            // The item id is the raw int value, widened to float.
            changeTemperature(item.getItemId());
            return true;
        });
        popup.show();
    }

    /** What a pick from the list does. */
    public final void changeTemperature(float value) {
        // Without a listener the picked value is shown as it is.
        setTemperature(listener != null ? listener.onTemperatureChanged(this, value) : value);
    }
}
