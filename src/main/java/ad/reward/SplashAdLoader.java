package ad.reward;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qubian.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAD;
import com.sigmob.windad.splash.WindSplashADListener;
import com.sigmob.windad.splash.WindSplashAdRequest;

import java.util.Date;
import java.util.HashMap;

import app.caps.ClickCaps;
import app.caps.DownloadCaps;
import app.caps.ExposureCaps;
import app.caps.FrequencyLimiter;
import app.caps.InstallCaps;
import app.caps.RewardCaps;
import app.network.DataReporter;

/**
 * 开屏广告：把各平台的开屏广告加载并展示在容器里
 */
public class SplashAdLoader {

    // index 0: show/fail already reported, index 2: click already reported
    public static boolean[] reportFlags = {false, false, false};

    public static abstract class SplashCallback {
        public abstract void onAdFail(String msg);

        public abstract void onAdDismiss();

        public void onAdExposure() {
        }

        public void onAdClicked() {
        }
    }

    /**
     * The (source, splash) callback switch that configurePositions sets.
     */
    public static boolean callbackSwitch(int type) {
        switch (type) {
            case 1:
                return ExposureCaps.splashEnabled;
            case 2:
                return ClickCaps.splashEnabled;
            case 3:
                return RewardCaps.splashEnabled;
            case 4:
                return InstallCaps.splashEnabled;
            case 5:
                return DownloadCaps.splashEnabled;
            default:
                return FrequencyLimiter.splashEnabled;
        }
    }

    // A source has loaded, so the 12 s timeout of AdLoader.requestSplashAd stays quiet.
    public static void onLoaded() {
        AdLoader.loadFlags.add(true);
    }

