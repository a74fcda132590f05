// Stand-in for the GDT network SDK's interstitial ad (UnifiedInterstitialAD), a video ad (pattern 2): loadAD
// answers received then cached; show() plays no video, it only delivers opened, exposure, the video events
// (init, ready, start, complete) and closed in that order.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class UnifiedInterstitialAD {

    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = GDTADManager.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (listener != null) {
                listener.onVideoCached();
            }
        });
    }

    /**
     * This is always 2 here, even before a load, whereas the real ad reports the pattern of the ad
     * it received.
     */
    public int getAdPatternType() {
        return 2;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        AdStub.post(() -> {
            UnifiedInterstitialADListener l = listener;
            if (l == null) {
                return;
            }
            UnifiedInterstitialMediaListener m = mediaListener;
            l.onADOpened();
            l.onADExposure();
            if (m != null) {
                m.onVideoInit();
                // A fixed 15000 ms duration is reported, where the real SDK passes the video's own
                // length.
                m.onVideoReady(15000);
                m.onVideoStart();
                m.onVideoComplete();
            }
            l.onADClosed();
        });
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
