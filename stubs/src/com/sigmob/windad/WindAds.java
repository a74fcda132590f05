// Stands in for the Sigmob ad SDK's entry point. Written from this project's callers: the ads it serves
// are plain placeholders.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {

    /** Only tests set this: while it is on, every Sigmob load answers "no fill". */
    public static boolean noFill;

    private static final WindAds SHARED = new WindAds();

    private boolean started;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    /** Starts the network; it counts as started for a non-empty app id. */
    public void startWithOptions(Context context, WindAdOptions options) {
        started = options != null && options.appId != null && !options.appId.isEmpty();
    }

    /** Stand-in bookkeeping for the Sigmob stand-ins: null when a load for this id can succeed, else the error. */
    public static WindAdError loadError(String placementId) {
        if (!SHARED.started) {
            return new WindAdError(4001, "sdk not started");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new WindAdError(4002, "invalid placement id");
        }
        return noFill ? new WindAdError(20001, "no fill") : null;
    }
}
