// Stand-in for the CSJ network SDK's splash ad (TTSplashAd): a full-size placeholder that reports shown when
// it is attached to a window, clicked on a click, and time over 3000 ms after it was shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

public class TTSplashAd {

    private final View view;
    private AdInteractionListener listener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = AdStub.placeholder(context, TTAdNative.NAME, TTAdNative.COLOR, 0, 0, this::click);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                AdStub.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(view, 2);
                    }
                });
                // Only time over ends the splash here, as there is no skip button; the real splash
                // can also report onAdSkip.
                AdStub.postDelayed(() -> {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void click() {
        if (listener != null) {
            listener.onAdClicked(view, 2);
        }
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
