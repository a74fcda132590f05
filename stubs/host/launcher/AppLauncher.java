// The README's start command: boots the app under Robolectric as a device would and prints each
// screen it shows. Not a test (Surefire runs it only when named: -Dtest=AppLauncher).
package launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The static hook starts the local server first; launch then settles, opens the chosen activity
 * and, for up to five screens, prints each, advances four seconds and opens whatever it started
 * next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Runs before Robolectric creates the Application, whose onCreate already talks to the ad server. */
    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void launch() throws Exception {
        Host.settle();
        int reports = Host.server.reports().size();
        Activity activity = Host.open(intentFor(System.getProperty("launch", "")));
        // Follows the screens the app opens by itself, as the splash screen does when its ad is done.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            System.out.print(Host.describe(activity));
            Host.advance(4000);
            activity = Host.openNextStarted();
        }
        System.out.println("reports received by the local server: " + (Host.server.reports().size() - reports));
    }

    /** The activity named (simple or full name) among the manifest's, or the launcher activity. */
    private static Intent intentFor(String name) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (name.isEmpty()) return pm.getLaunchIntentForPackage(pkg);
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return new Intent().setComponent(new ComponentName(pkg, info.name));
            }
        }
        throw new IllegalArgumentException("no activity named " + name + " in the manifest");
    }
}
