/*
 * Robolectric tests of app start-up. launch finds the launcher activity in the merged manifest,
 * builds it with the launch intent and runs it through its lifecycle; AmazonTest reuses it. The
 * test checks that the launcher is MainActivity, that BorApplication registered itself, and that
 * the app's own Config values replaced the library defaults.
 */
package cz.talriria.bor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import cz.talriria.android.aponialib.MainActivity;
import cz.talriria.android.aponialib.util.Config;
import cz.talriria.bor3.truck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    /** Starts the manifest's launcher activity, as Android does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        final Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and the next line then fails
        // with a NullPointerException.
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume, then makes the activity visible, so
        // MainActivity.onResume has run when this returns.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    @Test
    public void launchesMainActivityWithTheAppsSettings() throws Exception {
        final Activity activity = launch().get();

        assertSame(MainActivity.class, activity.getClass());
        assertSame(RuntimeEnvironment.getApplication(), BorApplication.getInstance());
        final ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.main).getBackground();
        assertEquals(activity.getColor(R.color.background), background.getColor());
        assertEquals("Talriria Truck Navigation", Config.APP_NAME);
        assertFalse(Config.SCANNING_CODES);
    }
}
