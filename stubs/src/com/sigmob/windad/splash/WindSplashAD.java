// Stands in for the Sigmob ad SDK's splash ad: loaded and shown at construction, a full-size placeholder
// in the container for 3 s.
package com.sigmob.windad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import adstub.AdStub;

public class WindSplashAD {

    public WindSplashAD(final Activity activity, final ViewGroup container, WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        final String id = request.getPlacementId();
        final WindAdError error = WindAds.loadError(id);
        AdStub.post(() -> {
            if (error != null) {
                listener.onSplashAdFailToLoad(error, id);
                return;
            }
            final View view = AdStub.placeholder(activity, "Sigmob", 0xFF8E44AD, 0, 0, listener::onSplashAdClicked);
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.addView(view);
            listener.onSplashAdSuccessPresentScreen();
            // It always closes after a fixed 3 s, while the real splash closes on the viewer's
            // skip or at the end of its countdown.
            AdStub.postDelayed(() -> {
                container.removeView(view);
                listener.onSplashClosed();
            }, 3000);
        });
    }
}
