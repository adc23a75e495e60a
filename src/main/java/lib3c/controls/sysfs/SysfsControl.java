/*
 * Base for controls that write a value to kernel sysfs files through a generated shell script.
 * Subclasses supply candidate paths and a script name. The constructor runs findPath, which caches
 * the chosen path index in a static map keyed by script name, so later instances skip the probes.
 * buildScript then emits a chmod and an echo redirect for each chosen path that is still writable.
 */
package lib3c.controls.sysfs;

import android.content.Context;

import app.core.ModuleInit;

import java.util.HashMap;

import lib3c.lib3c_root;

public abstract class SysfsControl extends ModuleInit {

	// Index of the available path, per script name
	public static final HashMap indexCache = new HashMap();

	/**
	 * Index into getPaths of the first writable path. -1 means not yet searched and -2 means none
	 * was writable; while it is negative, buildScript returns an empty script.
	 */
	public int pathIndex = -1;

	public abstract String[] getPaths();

	public abstract boolean isSingleWrite();

	public SysfsControl(Context ctx) {
		super(ctx, 1);
		// This runs before any subclass constructor, so getPaths and getScriptName see subclass
		// fields at their default values.
		findPath();
	}

	// Finds the first writable path, once per script name
	public final void findPath() {
		String name = getScriptName();
		Integer index = (Integer)indexCache.get(name);
		if (index != null) {
			pathIndex = index;
			return;
		}

		if (pathIndex == -1) {
			String[] paths = getPaths();
			for (pathIndex = 0; pathIndex < paths.length; pathIndex++) {
				if (lib3c_root.isWritable(paths[pathIndex])) {
					break;
				}
			}
			if (pathIndex >= paths.length) {
				// Every path failed. The -2 is cached as well, so no later instance with this
				// script name probes again.
				pathIndex = -2;
			}
			indexCache.put(getScriptName(), pathIndex);
		}
	}

	@Override
	public String buildScript(Object data) {
		if (pathIndex < 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder("#!/system/bin/sh\n");

		String root = lib3c_root.rootPath;

		String[] paths = getPaths();

		if (data instanceof Object[]) {
			Object[] array = (Object[]) data;
			int len = Math.min(array.length, paths.length);
			// Element i is written to paths[i], starting at pathIndex, so earlier elements and any
			// beyond the path count are ignored. With three paths, pathIndex 1 and {a, b, c, d}, b
			// goes to paths[1] and c to paths[2]. Null elements are skipped.
			for (int i = pathIndex; i < len; i++) {
				Object element = array[i];
				String value;
				if (element == null) {
					continue;
				} else if (element instanceof String) {
					value = (String)element;
				} else {
					value = element.toString();
				}
				if (lib3c_root.isWritable(paths[i])) {
					sb.append("chmod 666 ").append(paths[i]).append("\necho \"").append(value).append("\" > ").append(paths[i]).append("\n");
				}
			}
		} else if (data != null) {
			String value;
			if (data instanceof String) {
				value = (String)data;
			} else {
				value = data.toString();
			}

			if (isSingleWrite()) {
				if (lib3c_root.isWritable(paths[pathIndex])) {
					sb.append("chmod 666 ").append(paths[pathIndex]).append("\necho \"").append(value).append("\" > ").append(paths[pathIndex]).append("\n");
				}
			} else {
				for (int i = pathIndex; i < paths.length; i++) {
					if (lib3c_root.isWritable(paths[i])) {
						sb.append("chmod 666 ").append(paths[i]).append("\necho \"").append(value).append("\" > ").append(paths[i]).append("\n");
					}
				}
			}
		}
		return sb.toString();
	}

}
