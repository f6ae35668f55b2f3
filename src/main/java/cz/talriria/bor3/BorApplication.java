/*
 * Publishes the running Application through a static getter; sInstance is null until Android calls
 * onCreate, which runs before any activity is created.
 */
package cz.talriria.bor3;

import android.app.Application;

import cz.talriria.bor3.util.Config;

public class BorApplication extends Application
{
    private static BorApplication sInstance;

    public static BorApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Loading the app's Config puts its settings in force in the base Config.
        new Config();
    }
}
