// Stands in for the KS ad SDK's reward video ad: no video is played, the listener hears the events in order.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    /** True until the ad has been shown. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        // Activity and config are ignored. Without a listener set, the call does nothing and does
        // not mark the ad as shown.
        if (shown || l == null) {
            return;
        }
        shown = true;
        AdStub.post(l::onVideoPlayStart);
        AdStub.post(l::onVideoPlayEnd);
        AdStub.post(l::onRewardVerify);
        AdStub.post(l::onPageDismiss);
    }
}
