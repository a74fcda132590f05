// Stands in for the Sigmob ad SDK's reward video ad: no video is played, the listener hears the events
// in order.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import adstub.AdStub;

public class WindRewardedVideoAd {

    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** The answer comes later; from a successful answer on, the placement is ready. */
    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        final WindAdError error = WindAds.loadError(id);
        final WindRewardedVideoAdListener l = listener;
        AdStub.post(() -> {
            if (error == null) {
                ready.add(id);
            }
            if (l == null) {
                return;
            }
            if (error != null) {
                l.onVideoAdLoadError(error, id);
            } else {
                l.onVideoAdLoadSuccess(id);
                l.onVideoAdPreLoadSuccess(id);
            }
        });
    }

    /** True after a successful load of this placement until it is shown. */
    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        final WindRewardedVideoAdListener l = listener;
        if (l == null) {
            return;
        }
        if (!ready.remove(id)) {
            AdStub.post(() -> l.onVideoAdPlayError(new WindAdError(4003, "ad not ready"), id));
            return;
        }
        AdStub.post(() -> l.onVideoAdPlayStart(id));
        AdStub.post(() -> l.onVideoAdPlayEnd(id));
        // The reward is always complete and no click is ever reported. The real SDK reports
        // whether the viewer earned the reward, and reports clicks.
        AdStub.post(() -> l.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}
