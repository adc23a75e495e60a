/*
 * Shows its ListView with one of two contents and uses the list's choice mode to tell them apart:
 * none for the category titles, single choice for a category's items. An item belongs to a
 * category when its valueRes equals the category's major, and an item's keyRes is its id. widgets,
 * categories and limited must be set before showCategories or showCategory runs.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks the item a widget shows: the categories of the app's WidgetProvider first, then the items
 * of the category chosen (MultiTask kind 2 loads both and opens the category of selectedId). A pick
 * sets selectedId and closes the dialog, for its dismiss listener to read; back from a category's
 * items shows the categories again. Without the licence (limited), only the item already shown can
 * be picked.
 */
public final class WidgetPickerDialog extends Dialog {
    public ItemDescriptor[] widgets;
    public Version[] categories;
    public boolean limited;
    public int selectedId;
    public final ListView list;

    public WidgetPickerDialog(Context context, int selectedId) {
        super(context);
        this.selectedId = selectedId;
        list = new ListView(context);
        setContentView(list);
        new MultiTask(this, context.getApplicationContext()).execute();
    }

    public void showCategories() {
        String[] titles = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            // A category's minor field is the string resource of its title.
            titles[i] = getContext().getString(categories[i].minor);
        }
        // Choice mode none marks the categories view for onBackPressed.
        list.setChoiceMode(ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        // Opening a category passes on the current selectedId, so the current pick is checked
        // inside it.
        list.setOnItemClickListener((parent, view, position, id) -> showCategory(categories[position], selectedId));
    }

    /** A single-choice list is a category's items: back leads from them to the categories. */
    @Override
    public void onBackPressed() {
        if (list.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }

    /** The items of category, with the one of id selected. */
    public void showCategory(Version category, int id) {
        final ArrayList<ItemDescriptor> items = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (ItemDescriptor widget : widgets) {
            // Items keep their order in widgets, e.g. items with valueRes 7 appear under the
            // category whose major is 7.
            if (widget.valueRes == category.major) {
                items.add(widget);
                titles.add(getContext().getString(widget.flags));
            }
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, titles) {
            @Override
            public boolean isEnabled(int position) {
                // In limited mode every row but the current item is disabled; otherwise every row
                // can be picked.
                return !limited || items.get(position).keyRes == id;
            }
        });
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Every matching row is checked; if ids repeat, single choice leaves only the last of them
        // checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).keyRes == id)
                list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, itemId) -> {
            // selectedId is set before dismiss, so the dismiss listener reads the new pick.
            selectedId = items.get(position).keyRes;
            dismiss();
        });
    }
}
