package app.core;

import androidx.fragment.app.Fragment;

/**
 * A settings page whose reset, once confirmed, runs a ResetTask.
 */
public class ResetFragment extends Fragment {
}
