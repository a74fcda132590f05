// Stand-in for the GDT network SDK's splash ad (SplashAD): fetchAndShowIn answers later on the main looper
// with onNoAD, or loaded, then a full-size placeholder in the container, present and exposure; a click reports
// a click; 3000 ms later the placeholder goes and dismissed follows.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import adstub.AdStub;

public class SplashAD {

    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelayMillis is ignored; the real SDK uses it as the longest wait for an ad.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelayMillis) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdStub.post(() -> {
            AdError error = GDTADManager.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            final View view = AdStub.placeholder(container.getContext(), GDTADManager.NAME, GDTADManager.COLOR, 0, 0,
                    listener::onADClicked);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            AdStub.postDelayed(() -> {
                container.removeView(view);
                listener.onADDismissed();
            }, 3000);
        });
    }
}
