// Stand-in for the CSJ network SDK's express ad (TTNativeExpressAd: banner, feed, draw and interstitial):
// render() draws the plain placeholder at the size asked and reports render success, then the exposure.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

public class TTNativeExpressAd {

    private final Context context;
    private final float width;
    private final float height;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;
    private View view;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, boolean interstitial) {
        this.context = context;
        this.width = slot.width;
        this.height = slot.height;
        this.interstitial = interstitial;
    }

    /** Also takes an {@link AdInteractionListener}, which adds the dismiss event. */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, so the dislike dialog never appears; the real ad binds it.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Not an app download (that would be 4). */
    public int getInteractionType() {
        // Fixed here, where the real value depends on the ad.
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Ignored, since there is one placeholder and nothing to rotate, unlike the real carousel
     * banner.
     */
    public void setSlideIntervalTime(int millis) {
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        if (destroyed) {
            return;
        }
        if (view == null) {
            view = AdStub.placeholder(context, TTAdNative.NAME, TTAdNative.COLOR, (int) width, (int) height, () -> {
                if (listener != null) {
                    listener.onAdClicked(view, 2);
                }
            });
        }
        AdStub.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            // Render never fails here; the real ad can answer with onRenderFail.
            l.onRenderSuccess(view, width, height);
            if (!interstitial && !destroyed) {
                l.onAdShow(view, 2);
            }
        });
    }

    /** Posts shown, then dismissed. */
    public void showInteractionExpressAd(Activity activity) {
        AdStub.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            l.onAdShow(view, 2);
            if (l instanceof AdInteractionListener) {
                ((AdInteractionListener) l).onAdDismiss();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
