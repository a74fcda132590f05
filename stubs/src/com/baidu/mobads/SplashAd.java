// Stands in for the Baidu ad SDK's splash ad: requested at construction, a full-size placeholder in the
// container for 3 s.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

public class SplashAd {

    private View view;
    private boolean done;

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener, String adPlaceId,
                    final boolean canClick) {
        final int error = AdView.loadError(adPlaceId);
        AdStub.post(() -> {
            if (done) {
                return;
            }
            if (error != 0) {
                done = true;
                listener.onAdFailed(AdView.errorMessage(error));
                return;
            }
            view = AdView.fullSize(context, canClick ? () -> {
                if (!done) {
                    listener.onAdClick();
                }
            } : null);
            container.addView(view);
            listener.onAdPresent();
            AdStub.postDelayed(() -> {
                if (!done) {
                    destroy();
                    listener.onAdDismissed();
                }
            }, 3000);
        });
    }

    public void destroy() {
        done = true;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
