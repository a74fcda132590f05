// Stands in for the KS ad SDK's splash ad: a full-size placeholder, shown when attached to a window and
// ended 3 s later.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {

        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onSkippedAd();
    }

    KsSplashScreenAd() {
    }

    /**
     * No skip is offered here, so onSkippedAd is never called.
     */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = KsAdSDK.adView(context, 0, 0, listener::onAdClicked, () -> {
            listener.onAdShowStart();
            AdStub.postDelayed(listener::onAdShowEnd, 3000);
        });
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return view;
    }
}
