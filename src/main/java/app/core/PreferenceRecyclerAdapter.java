/*
 * Mirrors a PreferenceGroupAdapter inside a plain RecyclerView adapter: counts, ids, view types,
 * holder creation and binding are all delegated to groupAdapter, which must be set before the list
 * first asks. Observers are registered on both adapters, so the notifications the group adapter
 * sends go straight to the RecyclerView.
 */
package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a settings page: shows the rows of the page's PreferenceGroupAdapter, which keeps
 * them up to date.
 */
public final class PreferenceRecyclerAdapter extends RecyclerView.Adapter<PreferenceViewHolder> {
    public PreferenceGroupAdapter groupAdapter;

    @Override
    public int getItemCount() {
        return groupAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return groupAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return groupAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public PreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return groupAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder, int position) {
        groupAdapter.onBindViewHolder(holder, position);
    }

    /** The list also hears the changes the group adapter announces. */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Stable ids cannot be changed once an observer is registered, so they are copied from the
        // group adapter just before the first one attaches.
        if (!hasObservers())
            setHasStableIds(groupAdapter.hasStableIds());
        super.registerAdapterDataObserver(observer);
        groupAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Removed from both adapters, matching registration, so the group adapter keeps no
        // observer of a detached list.
        groupAdapter.unregisterAdapterDataObserver(observer);
    }
}
