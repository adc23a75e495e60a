/*
 * Shows a single CpuFragment, flagged with the ccc71.at.popup argument, inside a dialog-themed
 * activity. setupLayout applies the light or dark dialog theme, calls super.onCreate and makes a
 * LinearLayout with id content_view the content view. onCreate then adds the fragment to that
 * container unless a restored one is found. onPause and onResume pass visibility to the fragment
 * when it implements VisibilityAware.
 */
package lib3c.app.cpu_manager.fragments;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.BaseActivity;
import app.core.CpuFragment;
import app.core.Preferences;
import app.core.VisibilityAware;

import ccc71.st.cpu.R;

public class cpu_popup extends BaseActivity {

	/**
	 * Holds either the restored or the newly created fragment; the pause and resume hooks read it.
	 */
	public Fragment fragment;
	
	/*
	 * Override methods
	 * 
	 */
	
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setupLayout calls super.onCreate itself, so it runs before any fragment manager lookup.
        setupLayout(savedInstanceState);

        // Reuse the fragment restored from saved state instead of adding another one
        fragment = getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (fragment != null)
            return;

        Bundle args = new Bundle();
		args.putBoolean("ccc71.at.popup", true);
		
        FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragment = fragmentFactory.instantiate(getClassLoader(), CpuFragment.class.getName());
		fragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		// The transaction adds the fragment to content_view and is committed with
		// commitAllowingStateLoss, which does not throw if state was already saved.
		FragmentTransaction ft = fm.beginTransaction();
        // place fragment in container view
		ft.add(R.id.content_view, fragment, null);
        // commit changes
		ft.commitAllowingStateLoss();
    }
    
    @Override
    public final void onPause() {
        super.onPause();

	    // Tell the fragment we are no longer visible
        if (fragment instanceof VisibilityAware)
            ((VisibilityAware)fragment).onHide();
    }
    
    @Override
    public final void onResume() {
	    super.onResume();

	    // Tell the fragment we are visible again
        if (fragment instanceof VisibilityAware)
	        ((VisibilityAware)fragment).onShow();

    }
    
    /*
     * Internal methods
     */

	public final void setupLayout(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and before the content view is created.
		setTheme(Preferences.isLightTheme() ?
				R.style.AT_Theme_Dialog_Light_NoTitle :
					R.style.AT_Theme_Dialog_Dark_NoTitle);
	    
		super.onCreate(savedInstanceState);
		
		// Create parent layout
        LinearLayout parentLayout = new LinearLayout(this);
    	parentLayout.setId(R.id.content_view);
	    this.setContentView(parentLayout);
	    // The params exist only after setContentView and are cast to FrameLayout.LayoutParams;
	    // width and height fill the parent, with 3-pixel bottom and right margins.
	    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)parentLayout.getLayoutParams();
	    if (params != null) {
		    params.width = FrameLayout.LayoutParams.FILL_PARENT;
		    params.height = FrameLayout.LayoutParams.FILL_PARENT;
		    params.bottomMargin = 3;
		    params.rightMargin = 3;
	    }
	}
}
