// Stand-in for the CSJ network SDK's loader (TTAdNative) and its load callbacks. Every load answers later on
// the main looper: one ad for a non-empty code id, else the error callback (not started, empty id, no fill).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

public class TTAdNative {

    static final int COLOR = 0xFF1E6FD9;
    static final String NAME = "CSJ";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** 0 when the slot can be served, else the error code. */
    static int refusal(AdSlot slot) {
        if (!TTAdSdk.started) {
            return 4001;
        }
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            return 4002;
        }
        return TTAdSdk.noFill ? 20001 : 0;
    }

    static String message(int code) {
        return code == 4001 ? "sdk not started" : code == 4002 ? "invalid id" : "no fill";
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        AdStub.post(() -> {
            int code = refusal(slot);
            if (code != 0) {
                listener.onError(code, message(code));
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // Cached follows load at once here, since nothing is downloaded; the real SDK reports
            // it after the video file is fetched.
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        AdStub.post(() -> {
            int code = refusal(slot);
            if (code != 0) {
                listener.onError(code, message(code));
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final boolean interstitial) {
        AdStub.post(() -> {
            int code = refusal(slot);
            if (code != 0) {
                listener.onError(code, message(code));
                return;
            }
            // Always one ad, whatever count the slot asked for.
            List<TTNativeExpressAd> ads = Collections.singletonList(new TTNativeExpressAd(context, slot, interstitial));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** The timeout is not needed: the stand-in always answers at once. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        AdStub.post(() -> {
            int code = refusal(slot);
            if (code != 0) {
                listener.onError(code, message(code));
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
