package com.qubian.mob.utils;

import android.content.Context;
import android.widget.Toast;

/** The SDK's toasts: server messages and load results. */
public class TToast {

    public static Context appContext;

    public static void initToast(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
