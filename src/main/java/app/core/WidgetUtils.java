package app.core;
public class WidgetUtils { public static void init(android.content.Context c){} }