    public static void onShow(Activity activity, int type, String startTime, String uuid, String adId, Date start, SplashCallback callback) {
        if (callbackSwitch(type)) {
            callback.onAdExposure();
        }
        if (!reportFlags[0]) {
            reportFlags[0] = true;
            DataReporter.reportAction(activity, adId, type, "1,2,3", "", uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
        }
    }

    public static void onClick(Activity activity, int type, String startTime, String uuid, String adId, Date start, SplashCallback callback) {
        if (callbackSwitch(type)) {
            callback.onAdClicked();
        }
        if (!reportFlags[2]) {
            reportFlags[2] = true;
            DataReporter.reportAction(activity, adId, type, "5", "", uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
        }
    }

    public static void onDismiss(ViewGroup container, SplashCallback callback) {
        container.removeAllViews();
        callback.onAdDismiss();
    }

    // The first failure of a source hands on to the next one; the last source reports the failure.
    public static void onFail(Activity activity, int type, String startTime, String uuid, String adId, Date start, String error, boolean[] failed, SplashCallback callback, AdLoader.FallbackTask fallback) {
        Log.d("SplashAd", "loadSplashAd_" + type + "_onFail_" + error);
        if (fallback != null) {
            if (!failed[0]) {
                failed[0] = true;
                fallback.proceed();
            }
        } else {
            if (!reportFlags[0]) {
                reportFlags[0] = true;
                AdLoader.loadFlags.add(true);
                callback.onAdFail(error);
                DataReporter.reportAction(activity, adId, type, "1,7", error, uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity, adId, type, "7", error, uuid, startTime + "," + type + "_" + (new Date().getTime() - start.getTime()));
    }

    public static boolean skipEmpty(String posId, AdLoader.FallbackTask fallback) {
        if (!posId.isEmpty()) return false;
        Log.d("SplashAd", "");
        if (fallback != null) {
            fallback.proceed();
        }
        return true;
    }

    //穿山甲
    public static void loadCsjSplash(final String startTime, final String uuid, final String adId, String posId, final Activity activity, final ViewGroup container, final SplashCallback callback, final AdLoader.FallbackTask fallback) {
        if (skipEmpty(posId, fallback)) return;
        final Date start = new Date();
        final boolean[] failed = {false};
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadSplashAd(new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onFail(activity, 1, startTime, uuid, adId, start, code + ":" + message, failed, callback, fallback);
            }

            @Override
            public void onTimeout() {
                onFail(activity, 1, startTime, uuid, adId, start, "timeout", failed, callback, fallback);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                onLoaded();
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        onShow(activity, 1, startTime, uuid, adId, start, callback);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        onClick(activity, 1, startTime, uuid, adId, start, callback);
                    }

                    @Override
                    public void onAdSkip() {
                        onDismiss(container, callback);
                    }

                    @Override
                    public void onAdTimeOver() {
                        onDismiss(container, callback);
                    }
                });
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }

    //优量汇，type 为 2 或 6
    public static void loadGdtSplash(final int type, final String startTime, final String uuid, final String adId, String posId, final Activity activity, final ViewGroup container, final SplashCallback callback, final AdLoader.FallbackTask fallback) {
        if (skipEmpty(posId, fallback)) return;
        final Date start = new Date();
        final boolean[] failed = {false};
        container.removeAllViews();
        new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                onLoaded();
            }

            @Override
            public void onADPresent() {
                Log.d("SplashAd", "loadSplashAd_" + type + "_onADPresent");
            }

            @Override
            public void onADExposure() {
                onShow(activity, type, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onADClicked() {
                onClick(activity, type, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onADDismissed() {
                onDismiss(container, callback);
            }

            @Override
            public void onNoAD(AdError error) {
                onFail(activity, type, startTime, uuid, adId, start, error.getErrorCode() + ":" + error.getErrorMsg(), failed, callback, fallback);
            }
        }, 3000).fetchAndShowIn(container);
    }

    //百度
    public static void loadBaiduSplash(final String startTime, final String uuid, final String adId, String posId, final Activity activity, final ViewGroup container, final SplashCallback callback, final AdLoader.FallbackTask fallback) {
        if (skipEmpty(posId, fallback)) return;
        final Date start = new Date();
        final boolean[] failed = {false};
        container.removeAllViews();
        new SplashAd(activity, container, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                onLoaded();
                onShow(activity, 3, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onAdClick() {
                onClick(activity, 3, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onAdDismissed() {
                onDismiss(container, callback);
            }

            @Override
            public void onAdFailed(String reason) {
                onFail(activity, 3, startTime, uuid, adId, start, reason, failed, callback, fallback);
            }
        }, posId, true);
    }

    //Sigmob
    public static void loadSigmobSplash(final String startTime, final String uuid, final String adId, String posId, final Activity activity, final ViewGroup container, final SplashCallback callback, final AdLoader.FallbackTask fallback) {
        if (skipEmpty(posId, fallback)) return;
        final Date start = new Date();
        final boolean[] failed = {false};
        container.removeAllViews();
        new WindSplashAD(activity, container, new WindSplashAdRequest(posId, "", new HashMap<>()), new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresentScreen() {
                onLoaded();
                onShow(activity, 4, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onSplashAdFailToLoad(WindAdError error, String placementId) {
                onFail(activity, 4, startTime, uuid, adId, start, error.getErrorCode() + ":" + error.getMessage(), failed, callback, fallback);
            }

            @Override
            public void onSplashAdClicked() {
                onClick(activity, 4, startTime, uuid, adId, start, callback);
            }

            @Override
            public void onSplashClosed() {
                onDismiss(container, callback);
            }
        });
    }

    //快手
    public static void loadKsSplash(final String startTime, final String uuid, final String adId, String posId, final FragmentActivity activity, final ViewGroup container, final SplashCallback callback, final AdLoader.FallbackTask fallback) {
        if (skipEmpty(posId, fallback)) return;
        final Date start = new Date();
        final boolean[] failed = {false};
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(ValueUtils.getLong(posId)).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                onFail(activity, 5, startTime, uuid, adId, start, code + ":" + msg, failed, callback, fallback);
            }

            @Override
            public void onRequestResult(int adNumber) {
                Log.d("SplashAd", "loadSplashAd_5_onRequestResult_" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                onLoaded();
                container.removeAllViews();
                container.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        onClick(activity, 5, startTime, uuid, adId, start, callback);
                    }

                    @Override
                    public void onAdShowStart() {
                        onShow(activity, 5, startTime, uuid, adId, start, callback);
                    }

                    @Override
                    public void onAdShowEnd() {
                        onDismiss(container, callback);
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        onFail(activity, 5, startTime, uuid, adId, start, code + ":" + msg, failed, callback, fallback);
                    }

                    @Override
                    public void onSkippedAd() {
                        onDismiss(container, callback);
                    }
                }));
            }
        });
    }
}
