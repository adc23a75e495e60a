package lib3c.widgets;

final public class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "lib3c.widgets";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "singleOthers";
  public final static String FLAVOR_app = "others";
  public final static String FLAVOR_process = "single";
  public final static boolean isMTW = false;
  public final static boolean isTB = false;
  public final static boolean isBM = false;
  public final static boolean isOTHER = true ;
  public static final boolean SINGLE = true;
}
