package com.qubian.mob.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's label from its manifest. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
