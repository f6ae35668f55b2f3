/*
 * Public, mutable static fields shared by the whole process; they hold empty strings, zero and
 * true until the app's subclass overwrites them.
 */
package cz.talriria.android.aponialib.util;

/**
 * The app's settings. An app's own Config subclass sets them in its static block when it is
 * loaded.
 */
public class Config
{
    public static String PACKAGE_NAME = "";
    public static String APP_NAME = "";
    public static String DEFAULT_DIR = "";

    public static int APP_TRACKING_GOOGLE_ANALYTICS = 0;
    public static String APP_TRACKING_GA_PROPERTY_ID = "";

    public static boolean SCANNING_CODES = true;
}
