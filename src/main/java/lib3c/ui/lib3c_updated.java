/*
 * On each update callback, starts CpuTask code 6 in parallel with the given context.
 */
package lib3c.ui;

import android.content.Context;

import app.core.CpuTask;
import app.core.UpdateListener;

public class lib3c_updated implements UpdateListener {
	@Override
	public void onUpdate(Context context) {
		new CpuTask(6, context).executeParallel(new Void[0]);
	}
	
}
