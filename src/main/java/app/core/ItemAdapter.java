/*
 * List adapter that shows MenuEntry items as centered text rows inside a LinearLayout, and
 * highlights the entry whose id equals selectedId. The context and the picker are held through
 * weak references. When either reference is cleared, or the entry is null, getView returns the
 * passed view unchanged.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_text_view;

public final class ItemAdapter extends BaseAdapter
{
    public WeakReference contextRef;
    public int selectedId;
    public WeakReference pickerRef;
    public MenuEntry[] items;
    public float textSize;

    @Override
    public final int getCount () {
        return items.length;
    }

    @Override
    public final Object getItem (final int position) {
        return items[position];
    }

    @Override
    public final long getItemId (final int position) {
        return (long)position;
    }

    @Override
    public final View getView (final int position, View view, final ViewGroup parent) {
        final Context context = (Context)contextRef.get();

        // If the context is gone, the passed view is returned as is, even when it is null.
        if (context == null)
            return view;

        final ItemPicker picker = (ItemPicker)pickerRef.get();

        if (picker == null)
            return view;

        final MenuEntry entry = items[position];

        if (entry == null)
            return view;

        TextView textView;
        // A new row is built only when none is recycled; a recycled row must hold its text view as
        // its first child.
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            view = layout;
            textView = new lib3c_text_view(context);
            layout.addView(textView);
            // Size, centering, margins and padding are set only when a row is created, so later
            // changes to textSize reach only new rows.
            textView.setTextSize(this.textSize);
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).gravity = 17;
            ((LinearLayout.LayoutParams)textView.getLayoutParams()).setMargins(5, 5, 5, 5);
            int padding = picker.itemPadding;
            textView.setPadding(padding, padding, padding, padding);
        }
        else
            textView = (TextView)((LinearLayout)view).getChildAt(0);

        textView.setText(entry.label);
        // The entry is stored as the tag, so anything holding the row can read it back.
        view.setTag(entry);
        // Both branches set the typeface and the background, because reused rows would otherwise
        // keep the previous highlight.
        if (this.selectedId == entry.id) {
            textView.setTypeface(Typeface.DEFAULT, 1);
            view.setBackgroundColor(picker.lightTheme ? 0x20000000 : 0x20FFFFFF);
        }
        else {
            textView.setTypeface(Typeface.DEFAULT, 0);
            view.setBackgroundColor(0);
        }

        return view;
    }
}
