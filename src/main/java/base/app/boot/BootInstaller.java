package base.app.boot;

import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * The app's boot step, run from Application.attachBaseContext: installs multidex.
 */
public class BootInstaller {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
