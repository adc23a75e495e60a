package app.core;

/**
 * The class lib3c_app_settings.getStringClass names for the app's strings; the strings themselves
 * are the app's R.string resources.
 */
public final class StringsHolder {
    private StringsHolder() {
    }
}
