/*
 * Declares the widget items the app offers and the categories that group them. getAvailableWidgets
 * pairs each item id and category id with a title string and an item class. getAvailableCategories
 * lists categories 5, 8 and 9, each with a title and an icon. Every item is reported as
 * refreshable and as widget type 0.
 */
package lib3c.ui;

import app.core.CoresWidgetItem;
import app.core.CpuFreq2Item;
import app.core.CpuFreqItem;
import app.core.CpuGovItem;
import app.core.CpuLoadItem;
import app.core.CpuUsageTile;
import app.core.FpsItem;
import app.core.GpuFreqItem;
import app.core.GpuLoadItem;
import app.core.GpuTempItem;
import app.core.ItemDescriptor;
import app.core.RefreshRateItem;
import app.core.TempSensorItem;
import app.core.Version;
import app.core.WidgetProvider;

import ccc71.st.cpu.R;

public class lib3c_widgets implements WidgetProvider {


	/**
	 * Returns true for any item_type, including ids not listed below.
	 */
	public boolean isRefreshableWidget(int item_type) {
		// all are refreshable
		return true;
	}
	
    @Override
	public int getWidgetType(int item_type) {
		// Returns 0 whatever item_type is passed.
		return 0;
	}

	@Override
	public ItemDescriptor[] getAvailableWidgets() {
		// Each descriptor's second argument matches a category id from getAvailableCategories.
		// First arguments are item ids and must stay distinct, for example 58 and 59 sit beside 5
		// in category 5.
		return  new ItemDescriptor[] {
				new ItemDescriptor(0, 5, R.string.widget_load, CpuLoadItem.class),
				new ItemDescriptor(5, 5, R.string.widget_freq, CpuFreqItem.class),
				new ItemDescriptor(58, 5, R.string.widget_freq1, CpuUsageTile.class),
				new ItemDescriptor(59, 5, R.string.widget_freq2, CpuFreq2Item.class),
				new ItemDescriptor(7, 5, R.string.widget_temp, TempSensorItem.class),
				new ItemDescriptor(26, 5, R.string.widget_cores, CoresWidgetItem.class),
				new ItemDescriptor(6, 5, R.string.widget_gov, CpuGovItem.class),

				new ItemDescriptor(49, 8, R.string.widget_gpu_load, GpuLoadItem.class),
				new ItemDescriptor(50, 8, R.string.widget_gpu_freq, GpuFreqItem.class),
				new ItemDescriptor(55, 8, R.string.widget_gpu_temp, GpuTempItem.class),

				new ItemDescriptor(61, 9, R.string.text_fps, FpsItem.class),
				new ItemDescriptor(62, 9, R.string.text_refresh_rate, RefreshRateItem.class)
		};
	}

	
	@Override
	public Version[] getAvailableCategories() {
		// These ids (5, 8, 9) must match the second arguments in getAvailableWidgets for items to
		// fall under a category.
		return new Version[] {
				new Version(5, R.string.text_cpu, R.drawable.shortcut_cpu),
				new Version(8, R.string.text_gpu, R.drawable.shortcut_gpu),
				new Version(9, R.string.text_display, R.drawable.shortcut_task_manager),
		};
	}
	
}
