/*
 * Lists the app's init.d scripts. A background task reads every file starting with "99_at_" in the
 * script directory, in sorted name order, into two parallel lists. onPostExecute then adds a bold
 * name view and a monospaced text view for each. With no matching file, a message naming the
 * directory is shown instead.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_root;

/**
 * The init.d tab of the boot profile's screen-on side, shown when the device runs init.d scripts:
 * the app's boot scripts there (named "99_at_..."), each with its text, as they will run at the
 * next boot.
 */
public class InitdScriptFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_config_list);
        BackgroundTask task = new BackgroundTask() {
            final ArrayList<String> names = new ArrayList<>();
            final ArrayList<String> scripts = new ArrayList<>();

            @Override
            public void doInBackground(Object[] params) {
                // list() returns null when the directory is missing or unreadable; that case falls
                // through to the empty message.
                String[] files = new File(ModuleInit.getScriptDirectory()).list();
                if (files != null) {
                    // Sorting makes the list follow the file names' order.
                    Arrays.sort(files);
                    for (String name : files) {
                        if (name.startsWith("99_at_")) {
                            // The name is appended straight to the directory string. A file that
                            // cannot be read gets an empty text rather than being left out.
                            String text = lib3c_root.readFile(ModuleInit.getScriptDirectory() + name, false);
                            names.add(name);
                            scripts.add(text != null ? text : "");
                        }
                    }
                }
                // The task unregisters itself from the page once reading ends, before its results
                // are shown.
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                // The page may have closed while the files were read; then no views are touched.
                if (isClosing())
                    return;
                LinearLayout list = rootView.findViewById(R.id.ll_config);
                if (names.isEmpty()) {
                    TextView none = new TextView(list.getContext());
                    none.setText(getString(R.string.text_initd_none, ModuleInit.getScriptDirectory()));
                    list.addView(none);
                }
                for (int i = 0; i < names.size(); i++) {
                    TextView name = new TextView(list.getContext());
                    name.setText(names.get(i));
                    name.setTypeface(null, Typeface.BOLD);
                    list.addView(name);
                    TextView script = new TextView(list.getContext());
                    script.setText(scripts.get(i));
                    script.setTypeface(Typeface.MONOSPACE);
                    list.addView(script);
                }
            }
        };
        task.executeParallel();
        addTask(task);
        return rootView;
    }
}
