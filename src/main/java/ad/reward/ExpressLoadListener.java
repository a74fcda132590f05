/*
 * Receives the result of a TTAdSdk express banner request. It keeps everything loadBannerAd passed
 * in (fallback, callback, container, report identifiers and start time) in public final fields, so
 * that the ExpressInteractionListener it creates can reach them. On an error or an empty result it
 * takes the shared fallback-or-fail path. On success it configures the first ad (slide interval,
 * interaction, dislike and download listeners), starts rendering and registers the ad for
 * destroyAllAds.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.caps.ObjectHolder;
import app.network.DataReporter;

public final class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * When this is null, failures go to callback.onAdFail instead of a fallback.
     */
    public final AdLoader.FallbackTask fallback;
    public final BannerAdLoader.BannerCallbackAdapter callback;
    public final Activity activity;
    /**
     * loadBannerAd fills channel with its adId, placement with its uuid and tag with its startTime
     * string.
     */
    public final String channel;
    public final String placement;
    public final String tag;
    /**
     * The moment the request was made; every report's elapsed milliseconds are measured from here.
     */
    public final java.util.Date startTime;
    public final ViewGroup container;

    public ExpressLoadListener(AdLoader.FallbackTask fallback, BannerAdLoader.BannerCallbackAdapter callback, Activity activity, String channel, String placement, String tag, java.util.Date startTime, ViewGroup container) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.channel = channel;
        this.placement = placement;
        this.tag = tag;
        this.startTime = startTime;
        this.container = container;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("BannerAd", "loadBannerAd_1_onError_" + code + ":" + message);
        // With a fallback, only the first failure proceeds, yet every failure still sends the
        // report at the end. Without a fallback, the first unreported failure tells the callback
        // with "code:message" and returns early.
        if (fallback != null) {
            if (!BannerAdLoader.isBannerFallbackTriggered()) {
                BannerAdLoader.setBannerFallbackTriggered(true);
                fallback.proceed();
            }
        } else {
            if (!BannerAdLoader.bannerEventFlags[0]) {
                BannerAdLoader.bannerEventFlags[0] = true;
                callback.onAdFail(code + ":" + message);
                DataReporter.reportAction(activity, channel, 1, "", code + "" + message, placement, tag + "" + (new java.util.Date().getTime() - startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity, channel, 1, "", code + "" + message, placement, tag + "" + (new java.util.Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("BannerAd", "loadBannerAd_1_onNativeExpressAdLoad");
        // A null or empty ad list is treated as a failure with an empty message, and the method
        // then returns before any ad handling.
        if (ads == null || ads.size() == 0) {
            if (fallback != null) {
                if (!BannerAdLoader.isBannerFallbackTriggered()) {
                    BannerAdLoader.setBannerFallbackTriggered(true);
                    fallback.proceed();
                }
            } else {
                if (!BannerAdLoader.bannerEventFlags[0]) {
                    BannerAdLoader.bannerEventFlags[0] = true;
                    callback.onAdFail("");
                    DataReporter.reportAction(activity, channel, 1, "", "", placement, tag + "" + (new java.util.Date().getTime() - startTime.getTime()));
                    return;
                }

            }
            DataReporter.reportAction(activity, channel, 1, "", "", placement, tag + "" + (new java.util.Date().getTime() - startTime.getTime()));
            return;
        }
        // Only the first ad is used, matching the single ad requested in loadBannerAd.
        TTNativeExpressAd bannerAd = ads.get(0);
        // Sets the SDK slide interval to 30000 ms, that is, 30 seconds.
        bannerAd.setSlideIntervalTime(30000);
        // Attached before render() so that the render success and failure callbacks reach
        // ExpressInteractionListener.
        bannerAd.setExpressInteractionListener(new ExpressInteractionListener(this));
        bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                Log.d("BannerAd", "loadBannerAd_1_onSelected");
                // When the user picks a dislike option, the banner is removed from the container
                // and the callback receives a dismiss.
                container.removeAllViews();
                callback.onAdDismiss();
            }

            @Override
            public void onCancel() {
                Log.d("BannerAd", "loadBannerAd_1_onCancel");
            }

            @Override
            public void onRefuse() {
                Log.d("BannerAd", "loadBannerAd_1_onRefuse");
            }
        });
        // interaction type 4: download ad
        if (bannerAd.getInteractionType() == 4) {
            bannerAd.setDownloadListener(new TTAppDownloadListener() {
                // Becomes true on the first active-download progress and returns to false when the
                // download goes idle.
                boolean hasDown = false;

                @Override
                public void onIdle() {
                    Log.d("BannerAd", "loadBannerAd_1_onIdle");
                    hasDown = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("BannerAd", "loadBannerAd_1_onDownloadActive");
                    if (!hasDown) {
                        hasDown = true;
                    }

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("BannerAd", "loadBannerAd_1_onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("BannerAd", "loadBannerAd_1_onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("BannerAd", "loadBannerAd_1_onDownloadFinished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("BannerAd", "loadBannerAd_1_onInstalled");
                }
            });
        }
        // Rendering finishes in onRenderSuccess or onRenderFail of ExpressInteractionListener,
        // where the view is placed or the failure is handled.
        bannerAd.render();
        // Registers the ad through getBannerAdList so that destroyAllAds can destroy it later.
        ObjectHolder oh = new ObjectHolder();
        oh.value = bannerAd;
        BannerAdLoader.getBannerAdList().add(oh);
    }
}
