/*
 * Keeps the application context in a static field during init and shows short toasts with it; init
 * must run before show.
 */
package common.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context kept by init.
 */
public class ToastHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
