// Stands in for the Baidu ad SDK's reward video ad: no video is played, the listener hears the events in order.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

import com.baidu.mobads.AdView;

import adstub.AdStub;

public class RewardVideoAd extends AbstractScreenVideoAd {

    public interface RewardVideoAdListener {

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    /**
     * useSurfaceView is ignored here, unlike in the real SDK.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** The answer comes later; the ad counts as ready at once, so show() right after load() plays after it. */
    @Override
    public void load() {
        final int error = AdView.loadError(adPlaceId);
        ready = error == 0;
        AdStub.post(() -> {
            if (error != 0) {
                listener.onAdFailed(AdView.errorMessage(error));
            } else {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    /** Plays once per successful load. */
    @Override
    public void show() {
        if (!ready) {
            return;
        }
        // No video plays, so close always reports play scale 1, where the real ad reports the
        // share watched.
        ready = false;
        AdStub.post(listener::onAdShow);
        AdStub.post(listener::playCompletion);
        AdStub.post(() -> listener.onAdClose(1f));
    }
}
