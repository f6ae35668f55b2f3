/*
 * Fills the base library config's static fields with this app's name, directory and feature
 * switches when the class loads, and adds its own constants. These include disabled licensing and
 * tracking flags, and shared instances of the generated resource classes.
 */
package cz.talriria.bor3.util;

import cz.talriria.bor3.truck.R;

public class Config extends cz.talriria.android.aponialib.util.Config
{
    static
    {
        PACKAGE_NAME = "cz.talriria.bor3";
        APP_NAME = "Talriria Truck Navigation";
        DEFAULT_DIR = "Talriria Truck Navigation";

        APP_TRACKING_GOOGLE_ANALYTICS = 0;
        APP_TRACKING_GA_PROPERTY_ID = "";

        // Scanning barcode and QR codes is disabled
        SCANNING_CODES = false;
    }

    public final static boolean GOOGLE_PLAY_LICENSING = false;
    public final static String GOOGLE_PLAY_PUBLIC_KEY = "";
    public final static boolean POLARIS_ENABLED = false;
    public final static String APP_TRACKING_APPSFLYER_DEVKEY = "";

    /**
     * Single shared instances of the generated resource classes, created when the class loads.
     */
    public final static R r = new R();
    public final static R.string r_string = new R.string();
    public final static R.layout r_layout = new R.layout();
    public final static R.id r_id = new R.id();
    public final static R.drawable r_drawable = new R.drawable();
    public final static R.color r_color = new R.color();
}
