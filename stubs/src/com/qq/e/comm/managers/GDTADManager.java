// Stand-in for the GDT network SDK's start-up manager (GDTADManager): records the start. Its refusal() is the
// stand-ins' shared check, not part of the network's interface.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public final class GDTADManager {

    /** Test switch: while on, every load answers with the no-fill error. */
    public static boolean noFill;
    /** Set by initWith with a non-empty app id; tests may reset it. */
    public static boolean started;

    private static final GDTADManager INSTANCE = new GDTADManager();

    /** Stand-in colour and text of the GDT placeholder. */
    public static final int COLOR = 0xFF2E9E48;
    public static final String NAME = "GDT";

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is unused; only a non-empty appId is checked.
     */
    public boolean initWith(Context context, String appId) {
        if (appId != null && !appId.isEmpty()) {
            started = true;
        }
        return started;
    }

    /** Null when the position id can be served, else the error the load answers with. */
    public static AdError refusal(String posId) {
        if (!started) {
            return new AdError(4001, "sdk not started");
        }
        if (posId == null || posId.isEmpty()) {
            return new AdError(4002, "invalid id");
        }
        return noFill ? new AdError(20001, "no fill") : null;
    }
}
