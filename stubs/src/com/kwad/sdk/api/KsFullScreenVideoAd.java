// Stands in for the KS ad SDK's full-screen video ad: no video is played, the listener hears the events
// in order.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    /** True until the ad has been shown. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The config is ignored here, unlike the real ad, which takes its play options from it.
        final FullScreenVideoAdInteractionListener l = listener;
        if (shown || l == null) {
            return;
        }
        shown = true;
        AdStub.post(l::onVideoPlayStart);
        AdStub.post(l::onVideoPlayEnd);
        AdStub.post(l::onPageDismiss);
    }
}
