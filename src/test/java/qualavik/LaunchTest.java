/*
 * Finds the launcher activity through the package manager's launch intent rather than by class
 * name, runs it through Robolectric's whole lifecycle, then creates and starts both services. The
 * recorder then has to show the activity's managed activation first, and an n_onCreate on that
 * same activity.
 */
package qualavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Android finds the launcher activity that the manifest names and launches it,
 * then the app's services are started. Each call that reaches the managed side is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchesTheManifestsActivityAndStartsTheServices() throws Exception {
        // Installed before anything is built, since peers are activated in their constructors and
        // go to whichever host is set at that moment.
        ManagedSide managed = ManagedSide.install();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("rennezo.apk", app.getPackageName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast needs the launcher to be BaseBrowserActivity or a subclass of it; setup() runs
        // create, start and resume, so onCreate reaches n_onCreate.
        BaseBrowserActivity activity = (BaseBrowserActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Flags 0, start id 1.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);

        // Index 0 holds only because the activity is built before either service.
        assertEquals("QualaVik.BaseBrowserActivity, QualaVik, Version=1.2.5.7, Culture=neutral, PublicKeyToken=null",
                managed.activations.get(0).name);
        assertSame(activity, managed.activations.get(0).peer);
        assertSame(activity, managed.calls("n_onCreate").get(0).peer);
    }
}
