// Stands in for the Baidu ad SDK's interstitial: a placeholder over the activity for 3 s.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

public class InterstitialAd {

    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready, destroyed;
    private View overlay;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int error = AdView.loadError(adPlaceId);
        AdStub.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != 0) {
                listener.onAdFailed(AdView.errorMessage(error));
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready || destroyed) {
            return;
        }
        ready = false;
        overlay = AdView.fullSize(activity, () -> {
            if (!destroyed) {
                listener.onAdClick(this);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay);
        AdStub.post(() -> {
            if (!destroyed) {
                listener.onAdPresent();
            }
        });
        // Closes itself after 3 s here, while the real interstitial stays until the user closes
        // it.
        AdStub.postDelayed(() -> {
            if (!destroyed) {
                removeOverlay();
                listener.onAdDismissed();
            }
        }, 3000);
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    public void destroy() {
        destroyed = true;
        removeOverlay();
    }
}
