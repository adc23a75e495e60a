/*
 * Shows the device profiles in a ListView. The list is reloaded by a background task each time the
 * tab is shown. A clicked row or the new-profile button starts the at_device_profile activity.
 * Rows come from ProfileAdapter, and clicks index into the profiles field, which is replaced
 * together with the adapter.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.st.cpu.R;

import java.util.ArrayList;

/**
 * The device profiler tab: lists the device profiles, each with what it sets while the screen is
 * on, and opens the profile editor on the one clicked, or on a new profile.
 */
public class ProfilerFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public ArrayList<ProfileEntry> profiles = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.at_profiler);
        ListView list = rootView.findViewById(R.id.lv_profiles);
        list.setEmptyView(rootView.findViewById(R.id.text_no_profiles));
        list.setOnItemClickListener(this);
        rootView.findViewById(R.id.button_new).setOnClickListener(this);
        return rootView;
    }

    /**
     * The list is read again each time the tab is shown, e.g. back from the editor.
     */
    @Override
    public final void onShow() {
        super.onShow();
        loadProfiles();
    }

    public final void loadProfiles() {
        final Context context = getAppContext();
        BackgroundTask task = new BackgroundTask() {
            ArrayList<ProfileEntry> result;

            @Override
            public void doInBackground(Object[] params) {
                SettingsStore store = new SettingsStore(context, 0);
                result = store.getProfiles();
                store.close();
                releaseTask(this);
            }

            @Override
            public void onPostExecute(Object unused) {
                // The fragment may be closing when the load finishes, so rootView and getActivity
                // are left alone then.
                if (isClosing())
                    return;
                profiles = result;
                ListView list = rootView.findViewById(R.id.lv_profiles);
                // A fresh adapter replaces the old one on each load, resetting the list to the
                // rows just read.
                list.setAdapter(new ProfileAdapter(getActivity(), profiles));
            }
        };
        task.executeParallel();
        addTask(task);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes profiles, which matches the adapter's rows because both are set
        // together in onPostExecute.
        ProfileEntry profile = profiles.get(position);
        // toString becomes the editor's "ccc71.at.profile" extra, lastRun its id and flags its
        // type.
        openProfile(profile.toString(), profile.lastRun, profile.flags);
    }

    @Override
    public final void onClick(View v) {
        // a new profile: no packed form, no id yet, no flags
        openProfile(null, -1, 0);
    }

    /**
     * Starts the profile editor with the extras it reads.
     */
    public final void openProfile(String profile, long id, long type) {
        FragmentActivity activity = getActivity();
        // Nothing starts once the fragment is no longer attached to an activity.
        if (activity == null)
            return;
        // The editor is named by a class string, so renaming at_device_profile is not caught at
        // compile time.
        Intent intent = new Intent();
        intent.setClassName(activity, "lib3c.ui.profiles.at_device_profile");
        // Put even when null, so the editor finds the key with a null value.
        intent.putExtra("ccc71.at.profile", profile);
        intent.putExtra("ccc71.at.profile.id", id);
        intent.putExtra("ccc71.at.profile.type", type);
        startActivity(intent);
    }

    /**
     * Rows of name and screen-on summary.
     */
    public static final class ProfileAdapter extends ArrayAdapter<ProfileEntry> {
        public final FragmentActivity activity;

        public ProfileAdapter(FragmentActivity activity, ArrayList<ProfileEntry> profiles) {
            super(activity, R.layout.at_profile_item, profiles);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused without inflating the layout again.
            View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.at_profile_item, parent, false);
            // Both the name and the describe(activity, true) summary are overwritten, so a
            // recycled row shows nothing of its previous profile.
            ProfileEntry profile = getItem(position);
            ((TextView) row.findViewById(R.id.profile_name)).setText(profile.name);
            ((TextView) row.findViewById(R.id.profile_summary)).setText(profile.describe(activity, true));
            return row;
        }
    }
}
