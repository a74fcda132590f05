/*
 * Loads one banner from one of three ad SDKs (the TTAdSdk express banner, UnifiedBannerView or the
 * Baidu AdView) into a caller's container. If loading fails, it either hands off to a fallback
 * task or reports the failure to the callback. Each loader resets its own fallback flag, clears
 * the container, creates the SDK banner and records it in bannerAdList, so that destroyAllAds can
 * release it later. The static bannerEventFlags are shared by all three loaders and by the express
 * listeners: the first show or failure and the first click reach DataReporter, and later ones are
 * skipped while the flag stays set. The per-provider fallback flags let a fallback proceed at most
 * once per load, even when several failure callbacks arrive.
 */
package ad.reward;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.caps.ClickCaps;
import app.caps.FrequencyLimiter;
import app.caps.ObjectHolder;
import app.caps.RewardCaps;
import app.network.DataReporter;

public class BannerAdLoader {
    // index 0: show/fail already reported, index 2: click already reported
    public static boolean[] bannerEventFlags = {false, false, false};
    /**
     * Each banner object created by a loader is wrapped in an ObjectHolder and appended here;
     * destroyAllAds destroys the entries and clears the list.
     */
    public static final List<ObjectHolder> bannerAdList = new ArrayList<>();
    /**
     * Each of these three flags guards one provider's fallback: the flag is reset to false when
     * its loader starts and set to true when the fallback proceeds.
     */
    public static boolean hasBannerFallbackTriggered = false;
    public static boolean hasUnifiedFallbackTriggered = false;
    public static boolean hasBaiduFallbackTriggered = false;
    /**
     * Uses the full display width and a height of width / 6.4, rounded, giving a 6.4:1 strip; for
     * example, a width of 1080 px gives 168.75, which rounds to a height of 169 px.
     */
    public static FrameLayout.LayoutParams buildBannerLayoutParams(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        return new FrameLayout.LayoutParams(width, Math.round(width / 6.4f));
    }
    /**
     * The express path sends the request through TTAdSdk and hands all results to
     * ExpressLoadListener. Note the argument order: adId becomes its channel, uuid its placement
     * and startTime its tag, alongside the Date taken here for measuring latency.
     */
    public static void loadBannerAd(final String startTime, final String uuid, final String adId, final String codeId, final int expressWidth, final Activity activity, final ViewGroup adContainer, final BannerCallbackAdapter callback, AdLoader.FallbackTask fallbackTask) {
        // With an empty codeId no request is made: the fallback runs if there is one, and
        // otherwise nothing happens and the callback is not told.
        if (codeId.isEmpty()) {
            Log.d("BannerAd", "");
            if (fallbackTask != null) {
                fallbackTask.proceed();
            }

        } else {
            final Date start = new Date();
            // Reset before the request so that the first failure of this load can trigger the
            // fallback.
            hasBannerFallbackTriggered = false;
            adContainer.removeAllViews();
            // Exactly one ad is requested, and ExpressLoadListener uses only the first ad of the
            // result.
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(expressWidth, 0).build(), new ExpressLoadListener(fallbackTask, callback, activity, adId, uuid, startTime, start, adContainer));

        }
    }

    /**
     * type selects which enable flag gates the callbacks (2 uses ClickCaps.bannerEnabled, any
     * other value uses FrequencyLimiter.bannerEnabled) and is embedded in every report. For
     * example, startTime "t", type 2 and 350 ms after the start give the timing string "t,2_350".
     */
    public static void loadUnifiedBannerAd(final int type, final String startTime, final String uuid, final String adId, final String codeId, final Activity activity, final ViewGroup adContainer, final BannerCallbackAdapter callback, AdLoader.FallbackTask fallbackTask) {
        if (codeId.isEmpty()) {
            Log.d("BannerAd", "");
            if (fallbackTask != null) {
                fallbackTask.proceed();
            }
        } else {
            final Date start = new Date();
            hasUnifiedFallbackTriggered = false;
            adContainer.removeAllViews();
            UnifiedBannerView bv = new UnifiedBannerView(activity, codeId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    Log.d("BannerAd", "loadBannerAd_2_onADReceive");
                }

                @Override
                public void onADExposure() {
                    Log.d("BannerAd", "loadBannerAd_2_onADExposure");
                    // The enable flag only controls whether the callback hears of the exposure;
                    // the report below is sent either way.
                    if (type == 2) {
                        if (ClickCaps.bannerEnabled) {
                            callback.onAdExposure();
                        }
                    } else {
                        if (FrequencyLimiter.bannerEnabled) {
                            callback.onAdExposure();
                        }
                    }
                    // Only the first show or failure across providers is reported, here with
                    // action "1,3".
                    if (!bannerEventFlags[0]) {
                        bannerEventFlags[0] = true;
                        DataReporter.reportAction(activity, adId, type, "1,3", "", uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
                    }

                }

                @Override
                public void onADClosed() {
                    Log.d("BannerAd", "loadBannerAd_2_onADClosed");
                    // Both this method and onADCloseOverlay call onAdDismiss, so a callback may
                    // receive more than one dismiss for the same banner.
                    callback.onAdDismiss();

                }

                @Override
                public void onADLeftApplication() {
                    Log.d("BannerAd", "loadBannerAd_2_onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay() {
                    Log.d("BannerAd", "loadBannerAd_2_onADOpenOverlay");
                }

                @Override
                public void onADClicked() {
                    Log.d("BannerAd", "loadBannerAd_2_onADClicked");
                    if (type == 2) {
                        if (ClickCaps.bannerEnabled) {
                            callback.onAdClicked();
                        }
                    } else {
                        if (FrequencyLimiter.bannerEnabled) {
                            callback.onAdClicked();
                        }
                    }
                    // Only the first click across providers is reported, with action "5".
                    if (!bannerEventFlags[2]) {
                        bannerEventFlags[2] = true;
                        DataReporter.reportAction(activity, adId, type, "5", "", uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
                    }
                }

                @Override
                public void onADCloseOverlay() {
                    Log.d("BannerAd", "loadBannerAd_2_onADCloseOverlay");
                    callback.onAdDismiss();

                }

                @Override
                public void onNoAD(AdError error) {
                    // With a fallback, only the first failure of this load proceeds, but the "7"
                    // report below is still sent for every failure. Without a fallback, the first
                    // failure (if nothing was shown yet) tells the callback, reports "1,7" and
                    // returns; any later failure falls through to the "7" report.
                    Log.d("BannerAd", error.getErrorCode() + ":" + error.getErrorMsg());
                    if (fallbackTask != null) {
                        if (!hasUnifiedFallbackTriggered) {
                            hasUnifiedFallbackTriggered = true;
                            fallbackTask.proceed();
                        }
                    } else {
                        if (!bannerEventFlags[0]) {
                            bannerEventFlags[0] = true;
                            callback.onAdFail(error.getErrorCode() + ":" + error.getErrorMsg());
                            DataReporter.reportAction(activity, adId, type, "1,7", error.getErrorCode() + ":" + error.getErrorMsg(), uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
                            return;
                        }
                    }
                    DataReporter.reportAction(activity, adId, type, "7", error.getErrorCode() + ":" + error.getErrorMsg(), uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
                }
            });
            // Clears the container again right before attaching the view, so that the new banner
            // is the only child; the view is attached before loadAD starts loading.
            adContainer.removeAllViews();
            adContainer.addView(bv, buildBannerLayoutParams(activity));
            bv.loadAD();
            // Registers the view so that destroyAllAds can destroy it.
            ObjectHolder oh = new ObjectHolder();
            oh.value = bv;
            BannerAdLoader.bannerAdList.add(oh);
        }
    }

    /**
     * Baidu reports always use provider type 3 and a timing string of the form startTime + ",3_" +
     * elapsed ms. The shared hasBaiduFallbackTriggered flag serves both as the fallback guard and
     * as the "settled" marker read by the 3-second timeout.
     */
    public static void loadBaiduBannerAd(final String startTime, final String uuid, final String adId, final String codeId, final Activity activity, final ViewGroup adContainer, final BannerCallbackAdapter callback, AdLoader.FallbackTask fallbackTask) {
        if (codeId.isEmpty()) {
            Log.d("BannerAd", "");
            if (fallbackTask != null) {
                fallbackTask.proceed();
            }
        } else {
            final Date start = new Date();
            hasBaiduFallbackTriggered = false;
            adContainer.removeAllViews();
            AdView adView = new AdView(activity, codeId);
            adView.setListener(new AdViewListener() {
                public void onAdShow(JSONObject jsonObject) {
                    Log.d("BannerAd", "loadBannerAd_3_onAdShow");
                    // Marking the flag on show stops the timeout below and any later onAdFailed
                    // from starting the fallback.
                    hasBaiduFallbackTriggered = true;
                    if (RewardCaps.bannerEnabled) {
                        callback.onAdExposure();
                    }
                    if (!bannerEventFlags[0]) {
                        bannerEventFlags[0] = true;
                        DataReporter.reportAction(activity, adId, 3, "1,3", "", uuid, startTime + ",3_" + (new Date().getTime() - start.getTime()));
                    }
                }

                public void onAdReady(AdView adView) {
                    Log.d("BannerAd", "loadBannerAd_3_onAdReady");
                }

                public void onAdFailed(String s) {
                    Log.d("BannerAd", "loadBannerAd_3_onAdFailed_" + s);
                    // If the timeout has already fired, the flag is set, so no second fallback
                    // runs and only the "7" report is sent.
                    if (fallbackTask != null) {
                        if (!hasBaiduFallbackTriggered) {
                            hasBaiduFallbackTriggered = true;
                            fallbackTask.proceed();
                        }
                    } else {
                        if (!bannerEventFlags[0]) {
                            bannerEventFlags[0] = true;
                            callback.onAdFail("" + s);
                            DataReporter.reportAction(activity, adId, 3, "1,7", "" + s, uuid, startTime + ",3_" + (new Date().getTime() - start.getTime()));
                            return;
                        }
                    }
                    DataReporter.reportAction(activity, adId, 3, "7", "" + s, uuid, startTime + ",3_" + (new Date().getTime() - start.getTime()));
                }

                public void onAdClick(JSONObject jsonObject) {
                    Log.d("BannerAd", "loadBannerAd_3_onAdClick");
                    if (RewardCaps.bannerEnabled) {
                        callback.onAdClicked();
                    }
                    if (!bannerEventFlags[2]) {
                        bannerEventFlags[2] = true;
                        DataReporter.reportAction(activity, adId, 3, "5", "", uuid, startTime + ",3_" + (new Date().getTime() - start.getTime()));
                    }
                }

                @Override
                public void onAdSwitch() {
                    Log.d("BannerAd", "loadBannerAd_3_onAdSwitch");
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    Log.d("BannerAd", "loadBannerAd_3_onAdClose");
                    callback.onAdDismiss();
                }
            });
            // Unlike the unified banner, this view is added without explicit layout params.
            adContainer.addView(adView);
            // Treat the banner as failed if it has not been shown or failed within 3 seconds
            AdLoader.handler.postDelayed(new Runnable() {
                public void run() {
                    if (!hasBaiduFallbackTriggered) {
                        hasBaiduFallbackTriggered = true;
                        if (fallbackTask != null) {
                            fallbackTask.proceed();
                        } else {
                            if (!bannerEventFlags[0]) {
                                bannerEventFlags[0] = true;
                                callback.onAdFail("");
                                DataReporter.reportAction(activity, adId, 3, "1,7", "", uuid, startTime + ",3_" + (new Date().getTime() - start.getTime()));
                            }
                        }
                    }
                }
            }, 3000L);
            ObjectHolder oh = new ObjectHolder();
            oh.value = adView;
            BannerAdLoader.bannerAdList.add(oh);
        }
    }
    public static boolean isBannerFallbackTriggered() {
        return BannerAdLoader.hasBannerFallbackTriggered;
    }
    /**
     * Returns the value passed in, so a caller can set the flag and test it in one expression.
     */
    public static boolean setBannerFallbackTriggered(boolean val) {
        hasBannerFallbackTriggered = val;
        return val;
    }
    /**
     * Returns the live list itself as a raw List; ExpressLoadListener adds the express ads through
     * this getter.
     */
    public static List getBannerAdList() {
        return BannerAdLoader.bannerAdList;
    }
    public static boolean setUnifiedFallbackTriggered(boolean val) {
        hasUnifiedFallbackTriggered = val;
        return val;
    }
    public static boolean isUnifiedFallbackTriggered() {
        return BannerAdLoader.hasUnifiedFallbackTriggered;
    }
    public static boolean setBaiduFallbackTriggered(boolean val) {
        hasBaiduFallbackTriggered = val;
        return val;
    }
    public static boolean isBaiduFallbackTriggered() {
        return BannerAdLoader.hasBaiduFallbackTriggered;
    }
    /**
     * Each entry is destroyed according to its SDK type; a value of any other type is skipped. The
     * list is cleared afterwards in every case.
     */
    public static void destroyAllAds() {
        for (ObjectHolder oh : bannerAdList) {
            Object banner = oh.value;
            if (banner instanceof TTNativeExpressAd) {
                TTNativeExpressAd bannerAd = (TTNativeExpressAd) banner;
                bannerAd.destroy();
            } else if (banner instanceof UnifiedBannerView) {
                UnifiedBannerView bannerAd = (UnifiedBannerView) banner;
                bannerAd.destroy();
            } else if (banner instanceof AdView) {
                AdView adView = (AdView) banner;
                adView.destroy();
            }
        }
        bannerAdList.clear();
    }
    /**
     * BannerCallback holds the two methods callers must provide; the adapter adds optional no-op
     * click and exposure hooks that callers override as needed.
     */
    public interface BannerCallback {
        void onAdFail(String msg);
        void onAdDismiss();
    }
    public static abstract class BannerCallbackAdapter implements BannerCallback {
        public void onAdClicked() {
        }
        public void onAdExposure() {
        }
    }
}
