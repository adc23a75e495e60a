/*
 * A text view that acts as a single-choice drop-down over a String array. selected holds -1 or an
 * index into entries, and showSelected writes that entry, or "-" for none, followed by a fixed
 * suffix. A click builds a PopupMenu whose item ids are entry positions; a pick selects that
 * position and then calls the listener.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.ItemSelectedListener;

/**
 * Shows the selected entry of a list; a click opens the list, and picking an entry selects it and
 * tells the listener. Selecting from code tells no one.
 */
public class lib3c_drop_down extends AppCompatTextView implements View.OnClickListener {
    public String[] entries = new String[0];
    /**
     * The setters keep this at -1 or within entries, because showSelected and getSelectedEntry
     * index entries with it.
     */
    public int selected = -1;
    public ItemSelectedListener listener;

    public lib3c_drop_down(Context context) {
        this(context, null);
    }

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showSelected();
    }

    public void setEntries(String[] values) {
        // A null array becomes an empty list. A selection still in range keeps its position even
        // if the entry there changed, e.g. position 1 survives a new 3-entry list, while position
        // 3 of a new 2-entry list becomes -1.
        entries = values != null ? values : new String[0];
        if (selected >= entries.length)
            selected = -1;
        showSelected();
    }

    public void setEntries(int arrayId) {
        setEntries(getResources().getStringArray(arrayId));
    }

    public void setSelected(int position) {
        // An out-of-range value, e.g. 5 with 3 entries or any negative number, clears the
        // selection instead of failing.
        selected = position >= 0 && position < entries.length ? position : -1;
        showSelected();
    }

    /** Selects the entry equal to value; a value not in the list selects none. */
    public void setSelected(String value) {
        int position = -1;
        for (int i = 0; i < entries.length; i++) {
            // When entries repeat, the first equal one wins.
            if (entries[i].equals(value)) {
                position = i;
                break;
            }
        }
        setSelected(position);
    }

    /** The position selected, -1 for none. */
    public int getSelected() {
        return selected;
    }

    /** The entry selected, null for none. */
    public String getSelectedEntry() {
        return selected != -1 ? entries[selected] : null;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public final void showSelected() {
        setText((selected != -1 ? entries[selected] : "-") + " \u25BE");
    }

    @Override
    public void onClick(View v) {
        // With no entries a click does nothing, so no empty popup opens.
        if (entries.length == 0)
            return;
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        for (int i = 0; i < entries.length; i++)
            menu.add(Menu.NONE, i, i, entries[i]);
        popup.setOnMenuItemClickListener(item -> {
            // The selection is set before the listener runs, so the listener sees getSelected()
            // equal to the position it is given.
            setSelected(item.getItemId());
            if (listener != null)
                listener.onItemSelected(this, item.getItemId());
            return true;
        });
        popup.show();
    }
}
