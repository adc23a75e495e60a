/*
 * Shows live CPU and GPU load, frequency and temperature graphs, and lets the user choose which of
 * six detail panels are visible. onCreateView fills six GraphItem series descriptors and calls
 * bindViews. bindViews looks up the text views, graphs and panels from rootView, links the graphs,
 * registers click listeners and starts a SummaryRefreshTask; onConfigurationChanged repeats that
 * binding. A context-menu choice is saved under the "cpu_gfx" preference and applied through
 * showView. Play mode keeps a wall-clock deadline in playUntilMillis, which onPauseRefresh checks
 * before stopping refreshTimer.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import ccc71.st.cpu.R;
import lib3c.ui.graphs.widgets.lib3c_multi_graph_view;

/**
 *    CPU graphics tab of the main application.
 *    Shows CPU load, frequency and temperature graphs.
 */
public class CpuGraphicsFragment extends RefreshableFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // graphical classes
    public lib3c_multi_graph_view cpuLoadGraph;
    public lib3c_multi_graph_view tempGraph;
    public lib3c_multi_graph_view freqGraph;
    public lib3c_multi_graph_view gpuLoadGraph;
    public lib3c_multi_graph_view gpuFreqGraph;
    public lib3c_multi_graph_view gfxGpuTemps;
    
    /**
     * Each row holds a view id followed by two drawable resources, a default one and one whose
     * name marks a light variant; getIconResources returns this table.
     */
    public final int[][] iconResources = {
            {
                R.id.iv_times,
                R.drawable.ic_action_data_usage,
                R.drawable.ic_action_data_usage_light
            },
            {
                R.id.iv_cpu,
                R.drawable.holo_cpu,
                R.drawable.holo_cpu_light
            },
            {
                R.id.iv_gpu_load,
                R.drawable.holo_cpu,
                R.drawable.holo_cpu_light
            },
            {
                R.id.iv_gpu_freq,
                R.drawable.holo_cpu,
                R.drawable.holo_cpu_light
            },
            {
                R.id.iv_freq,
                R.drawable.ic_action_data_usage,
                R.drawable.ic_action_data_usage_light
            },
            {
                R.id.iv_thermal,
                R.drawable.ic_temp,
                R.drawable.ic_temp_light
            }
    };

    /**
     * Returns the same array instance on every call, so a change a caller makes to a row is seen
     * by every later caller.
     */
    @Override
    public final int[][] getIconResources() {
        return iconResources;
    }

    /**
     * Looked up again on every bindViews call, so they always refer to views under the current
     * rootView.
     */
    public TextView cpuLoadText;
    public TextView gpuLoadText;
    public TextView cpuFreqText;
    public TextView gpuFreqText;
    public TextView cpuTempText;
    public TextView gpuTempText;
    /**
     * Detail panels found in bindViews; showView checks each one for null before use, and onClick
     * checks some of them.
     */
    public View loadDetails;
    public View gpuLoadDetails;
    public View tempDetails;
    public View freqDetails;
    public View gpuFreqDetails;
    public View gpuTempDetails;
    public LinearLayout freqsLayout;

    /**
     * Holds whether the gfx or the play toolbar item opened the context menu, so
     * onCreateContextMenu inflates the matching choice menu.
     */
    public int selectedMenuId;
    
    /**
     * Null whenever no timer is held; stopRefresh cancels it and resets it to null, so stopRefresh
     * can be called repeatedly.
     */
    public Timer refreshTimer = null;
    public final RefreshHandler refreshHandler = new RefreshHandler(0, this);

    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList pendingRequests = new ArrayList();

    public static final int DEFAULT_VIEW_MODE = 0;

    /**
     * Series descriptors filled in onCreateView with a label, a color and a position; the six
     * positions run 1 to 6: load 1, CPU temp 2, CPU freq 3, GPU load 4, GPU temp 5, GPU freq 6.
     */
    public final GraphItem loadItem = new GraphItem();
    public final GraphItem tempItem = new GraphItem();
    public final GraphItem freqItem = new GraphItem();
    public final GraphItem gpuLoadItem = new GraphItem();
    public final GraphItem gpuFreqItem = new GraphItem();
    public final GraphItem gpuTempItem = new GraphItem();
    /**
     * Read from Preferences at the start of onCreateView, before the layout is inflated.
     */
    public int themeMode = 0;

    public int lastCpuLoad;
    public int lastCpuTemp;
    public int lastCpuFreq;
    public int lastGpuLoad;
    public int lastGpuFreq;
    public int lastGpuTemp;
    public int coreCount;
    public CpuInfo cpuInfo;
    public GpuInfo gpuInfo;

    public boolean cpuLoadAvailable;
    /**
     * gpuMenuAllowed and playMenuAllowed must both be true for onCreateOptionsMenu to keep the gfx
     * toolbar item.
     */
    public boolean gpuMenuAllowed;
    public boolean cpuTempAvailable;
    public boolean playMenuAllowed;
    public boolean gpuFreqAvailable;
    public boolean gpuTempAvailable;
    /**
     * Zero means play mode is off. Any other value is an absolute time in milliseconds from
     * Date.getTime, and refreshing continues past a pause until it passes.
     */
    public long playUntilMillis = 0L;


    /**
     * Runs a 250 ms FadeAnimation on the view and gives DetailsAnimationListener the same view and
     * opening flag, so the animation and its listener agree on the direction.
     */
    public static void animateView(final View view, final boolean opening) {
        final Animation animation = new FadeAnimation(view, opening);
        animation.setAnimationListener(new DetailsAnimationListener(view, opening));
        animation.setDuration(250L);
        view.startAnimation(animation);
    }
    
    /**
     * Show/hide views based on user preferences.
     */
    public final void showView(String mode) {
        Log.w("app.cpu", "Switching CPU/GPU view to " + mode);

        // Each case sets all six panels, hiding the ones outside the mode and retitling the
        // visible ones, because a panel shown by an earlier mode would otherwise stay visible.
        // Only the graphs visible in the chosen mode are passed to linkGraphs. A string that
        // matches no case changes nothing.
        switch (mode) {
            case "freq":
                if (loadDetails != null)
                    loadDetails.setVisibility(View.GONE);
                if (tempDetails != null)
                    tempDetails.setVisibility(View.GONE);
                if (freqDetails != null) {
                    // With only frequencies shown, the panel titles shrink to plain CPU and GPU,
                    // since the kind of value is the same for both.
                    freqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_freq)).setText(R.string.text_cpu);
                }
                if (gpuLoadDetails != null)
                    gpuLoadDetails.setVisibility(View.GONE);
                if (gpuFreqDetails != null) {
                    gpuFreqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_freq)).setText(R.string.text_gpu);
                }
                if (gpuTempDetails != null)
                    gpuTempDetails.setVisibility(View.GONE);
                freqGraph.linkGraphs(gpuFreqGraph);
                break;
            case "gpu":
                if (loadDetails != null)
                    loadDetails.setVisibility(View.GONE);
                // The CPU temperature title is reset even though the panel is hidden, so it reads
                // correctly if the panel is later shown without being retitled.
                if (tempDetails != null) {
                    tempDetails.setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_temp)).setText(R.string.text_cpu_temp);
                }
                if (freqDetails != null)
                    freqDetails.setVisibility(View.GONE);
                if (gpuLoadDetails != null) {
                    gpuLoadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_load)).setText(R.string.text_load);
                }
                if (gpuTempDetails != null) {
                    gpuTempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_temp)).setText(R.string.text_cpu_temp);
                }
                if (gpuFreqDetails != null) {
                    gpuFreqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_freq)).setText(R.string.text_cpu_freq);
                }
                gpuLoadGraph.linkGraphs(gpuFreqGraph, gfxGpuTemps);
                break;
            case "cpu":
                if (loadDetails != null) {
                    loadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_load)).setText(R.string.text_load);
                }
                if (tempDetails != null) {
                    tempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_temp)).setText(R.string.text_cpu_temp);
                }
                if (freqDetails != null) {
                    freqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_freq)).setText(R.string.text_cpu_freq);
                }
                if (gpuLoadDetails != null)
                    gpuLoadDetails.setVisibility(View.GONE);
                if (gpuFreqDetails != null)
                    gpuFreqDetails.setVisibility(View.GONE);
                if (gpuTempDetails != null)
                    gpuTempDetails.setVisibility(View.GONE);
                // CPU mode links the three CPU graphs: load, temperature and frequency.
                cpuLoadGraph.linkGraphs(tempGraph, freqGraph);
                break;
            case "load":
                if (loadDetails != null) {
                    loadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_load)).setText(R.string.text_cpu);
                }
                if (tempDetails != null)
                    tempDetails.setVisibility(View.GONE);
                if (freqDetails != null)
                    freqDetails.setVisibility(View.GONE);
                if (gpuLoadDetails != null) {
                    gpuLoadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_load)).setText(R.string.text_gpu);
                }
                if (gpuFreqDetails != null)
                    gpuFreqDetails.setVisibility(View.GONE);
                if (gpuTempDetails != null)
                    gpuTempDetails.setVisibility(View.GONE);
                cpuLoadGraph.linkGraphs(gpuLoadGraph);
                break;
            case "temp":
                if (loadDetails != null)
                    loadDetails.setVisibility(View.GONE);
                if (tempDetails != null) {
                    tempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_temp)).setText(R.string.text_cpu);
                }
                if (freqDetails != null)
                    freqDetails.setVisibility(View.GONE);
                if (gpuLoadDetails != null)
                    gpuLoadDetails.setVisibility(View.GONE);
                if (gpuFreqDetails != null)
                    gpuFreqDetails.setVisibility(View.GONE);
                if (gpuTempDetails != null) {
                    gpuTempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_temp)).setText(R.string.text_gpu);
                }
                tempGraph.linkGraphs(gfxGpuTemps);
                break;
            case "all":
                if (loadDetails != null) {
                    loadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_load)).setText(R.string.text_cpu);
                }
                if (tempDetails != null) {
                    tempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_temp)).setText(R.string.text_cpu_temp);
                }
                if (freqDetails != null) {
                    freqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_cpu_freq)).setText(R.string.text_cpu_freq);
                }
                if (gpuLoadDetails != null) {
                    gpuLoadDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_load)).setText(R.string.text_gpu);
                }
                if (gpuFreqDetails != null) {
                    gpuFreqDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_freq)).setText(R.string.text_cpu_freq);
                }
                if (gpuTempDetails != null) {
                    gpuTempDetails.setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.text_gpu_temp)).setText(R.string.text_cpu_temp);
                }
                // Same set of links that bindViews makes, so "all" returns to the layout's
                // starting state.
                cpuLoadGraph.linkGraphs(tempGraph, freqGraph, gpuLoadGraph, gpuFreqGraph, gfxGpuTemps);
                break;
        }
    }

    public final void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Handle details view clicks
     */
    @Override
    public final void onClick(View v) {
        // Tapping the frequency panel or the frequency table toggles the standard graph area; each
        // of the other panels animates itself.
        if (v.getId() == R.id.ll_freq_details || v.getId() == R.id.tl_freqs) {
            /* toggle view */
            toggleStandardGraphs();
        }
        else if (v.getId() == R.id.ll_load_details) {
            View primary_details = loadDetails;
            // The cast needs the panel's parent to be a LinearLayout, or it throws
            // ClassCastException.
            LinearLayout.LayoutParams primary_params = (LinearLayout.LayoutParams)primary_details.getLayoutParams();
            // Passes opening as true only when the layout weight is exactly 1.0, otherwise false;
            // the animation classes decide what each direction does.
            animateView(primary_details, primary_params.weight == 1.0f);
        }
        else if (v.getId() == R.id.ll_temp_details) {
            View primary_details = tempDetails;
            // The temperature and GPU frequency branches return early on a missing panel; the
            // temperature branch also treats missing layout params as closing.
            if (primary_details == null)
                return;
            LinearLayout.LayoutParams primary_params = (LinearLayout.LayoutParams)primary_details.getLayoutParams();
            animateView(tempDetails, primary_params != null && primary_params.weight == 1.0f);
        }
        else if (v.getId() == R.id.ll_gpu_load_details) {
            View primary_details = gpuLoadDetails;
            LinearLayout.LayoutParams primary_params = (LinearLayout.LayoutParams)primary_details.getLayoutParams();
            animateView(primary_details, primary_params.weight == 1.0f);
        }
        else if (v.getId() == R.id.ll_gpu_freq_details) {
            View primary_details = gpuFreqDetails;
            if (primary_details == null)
                return;
            LinearLayout.LayoutParams primary_params = (LinearLayout.LayoutParams)primary_details.getLayoutParams();
            animateView(primary_details, primary_params.weight == 1.0f);
        }
        else if (v.getId() == R.id.ll_gpu_temp_details) {
            View primary_details = gpuTempDetails;
            LinearLayout.LayoutParams primary_params = (LinearLayout.LayoutParams)primary_details.getLayoutParams();
            animateView(primary_details, primary_params.weight == 1.0f);
        }

    }

    public final void toggleStandardGraphs() {
        // On small screens in portrait the toggle is ignored, so the frequency table keeps its
        // current visibility.
        if (DeviceUtils.isSmallScreen(getAppContext())) {
            if (getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                return;
        }

        View standardGraphs = rootView.findViewById(R.id.standard_graphs);
        // expanded is true whenever freqsLayout is GONE or INVISIBLE at the time of the call; the
        // same flag goes to the animation and to its listener so both agree on the direction.
        boolean expanded = freqsLayout.getVisibility() != View.VISIBLE;
        Animation animation = new StandardGraphsAnimation(expanded, freqsLayout, standardGraphs);
        animation.setAnimationListener(new StandardGraphsAnimationListener(expanded, standardGraphs, freqsLayout));
        animation.setDuration(250L);
        freqsLayout.startAnimation(animation);
    }
    
    /**
     * The timer is stopped before the layout is set again. bindViews then repeats every lookup
     * from rootView, and a refresh restarts only if the refreshing flag is still set, with
     * argument 1 as in onResumeRefresh, while bindViews itself starts one with 0.
     */
    @Override
    public final void onConfigurationChanged(Configuration ignored) {
        /* take care of landscape / portrait mode change */
        stopRefresh();
        super.onConfigurationChanged(ignored);
        setLayout(R.layout.cpu_graphics);
        bindViews();
        if (refreshing) {
            Log.w("app.cpu", "auto-refresh summary view");
            new SummaryRefreshTask(this, 1).executeParallel(new Void[0]);
        }
    }
    
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // getActivity returns null while the fragment is detached; no menu is inflated then.
        Activity ctx = getActivity();
        if (ctx == null)
            return;
        // Any other value of selectedMenuId leaves the context menu empty.
        if (selectedMenuId == R.id.menu_gfx)
            ctx.getMenuInflater().inflate(R.menu.menu_gfx_choice, menu);
        else if (selectedMenuId == R.id.menu_play)
            ctx.getMenuInflater().inflate(R.menu.menu_play_choice, menu);
    }
    
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // View choices are saved under "cpu_gfx" and applied at once; play choices set a deadline;
        // the recorder choice opens another screen.
        int menuItemIndex = item.getItemId();
        if (menuItemIndex == R.id.menu_cpu) {
            Preferences.putString("cpu_gfx", "cpu");
            showView("cpu");
        }
        else if (menuItemIndex == R.id.menu_gpu) {
            Preferences.putString("cpu_gfx", "gpu");
            showView("gpu");
        }
        else if (menuItemIndex == R.id.menu_load) {
            Preferences.putString("cpu_gfx", "load");
            showView("load");
        }
        else if (menuItemIndex == R.id.menu_freq) {
            Preferences.putString("cpu_gfx", "freq");
            showView("freq");
        }
        else if (menuItemIndex == R.id.menu_temp) {
            Preferences.putString("cpu_gfx", "temp");
            showView("temp");
        }
        else if (menuItemIndex == R.id.menu_all) {
            Preferences.putString("cpu_gfx", "all");
            showView("all");
        }
        else if (menuItemIndex == R.id.menu_one) {
            // The deadline is absolute: if the clock reads 1,000,000 ms, one minute gives
            // 1,060,000, two minutes 1,120,000 and five minutes 1,300,000. refreshMenu is called
            // after each change of deadline.
            playUntilMillis = new Date().getTime() + 60000L;
            refreshMenu();
        }
        else if (menuItemIndex == R.id.menu_two) {
            playUntilMillis = new Date().getTime() + 120000L;
            refreshMenu();
        }
        else if (menuItemIndex == R.id.menu_five) {
            playUntilMillis = new Date().getTime() + 300000L;
            refreshMenu();
        }
        else if (menuItemIndex == R.id.menu_recorder) {
            // Targets a class inside this app first. If that class cannot be loaded, the intent
            // names the same class in the package given by PackageNames.
            FragmentActivity activity = getActivity();
            Intent intent = new Intent("lib3c.recorder");
            try {
                intent.setClass(activity, Class.forName("lib3c.app.task_recorder.activities.recordings_list"));
            }
            catch (ClassNotFoundException e) {
                intent.setClassName(PackageNames.taskRecorderPackage, "lib3c.app.task_recorder.activities.recordings_list");
            }
            // If starting the activity throws, for example because nothing handles the intent, an
            // install prompt is built instead.
            try {
                activity.startActivity(intent);
            }
            catch (Exception e) {
                new ConfirmDialog(activity, activity.getString(R.string.text_install_feature, "Task Recorder"), new InstallDialogListener(activity, 0), true);
            }
        }
        else
            return super.onContextItemSelected(item);
        // Items handled here return true; any other item goes to the superclass.
        return true;
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_graphics, menu);
        // The gfx item is kept only if both flags are true and the screen is not small.
        if (!gpuMenuAllowed || !playMenuAllowed || DeviceUtils.isSmallScreen(getAppContext())) {
            menu.removeItem(R.id.menu_gfx);
        }
        // While a play deadline is set, the play item gets a red-tinted icon. If
        // Context.getDrawable throws or returns null, it falls back to an outline icon chosen by
        // the light-icons preference.
        if (playUntilMillis != 0L) {
            Context context = getAppContext();
            Drawable icon = null;
            try {
                icon = context.getDrawable(R.drawable.device_access_location_found);
            }
            catch (Exception ignored) {
            }
            if (icon != null) {
                icon.setTint(Color.RED);
                menu.findItem(R.id.menu_play).setIcon(icon);
            }
            else {
                menu.findItem(R.id.menu_play)
                        .setIcon(Preferences.useLightIcons() ? R.drawable.av_play_outline_light :
                                R.drawable.av_play_outline);
            }
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_gfx || id == R.id.menu_play) {
            // Tapping play while a deadline is set cancels play mode instead of offering
            // durations; the gfx item always opens the context menu.
            if (id != R.id.menu_play || playUntilMillis == 0L) {
                selectedMenuId = id;
                // rootView is registered on every tap so that showContextMenu reaches
                // onCreateContextMenu, which reads the selectedMenuId stored just above.
                registerForContextMenu(rootView);
                rootView.showContextMenu();
            }
            else {
                playUntilMillis = 0L;
                refreshMenu();
            }
        }
        else if (id == R.id.menu_share) {
            (new MultiModeTask(this)).executeSerial(new Void[0]);
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any grid item, whatever its position or id, only toggles the standard graphs.
        Log.w("app.cpu", "Grid view received on click from " + position + " / " + id + " / " + view);
        toggleStandardGraphs();
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?p=301";
    }

    public final void bindViews() {
        /* summary views */
        cpuLoadText = rootView.findViewById(R.id.cpu_load);
        cpuTempText = rootView.findViewById(R.id.cpu_temp);
        cpuFreqText = rootView.findViewById(R.id.cpu_freq);
        gpuLoadText = rootView.findViewById(R.id.gpu_load);
        gpuFreqText = rootView.findViewById(R.id.gpu_freq);
        gpuTempText = rootView.findViewById(R.id.gpu_temp);

        /* get graphical classes */
        cpuLoadGraph = rootView.findViewById(R.id.gfx_load);
        // Seconds mode is turned on for each of the six graphs in turn.
        cpuLoadGraph.setSecondsMode(true);
        tempGraph = rootView.findViewById(R.id.gfx_temps);
        tempGraph.setSecondsMode(true);
        freqGraph = rootView.findViewById(R.id.gfx_freq);
        freqGraph.setSecondsMode(true);
        gpuLoadGraph = rootView.findViewById(R.id.gfx_gpu_load);
        gpuLoadGraph.setSecondsMode(true);
        gpuFreqGraph = rootView.findViewById(R.id.gfx_gpu_freq);
        gpuFreqGraph.setSecondsMode(true);
        gfxGpuTemps = rootView.findViewById(R.id.gfx_gpu_temps);
        gfxGpuTemps.setSecondsMode(true);
        // All six graphs start out linked, the same set showView links in "all" mode.
        cpuLoadGraph.linkGraphs(tempGraph, freqGraph, gpuLoadGraph, gpuFreqGraph, gfxGpuTemps);

        cpuLoadGraph.setSortPopup(false);
        if(tempGraph != null)
            tempGraph.setSortPopup(false);
        if(freqGraph != null)
            freqGraph.setSortPopup(false);
        if(gpuLoadGraph != null)
            gpuLoadGraph.setSortPopup(false);
        if(gpuFreqGraph != null)
            gpuFreqGraph.setSortPopup(false);
        if(gfxGpuTemps != null)
            gfxGpuTemps.setSortPopup(false);

        loadDetails = rootView.findViewById(R.id.ll_load_details);
        tempDetails = rootView.findViewById(R.id.ll_temp_details);
        freqDetails = rootView.findViewById(R.id.ll_freq_details);
        gpuLoadDetails = rootView.findViewById(R.id.ll_gpu_load_details);
        gpuFreqDetails = rootView.findViewById(R.id.ll_gpu_freq_details);
        gpuTempDetails = rootView.findViewById(R.id.ll_gpu_temp_details);
        // Every panel and the frequency table route their taps to onClick.
        freqDetails.setOnClickListener(this);
        tempDetails.setOnClickListener(this);
        loadDetails.setOnClickListener(this);
        gpuLoadDetails.setOnClickListener(this);
        gpuFreqDetails.setOnClickListener(this);
        gpuTempDetails.setOnClickListener(this);
        freqsLayout = rootView.findViewById(R.id.tl_freqs);
        freqsLayout.setOnClickListener(this);

        // A new SummaryRefreshTask with argument 0 starts on every bind, including the one after a
        // configuration change.
        new SummaryRefreshTask(this, 0).executeParallel(new Void[0]);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeMode = Preferences.getThemeMode(getAppContext());
        inflateView(inflater, container, R.layout.cpu_graphics);

        loadItem.label = getString(R.string.widget_load);
        // Colors are opaque ARGB values; positions set the order of the series.
        loadItem.color = 0xFFFFFFFF;
        loadItem.position = 1;

        freqItem.label = getString(R.string.widget_freq);
        freqItem.color = 0xFFFFFFF0;
        freqItem.position = 3;

        tempItem.label = getString(R.string.text_cpu_temp);
        tempItem.color = 0xFFFFFFC0;
        tempItem.position = 2;

        gpuLoadItem.label = getString(R.string.widget_gpu_load);
        gpuLoadItem.color = 0xFFFFFFBF;
        gpuLoadItem.position = 4;

        gpuFreqItem.label = getString(R.string.widget_gpu_freq);
        gpuFreqItem.color = 0xFFFFFFBE;
        gpuFreqItem.position = 6;

        gpuTempItem.label = getString(R.string.widget_gpu_temp);
        gpuTempItem.color = 0xFFFFFFBD;
        gpuTempItem.position = 5;

        // The six items are filled before bindViews starts the first refresh task.
        bindViews();
        return rootView;
    }
    
    /**
     * The play deadline is cleared before the superclass tears down.
     */
    @Override
    public final void onDestroy() {
        /* stop play mode now */
        playUntilMillis = 0L;
        super.onDestroy();
    }
    
    @Override
    public final void onPauseRefresh() {
        // refreshing is cleared even in play mode, so onConfigurationChanged won't start a new
        // task while paused.
        refreshing = false;

        // keep refreshing while play mode has not expired
        if (playUntilMillis != 0 && playUntilMillis > new Date().getTime())
            return;
        if (playUntilMillis != 0) {
            playUntilMillis = 0L;
            refreshMenu();
        }

        stopRefresh();
    }

    @Override
    public final void onResumeRefresh() {
        // The menu is refreshed first so the play icon matches playUntilMillis, and any timer
        // still held is cancelled before super.onResumeRefresh runs.
        refreshMenu();
        stopRefresh();
        super.onResumeRefresh();
        Log.w("app.cpu", "auto-refresh summary view");
        // A summary refresh with argument 1 starts on every resume.
        new SummaryRefreshTask(this, 1).executeParallel(new Void[0]);
    }


    /** What the device offers besides the flags above, found with them. */
    public boolean cpuFreqAvailable;
    public boolean gpuLoadAvailable;
    /** Each core's frequency (kHz), one GraphItem per core, sampled with the graphs. */
    public final ArrayList coreItems = new ArrayList();
}
