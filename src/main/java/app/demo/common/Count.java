package app.demo.common;

import android.content.Context;

import common.app.util.SpUtils;

public class Count {

    /** Adds one to the int counter stored under key (a missing key counts as 0). */
    public static void increase(Context context, String key) {
        SpUtils.put(context, key, (int) SpUtils.get(context, key, 0) + 1);
    }
}
