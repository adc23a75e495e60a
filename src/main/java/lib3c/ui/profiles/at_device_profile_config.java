/*
 * An activity that edits one CpuState of a device profile, either screen-on or screen-off, in
 * tabbed pages and returns it to the caller. onCreate reads the serialized settings, the state,
 * the type flags and the starting page from intent extras. When root is available it adds a CPU
 * tab, plus a GPU tab for screen-on on hardware with a GPU, and then sets up the pager. OK returns
 * the settings, the state and the flags under the same extra keys that at_device_profile reads.
 */
package lib3c.ui.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.BaseConfigActivity;
import app.core.CpuProfileFragment;
import app.core.CpuState;
import app.core.CpuTask;
import app.core.ChartHelper;
import app.core.GpuProfileFragment;
import app.core.SystemInfo;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_pager_tab_strip;

/**
 * A class for editing device profile configurations
 */
public class at_device_profile_config extends BaseConfigActivity implements View.OnClickListener {
    /**
     * Whether this configuration is for the screen-on state
     */
    public boolean profileEnabled;

    /**
     * The editing configuration
     */
    public CpuState profileConfig;

    /**
     * The profile type flags
     */
    public long profileType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent the settings start empty, the state is screen-on and profileType stays
        // 0.
        if (intent == null) {
            profileConfig = new CpuState(null);
            profileEnabled = true;
        } else {
            profileConfig = new CpuState(getIntent().getStringExtra("ccc71.at.profile.config"));
            profileEnabled = getIntent().getBooleanExtra("ccc71.at.profile.config.type", true);
            profileType = getIntent().getLongExtra("ccc71.at.profile.type", 0L);
        }

        setContentView(R.layout.at_device_profile_config);

        int pageNum = 0;
        if (intent!=null)
            pageNum = intent.getIntExtra("ccc71.at.profile.config.show", 0);

        if (profileEnabled) {
            setTitle(R.string.activity_device_profile_son);
        } else {
            setTitle(R.string.activity_device_profile_soff);
        }

        CharSequence tabTitle;
        String section;
        boolean gpuEnabled = false;
        // Without root, no tab is added here.
        if (lib3c_root.rootAvailable) {
            tabTitle = getText(R.string.text_cpu);
            section = "cpu";
            addTab(CpuProfileFragment.class, section, tabTitle.toString());

            if (profileEnabled) {
                // GPU tab only when a GPU is supported
                getApplicationContext();
                SystemInfo.load();
                ChartHelper.hasGpu();
                gpuEnabled = ChartHelper.hasGpu();
                if (gpuEnabled) {
                    tabTitle = getText(R.string.text_gpu);
                    section = "gpu";
                    addTab(GpuProfileFragment.class, section, tabTitle.toString());
                }
            }
        }
        // Profiles with flag 1 start CpuTask with code 0, but only for the screen-on state.
        if ((profileType & 1L) != 0 && profileEnabled) {
            new CpuTask(0, this).executeParallel(new Activity[]{this});
        }
        setupPager();

        // Set the selected pager item; the GPU tab shifts the later pages by one
        if (gpuEnabled && pageNum!=0) pageNum++;
        pager.setCurrentItem(pageNum);

        lib3c_pager_tab_strip tabStrip = this.tabStrip;
        if (tabStrip != null) {
            tabStrip.msaaConfigChecked = true;
            tabStrip.tabsContainer.getViewTreeObserver().addOnGlobalLayoutListener(tabStrip);
        }

        View view = findViewById(R.id.button_ok);
        if (view != null)
            view.setOnClickListener(this);

        view = findViewById(R.id.button_cancel);
        if (view != null)
            view.setOnClickListener(this);
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?p=273";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ok) {
            // Save to intent
            Intent result = new Intent();
            // These keys match the ones at_device_profile reads, and profileType goes back with
            // the result because that screen copies it for screen-on results.
            result.putExtra("ccc71.at.profile.config", profileConfig.toString());
            result.putExtra("ccc71.at.profile.config.type", profileEnabled);
            result.putExtra("ccc71.at.profile.type", profileType);

            setResult(RESULT_OK, result);
            finish();
        } else if (id == R.id.button_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final String getHiddenTabsKey() {
        return null;
    }

}
