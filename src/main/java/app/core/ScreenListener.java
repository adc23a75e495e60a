package app.core;
public interface ScreenListener { void onScreenOn(android.content.Context c); void onScreenOff(android.content.Context c); }
