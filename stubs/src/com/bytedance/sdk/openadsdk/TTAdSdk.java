// Stand-in for the CSJ network SDK's entry point (TTAdSdk): records the start and hands out the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    /** Test switch: while on, every load answers with the no-fill error. */
    public static boolean noFill;
    /** Set by init: started for a non-empty app id. */
    public static boolean started;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        started = config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
