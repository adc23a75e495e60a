package lib3c.widgets;
public class lib3c_widget_base { public static java.util.ArrayList<Object> widgets; public static void loadWidgets(android.content.Context c){} public static void updateWidgets(android.content.Context c, Object a, boolean b, boolean d, Object e){} }
