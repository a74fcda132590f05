// Stands in for the Sigmob ad SDK's full-screen video ad: no video is played, the listener hears the
// events in order.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import adstub.AdStub;

public class WindFullScreenVideoAd {

    private static final WindFullScreenVideoAd SHARED = new WindFullScreenVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    private WindFullScreenVideoAd() {
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    /** The answer comes later; from a successful answer on, the placement is ready. */
    public void loadAd(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        final WindAdError error = WindAds.loadError(id);
        final WindFullScreenVideoAdListener l = listener;
        AdStub.post(() -> {
            if (error == null) {
                ready.add(id);
            }
            if (l == null) {
                return;
            }
            if (error != null) {
                l.onFullScreenVideoAdLoadError(error, id);
            } else {
                l.onFullScreenVideoAdLoadSuccess(id);
                l.onFullScreenVideoAdPreLoadSuccess(id);
            }
        });
    }

    /** True after a successful load of this placement until it is shown. */
    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        final WindFullScreenVideoAdListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready.remove(id)) {
            AdStub.post(() -> l.onFullScreenVideoAdPlayError(new WindAdError(4003, "ad not ready"), id));
            return;
        }
        // Start, end and close are posted at once, with no playback and no click report. The real
        // SDK plays the video and reports the viewer's clicks.
        AdStub.post(() -> l.onFullScreenVideoAdPlayStart(id));
        AdStub.post(() -> l.onFullScreenVideoAdPlayEnd(id));
        AdStub.post(() -> l.onFullScreenVideoAdClosed(id));
    }
}
