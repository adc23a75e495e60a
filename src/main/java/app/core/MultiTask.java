/*
 * Runs one of several jobs chosen by kind, splitting each into a background step and a UI step
 * that share state through the owner, data and extra fields. Each constructor fixes kind and fills
 * those fields with the job's inputs. doInBackground does the slow work (loading profiles,
 * widgets, shortcuts and favorites, listing a folder, uninstalling a package) and writes its
 * results back into data and extra, often replacing an input with a result of another type.
 * onPostExecute then casts those fields to build dialogs, lists or layouts, so for most kinds it
 * relies on the background step having run first. Kind 1 also does work in onPreExecute.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.toggles.lib3c_toggle_receiver;
import lib3c.ui.profiles.at_profile_selection;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;
import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_receiver;

public final class MultiTask extends BackgroundTask {

	/**
	 * Receiver of the finished job; its real type depends on kind and is cast back in each branch,
	 * e.g. a profile selection activity for kind 0 or a file browser for kind 7.
	 */
	public final Object   owner;
	/**
	 * Selects the branch in all three callbacks; constructors set 0, 1, 2, 4, 5, 6 or 7, while 3
	 * and any other value come only from the generic constructor, and every value outside 0 to 7
	 * runs the default widget-id branch.
	 */
	public final int      kind;
	/**
	 * Holds the job's input at construction and is overwritten with its output in the background
	 * step, so its type can change mid-task: kind 4 starts with a Context and ends with a
	 * ShortcutGroup[].
	 */
	public       Object   data;
	/**
	 * Second input and output slot; kind 0 ends with the display-name array here and kind 7 with
	 * the parent folder, while other kinds carry a Context, Activity, Intent or view.
	 */
	public       Object   extra;

	/**
	 * Kind 6: favorites are read in the background into the FavoritesData created here, then shown
	 * in a dialog on the given activity.
	 */
	public MultiTask(Activity activity, FavoritesController controller) {
		super();
		kind = 6;
		owner = controller;
		data = new FavoritesData();
		extra = activity;
	}

	/**
	 * Kind 7: only the browser is stored; data and extra stay null until the background step fills
	 * them with the folder's entries and its parent.
	 */
	public MultiTask(FileBrowser view) {
		super();
		kind = 7;
		owner = view;
	}

	// Read profiles from data base and prepare dialog data
	public MultiTask(at_profile_selection listener) {
		super();
		kind = 0;
		owner = listener;
		data = null;
		extra = null;
	}

	/**
	 * Kind 5: the intent is kept in extra and only read in the UI step, for the window title and
	 * the preselected shortcut id.
	 */
	public MultiTask(lib3c_shortcut_create listener, Intent extras) {
		super();
		kind = 5;
		owner = listener;
		extra = extras;
	}

	/**
	 * Kind 1 is the only job that passes an argument to the superclass constructor and the only
	 * one with work in onPreExecute.
	 */
	public MultiTask(lib3c_boot_service listener, BootHandler pack, Context context) {
		super(-1);
		kind = 1;
		owner = listener;
		data = pack;
		extra = context;
	}

	/**
	 * Kind 2 fills the picker's widget and category arrays in the background and opens the
	 * matching view in the UI step.
	 */
	public MultiTask(WidgetPickerDialog listener, Context context) {
		super();
		kind = 2;
		owner = listener;
		data = null;
		extra = context;
	}

	/**
	 * Kind 4 keeps the activity only through a WeakReference, so the UI step must check get() for
	 * null before using it.
	 */
	public MultiTask(Context context, WeakReference<BaseSettingsActivity> activity, ExpandableListView lv) {
		super();
		kind = 4;
		owner = lv;
		data = context;
		extra = activity;
	}

	/**
	 * Only route to kind 3 and to the default branch; payload is Serializable, which fits both the
	 * package-name String kind 3 reads and the int[] of widget ids the default branch reads.
	 */
	public MultiTask(Object target, Serializable payload, Object extra, int kind) {
		super();
		this.kind = kind;
		owner = target;
		data = payload;
		this.extra = extra;
	}

	/**
	 * Does the slow part of the job selected by kind and leaves results in data and extra; param
	 * is read only by kind 0, which needs an Activity[] with at least one element.
	 */
	@Override
	public final void doInBackground(Object[] param) {
		int i;

		switch (kind) {
			case 0: {
				// load profiles from database
				Context context = ((Activity[]) param)[0].getApplicationContext();
				SettingsStore db = new SettingsStore(context, 0);

				// get stored profiles
				ArrayList<ProfileEntry> profiles = db.getProfiles();
				db.close();

				Preferences.init(context);

				// build the display names, marking the active profile
				long active_profile = Defaults.getCurrentProfile();
				// Entry i of the String[] in extra is the display name of entry i of the ProfileEntry[]
				// in data, so both arrays must stay the same length and order.
				data = profiles.toArray(new ProfileEntry[0]);
				extra = new String [((ProfileEntry[])data).length];
				// Example: for profiles Day and Night where Night's lastRun equals the current
				// profile value, extra becomes Day and Night followed by the active text in
				// parentheses.
				for (i=0; i<((ProfileEntry[])data).length; i++) {
					((String[])extra)[i] = ((ProfileEntry[])data)[i].name;
					if (((ProfileEntry[])data)[i].lastRun == active_profile) {
						String activeStr = ((at_profile_selection) owner).getString(R.string.text_profile_active);
						((String[])extra)[i] = ((String[])extra)[i] + " (" + activeStr + ")";
					}
				}
				break;
			}
			case 1: {
				// backgroundBoot is the middle step of the boot job: preBoot is called from
				// onPreExecute and postBoot from onPostExecute.
				BootHandler pack = (BootHandler) data;
				pack.backgroundBoot((Context) extra);
				break;
			}
			case 2: {
				Context context = (Context) extra;
				WidgetProvider info = at_application.widgetProvider;
				WidgetPickerDialog daw = (WidgetPickerDialog) owner;
				daw.widgets = info.getAvailableWidgets();

				ArrayList<ItemDescriptor> widgets = new ArrayList<>();
				for (ItemDescriptor widget : daw.widgets) {
					widgets.add(widget);
				}
				if (widgets.size() != daw.widgets.length) {
					daw.widgets = widgets.toArray(new ItemDescriptor[0]);
				}

				daw.limited = !BillingManager.isPro(context);
				daw.categories = info.getAvailableCategories();
				int totalWidgets = daw.widgets.length;
				int selectedCategory = 0;
				// Finds the category of the widget whose keyRes equals selectedId; with several
				// matches the last one wins, and with none selectedCategory stays 0.
				for (i = 0; i<totalWidgets; i++) {
					ItemDescriptor widget = daw.widgets[i];
					// resolves the title resource, the result is not used
					context.getString(widget.flags);
					if (widget.keyRes == daw.selectedId) {
						selectedCategory = widget.valueRes;
					}
				}
				int totalCategories = daw.categories.length;
				for (i = 0; i<totalCategories; i++) {
					Version category = daw.categories[i];
					// resolves the title resource, the result is not used
					context.getString(category.minor);
					// data stays null from the constructor unless selectedCategory is non-zero and
					// some category's major matches; e.g. selectedCategory 3 picks the last
					// category with major 3, and onPostExecute then opens that category instead of
					// the full list.
					if (selectedCategory != 0 && category.major == selectedCategory) data = category;
				}
				break;
			}
			case 3: {
				DownloadPackItem lvd = (DownloadPackItem) owner;
				Context context = lvd.activity;
				String pkg = (String) data;
				// Without root the system uninstall screen is started, e.g. data com.example.pack
				// gives the URI package:com.example.pack; with root pm uninstall runs directly and
				// no result is read.
				if (!lib3c_root.rootAvailable) {
					// no root: let the system ask the user to uninstall
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:" + pkg));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					lib3c_root.runCommand("pm uninstall " + pkg, true);
				}
				break;
			}

			case	4: {
				// data is a Context until this call and a ShortcutGroup[] after it, which is the
				// type onPostExecute casts it to.
				AppGlobals.loadShortcuts((Context) data);
				// the list offers the shortcuts that the phone can open
				data = lib3c_shortcut_create.getShortcuts();
				break;
			}
			case 5: {
				// get the available shortcuts
				lib3c_shortcut_create listener = (lib3c_shortcut_create) owner;
				AppGlobals.loadShortcuts(listener);
				ShortcutGroup[] groups;
				// allShortcuts selects the full loaded set; otherwise the same filtered list kind
				// 4 uses.
				if (listener.allShortcuts) {
					groups = AppGlobals.shortcuts;
				} else {
					groups = lib3c_shortcut_create.getShortcuts();
				}
				data = groups;

				// get the theme icon index
				if (listener.themeSelection) {
					// With theme selection the stored icon theme is used, falling back to the
					// current icon color when none is stored.
					listener.iconTheme = Preferences.getSharedPreferences().getInt("shortcut.icon.theme", AppPaths.getIconColor());
				} else {
					listener.iconTheme = AppPaths.getIconColor();
				}
				break;
			}
			case 6: {
				// Names and paths are read in two separate calls on the same database object
				// before it is released.
				ExplorerDatabase controller = new ExplorerDatabase((Activity) extra, 0);
				FavoritesData helper = (FavoritesData) data;
				helper.names = controller.getFavoriteNames();
				helper.paths = controller.getFavoritePaths();
				controller.release();
				break;
			}
			case 7: {
				// data can end up null, so both this branch and onPostExecute check it before use.
				FileBrowser view = (FileBrowser) owner;
				// This is run in a background thread
				// so we get files directly!
				data = FileFactory.getFile(view.folder.getPath()).listFiles();

				// read the parent
				extra = view.folder.getParentFile();
				// extra is null when the folder has no parent, and then no parent entry is shown.
				if (extra != null) {
					((BaseFileNode)extra).isDirectory();
					((BaseFileNode)extra).setLightTheme(Preferences.isLightTheme());
				}

				if (data != null) {
					// isDirectory is called here with its result discarded and again in
					// onPostExecute; each entry also gets the current light-theme setting.
					for (i=0; i< ((FileHandle[])data).length; i++) {
						((BaseFileNode)((FileHandle[])data)[i]).isDirectory();
						((BaseFileNode)((FileHandle[])data)[i]).setLightTheme(Preferences.isLightTheme());
					}
					// Sorting here fixes the order of folders and of files inside their groups in
					// the list built later.
					Arrays.sort((FileHandle[])data);
				}

				break;
			}
			// Default branch: data is an int[] of widget ids and extra a Context.
			default: {
				// register the widget ids that are not known yet
				int[] ids = (int[]) data;
				for (i = 0; i < ids.length; i++) {
					ArrayList widgetIds = lib3c_widget_base.widgetIds;
					// contains boxes the int, so an id already registered, or repeated within ids,
					// is added only once.
					if (!widgetIds.contains(ids[i])) {
						widgetIds.add(Integer.valueOf(ids[i]));
					}
				}
				// updateState runs only after all new ids are in the shared list.
				new lib3c_widgets_receiver().updateState((Context) extra);
				break;
			}
		}
	}

	/**
	 * Only kind 1 does work before the background step, calling preBoot with the Context in extra;
	 * all other kinds do nothing.
	 */
	@Override
	public void onPreExecute() {
		switch (kind) {
			case 1: {
				BootHandler pack = (BootHandler) data;
				pack.preBoot((Context) extra);
				break;
			}
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			default:
				break;
		}
	}

	/**
	 * Builds the UI for each kind from the results the background step left in data and extra.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final void onPostExecute(Object param) {
		int i;
		switch (kind) {
			case 0: {
				Activity activity = (at_profile_selection) owner;
				// open a selection dialog box
				if (activity.isFinishing()) return;

				// An empty result shows a no-profiles toast and closes the activity instead of
				// opening an empty dialog.
				ProfileEntry[] profiles = (ProfileEntry[]) data;
				if (profiles == null || profiles.length == 0) {
					Toasts.show(activity.getApplicationContext(), R.string.text_no_profiles);
					activity.finish();
					return;
				}

				// create a selection dialog
				DialogBuilder builder = new DialogBuilder(activity);

				builder.title(R.string.title_profile_selection);
				builder.cancelable(true);

				String[] listItems = (String[]) extra;
				// Cancel and item clicks go to listeners built with this task and index 0; the
				// negative button uses index 1.
				builder.onCancel(new TaskCancelListener(0, this));

				builder
						.setItems(listItems, new TaskClickListener(0, this))
					   .setNegativeButton(android.R.string.cancel, new TaskClickListener(1, this))
					   .show();

				break;
			}
			// After postBoot the boot service stops itself, ending the job.
			case 1:
				((BootHandler) data).postBoot((Context) extra);
				((lib3c_boot_service) owner).stopSelf();
				break;
			case 2: {
				// second part in UI thread
				if (future.isCancelled()) return;
				WidgetPickerDialog daw = (WidgetPickerDialog) owner;
				// With no widgets loaded the picker is closed instead of shown.
				if (daw.widgets == null || daw.widgets.length == 0) {
					daw.dismiss();
					return;
				}
				Version category = (Version) data;
				// A category found in the background opens directly with selectedId; otherwise the
				// category list is shown.
				if (category != null) {
					daw.showCategory(category, daw.selectedId);
				} else {
					daw.showCategories();
				}
				break;
			}
			case 3: {
				DownloadPackItem view = (DownloadPackItem) owner;
				lib3c_download_packs activity = view.activity;
				// The image view in extra gets the download icon for the current theme and the
				// activity's download listener, whatever the uninstall did.
				if (activity.lightTheme) {
					((AppCompatImageView) extra).setImageResource(R.drawable.ic_cloud_download_black);
				} else {
					((AppCompatImageView) extra).setImageResource(R.drawable.ic_cloud_download_white);
				}

				((AppCompatImageView) extra).setOnClickListener(activity.downloadListener);
				break;
			}
			case 4: {
				// An empty shortcut list leaves the list view untouched.
				if (((ShortcutGroup[]) data).length == 0) break;
				// get() returns null once the activity has been collected; that or a finishing
				// activity skips all setup.
				BaseSettingsActivity activity = ((WeakReference<BaseSettingsActivity>)extra).get();
				if (activity == null || activity.isFinishing()) break;
				ExpandableListView lv = (ExpandableListView) owner;

				// Icon mode: hidden icons give -1; themed with color 3; themed without color 1 on
				// a light theme and 0 otherwise; unthemed without color 2; unthemed with color
				// keeps 4.
				int mode = 4;

				boolean hidden = Preferences.hideIcons(lib3c_root.getContext());
				if (hidden) {
					mode = -1;
				} else {
					if (Preferences.useThemedIcons()) {
						if (Preferences.useColorIcons()) {
							mode = 3;
						} else {
							mode = Preferences.isLightTheme() ? 1: 0;
						}
					} else if (!Preferences.useColorIcons()) {
						mode = 2;
					}
				}

				// get the theme icon index
				int theme = AppPaths.getIconColor();
				// No shortcut is preselected here (-1), and the expansion loop reads la.groups
				// rather than data.
				ShortcutListAdapter la = new ShortcutListAdapter(activity, lv, (ShortcutGroup[]) data, -1, false, true, mode, theme);

				la.navigation = true;
				lv.setAdapter(la);

				// expand the groups marked as expanded
				ShortcutGroup[] groups = la.groups;
				int groupCount = groups.length;
				for (i=0; i<groupCount; i++) {
					if (groups[i].expanded) lv.expandGroup(i);
				}

				ActionBar bar = activity.getSupportActionBar();
				if (bar != null) bar.setDisplayOptions(6, 6);

				// restore selection: low 16 bits hold the checked item, high bits the first visible position
				int position = Preferences.getSharedPreferences().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
				// Example: a stored 0x00050003 checks item 3 and puts position 5 at the top; the
				// default 0 checks item 0 and scrolls to the top.
				lv.setItemChecked(0xFFFF & position, true);
				lv.setSelectionFromTop(position >> 16, 0);
				break;
			}
			case 5: {
				lib3c_shortcut_create listener = (lib3c_shortcut_create) owner;

				Intent intent = (Intent) extra;
				Context context = listener.getApplicationContext();

				// Root layout: list view first, then a horizontal row for the theme controls, then
				// an optional remove button.
				LinearLayout layout = new LinearLayout(listener);
				layout.setId(R.id.layoutMainNoAds);
				layout.setOrientation(LinearLayout.VERTICAL);

				listener.listView = new lib3c_expandable_list_view(listener);
				// With theme selection the list gets weight 1, so it takes the height the controls
				// below it leave over.
				if (listener.themeSelection) {
					layout.addView(listener.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																			 LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				} else {
					layout.addView(listener.listView);
				}

				// add the buttons
				boolean pin = listener.getIntent().getBooleanExtra("pin_home", false);
				LinearLayout layout2 = new LinearLayout(listener);
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(layout2);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.bottomMargin = 5;
				layoutParams.rightMargin = 5;
				layout2.setLayoutParams(layoutParams);

				// The remove button only appears for a pinned shortcut that has an intent; it
				// shares layoutParams with the row and is added to the root layout, not the row.
				if (pin && listener.shortcutIntent != null) {
					lib3c_button remove = new lib3c_button(listener);
					remove.setText(R.string.remove);
					remove.setOnClickListener(new ActionClickListener(7, this));
					layout.addView(remove);
					remove.setLayoutParams(layoutParams);
				}
				if (listener.themeSelection) {
					lib3c_drop_down dropDown = new lib3c_drop_down(listener);
					if (listener.notification) {
						dropDown.setEntries(R.array.notif_shortcut_theme_entries);
					} else {
						dropDown.setEntries(R.array.shortcut_theme_entries);
					}
					// Theme selection always starts at mode 2, which is also the drop-down's
					// initial selection.
					listener.iconMode = 2;
					dropDown.setSelected(listener.iconMode);
					dropDown.setOnItemSelectedListener(listener);
					layout2.addView(dropDown, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																			LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

					// add an edit button
					listener.editButton = new AppCompatImageView(listener);
					listener.editButton.setImageDrawable(HueDrawables.getHueDrawable(context,
																				 Preferences.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit,
																				 listener.iconTheme));
					// The edit button starts hidden, and its click listener is the activity
					// itself.
					listener.editButton.setVisibility(View.GONE);
					listener.editButton.setOnClickListener(listener);
					layout2.addView(listener.editButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

				} else if (Preferences.useThemedIcons()) {
					// Without theme selection: themed icons give 1 on a light theme and 0
					// otherwise, notification shortcuts or no color icons give 2, anything else 4.
					listener.iconMode = Preferences.isLightTheme() ? 1 : 0;
				} else if (listener.notification || !Preferences.useColorIcons()) {
					listener.iconMode = 2;
				} else {
					listener.iconMode = 4;
				}

				// setup title
				int titleId = -1;
				// A title extra above 0 replaces the default select-shortcut title; a missing or
				// non-positive value falls back to it.
				if (intent != null) titleId = intent.getIntExtra("title", -1);
				if (titleId > 0) {
					listener.setTitle(titleId);
				} else {
					listener.setTitle(R.string.text_select_shortcut);
				}

				// get selected shortcut ID
				listener.shortcutId = -1;
				if (intent != null) listener.shortcutId = intent.getIntExtra("ccc71.shortcut.ID", -1);
				// The shortcutIntent id wins over the launch intent's id, which stays as its
				// default when the extra is absent.
				if (listener.shortcutIntent != null) listener.shortcutId = listener.shortcutIntent.getIntExtra("ccc71.shortcut.ID", listener.shortcutId);

				// setup adapter
				ShortcutListAdapter la = new ShortcutListAdapter(listener, null, (ShortcutGroup[]) data, listener.shortcutId, !listener.hideHeaders, false, listener.iconMode, listener.iconTheme);
				listener.listView.setAdapter(la);
				// expand all groups
				int groupCount = la.groups.length;
				for (i=0; i<groupCount; i++)
					listener.listView.expandGroup(i);

				// The content view is set and reported before the selection below is applied.
				listener.setContentView(layout);
				AppGlobals.onActivityEvent(listener, "setContentView");

				// select the current shortcut, not counting hidden headers
				int offset = 0;
				// Example: groups A and B with flag bit 0x01, then C with id 7, shortcutId 7 and
				// hidden headers give offset 2 and select 0; with no match select stays 0.
				int select = 0;
				for (i=0; i<((ShortcutGroup[])data).length; i++) {
					// skip hidden headers
					if (listener.hideHeaders && (((ShortcutGroup[])data)[i].flags & 0x01) != 0) {
						offset += 1; // increase offset
					} else if (((ShortcutGroup[])data)[i].id == listener.shortcutId) {
						select = i - offset;
						break;
					}
				}
				listener.listView.setSelection(select);
				listener.listView.smoothScrollToPosition(select);

				listener.listView.setOnGroupClickListener(listener);
				listener.listView.setOnChildClickListener(listener);

				// listen for the layout pass
				ViewTreeObserver observer = layout.getViewTreeObserver();
				// The global layout listener is registered last, after the adapter, selection and
				// click listeners are set.
				observer.addOnGlobalLayoutListener(new ShortcutLayoutListener(this));
			}
			break;
			case 6: {
				// Kind 6: extra is the activity given to the constructor and owner the favorites
				// controller.
				Activity activity = (Activity) extra;
				DialogBuilder builder = new DialogBuilder(activity);

				builder.cancelable(true);
				builder.title(R.string.text_favs);
				FavoritesData helper = (FavoritesData) data;

				FavoritesAdapter adapter = new FavoritesAdapter(activity, helper);
				FavoritesController controller = (FavoritesController) owner;
				builder.setAdapter(adapter, new DialogClickListener(this, adapter, controller));
				// The shown dialog is kept in the static FavoritesController.current.
				FavoritesController.current = builder.show();
			}
			break;
			case 7: {
				// update UI with the loaded entries
				FileBrowser view = (FileBrowser) owner;
				TextView path = view.pathView;
				final boolean doNotShowFiles = view.foldersOnly;
				final ArrayList<FileHandle> entriesToShow = view.entries;

				path.setText(view.folder.getPath());

				FileHandle parent = (FileHandle) extra;
				// Resulting order: the parent entry first when folders are shown, then folders,
				// then accepted files, each group in the sorted order.
				if (parent != null && view.showFolders) entriesToShow.add(parent);
				ArrayList<FileHandle> dirs = new ArrayList<>();
				ArrayList<FileHandle> list = new ArrayList<>();
				if (data != null) {
					// Folders are kept only when showFolders is set; files only when foldersOnly
					// is off and the filter is null or accepts them.
					for (FileHandle curr : (FileHandle[]) data) {
						FileHandle entry = curr;
						File file = new File(entry.getPath());

						if (((BaseFileNode) entry).isDirectory()) {
							if (view.showFolders) dirs.add(entry);
						} else if (!doNotShowFiles) {
							if (view.filter == null || view.filter.accept(file, file.getName())) {
								list.add(entry);
							}
						}
					}
					// entries is only appended to here, never cleared.
					entriesToShow.addAll(dirs);
					if (!doNotShowFiles) entriesToShow.addAll(list);
				}

				// The refresh indicator stops and, if a grid exists, gets a new adapter built over
				// the browser.
				view.refreshLayout.setRefreshing(false);
				final GridView grid = view.gridView;
				if (grid != null) grid.setAdapter(new FileBrowserAdapter(view));
				break;
			}
			default:
				final lib3c_widget_base widget = (lib3c_widget_base) owner;
				// A widget class whose simple name contains toggle is updated through
				// lib3c_toggle_receiver; any other passes null as the class.
				final String cls = widget.getClass().getSimpleName();
				final boolean toggle = cls.contains("toggle");
				final Context context = (Context) extra;

				if (toggle) {
					lib3c_widget_base.updateWidgets(context, lib3c_toggle_receiver.class, false, false, (int[]) data);
				} else {
					lib3c_widget_base.updateWidgets(context, null, false, false, (int[])data);
				}
		}
	}
}
