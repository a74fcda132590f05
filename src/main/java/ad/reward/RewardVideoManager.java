/*
 * Loads rewarded video ads from five SDK networks, shows them at once or queues them, and maps
 * each SDK's events onto one shared callback plus action and reward reports. Each load method sets
 * the activity orientation, clears that network's failed flag and starts an SDK request whose
 * listener works on the static state here: rewardFlags so each event is reported once, the failed
 * flags so the fallback runs once, gdtAds for GDT ads between load and cache, and pendingAds for
 * ads waiting on showPendingAd. An empty code id hands control straight to the fallback task.
 */
package ad.reward;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.rewardvideo.AbstractScreenVideoAd;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qubian.mob.AdManager;
import com.qubian.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import app.caps.ClickCaps;
import app.caps.DownloadCaps;
import app.caps.FrequencyLimiter;
import app.caps.InstallCaps;
import app.caps.ObjectHolder;
import app.caps.RewardCaps;
import app.network.DataReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激励视频广告管理器
 * 职责：加载、缓存、展示激励视频广告，支持多平台
 */
public class RewardVideoManager {

    // 激励视频广告埋点标记：[0]=展示或失败，[1]=奖励发放，[2]=点击
    public static boolean[] rewardFlags = {false, false, false};

    /**
     * 激励视频广告事件回调接口
     */
    public interface AdEventCallback {
        /**
         * Sent only when the caller asked not to show at once, after the ad has been put in
         * pendingAds.
         */
        void onRewardVideoCached();
        /**
         * Receives the SDK error text, or an empty string; it is sent only when no fallback task
         * was given and rewardFlags[0] was still unset.
         */
        void onAdFail(String message);
        /**
         * Sigmob sends this only when the video closed without completing; the other networks send
         * it on every close.
         */
        void onAdClose();
        /**
         * May arrive more than once per ad, since the listeners forward every reward event and
         * only the reports are limited to one.
         */
        void onRewardVerify();
    }

    /**
     * 回调基类，onAdClick 和 onAdExposure 默认为空实现
     */
    public abstract static class SimpleAdCallback implements AdEventCallback {
        /**
         * Exposure and click notices are further gated by a per-network enabled flag from app.caps
         * before they reach these methods.
         */
        public void onAdClick() {}
        public void onAdExposure() {}
    }

    /**
     * FIFO queue of loaded ads waiting for showPendingAd; each ObjectHolder.value is an ad object
     * of one of the five SDKs, and entries are taken from index 0.
     */
    public static final List<ObjectHolder> pendingAds = new ArrayList<>();

    /**
     * Each failed flag is cleared when its network starts a load and set when its listener first
     * hands over to the fallback, so later errors of the same load do not start it again. Being
     * static, one flag serves every load of that network.
     */
    public static boolean csjFailed = false;
    public static boolean gdtFailed = false;
    /**
     * GDT ads created by loadGdtRewardAd, kept until showGdtAd shows the last one or pendLastGdtAd
     * moves it into pendingAds.
     */
    public static final List<RewardVideoAD> gdtAds = new ArrayList<>();

    public static boolean bdFailed = false;
    public static boolean sigmobFailed = false;
    public static boolean ksFailed = false;

    /**
     * Request of the latest Sigmob load; showPendingAd uses it to check and show any queued Sigmob
     * ad, so a newer load replaces the request used for an older queued one.
     */
    public static WindRewardAdRequest windRequest;
    /**
     * Play config of the latest KS load, chosen by orientation and read whenever a KS ad is shown,
     * queued or not.
     */
    public static KsVideoPlayConfig ksPlayConfig = null;

    /**
     * Only type 2 gets a text label, e.g. 2 gives "纯Playable，type=2"; 0, 1 and any other value
     * come back as the bare number, e.g. 5 gives "5".
     */
    public static String rewardTypeLabel(int rewardVideoAdType) {
        switch (rewardVideoAdType) {
            case 0:
                return rewardVideoAdType + "";
            case 1:
                return rewardVideoAdType + "";
            case 2:
                return "纯Playable，type=" + rewardVideoAdType;
            default:
                return rewardVideoAdType + "";
        }
    }

    /**
     * Used by the CSJ load listener for its log line; it adds nothing to rewardTypeLabel.
     */
    public static String describeRewardType(int rewardVideoAdType) {
        return rewardTypeLabel(rewardVideoAdType);
    }

    /**
     * Each setter returns the value just stored, which the listeners here ignore.
     */
    public static boolean setGdtFailed(boolean value) {
        gdtFailed = value;
        return gdtFailed;
    }

    public static boolean setSigmobFailed(boolean value) {
        sigmobFailed = value;
        return sigmobFailed;
    }

    public static boolean setBdFailed(boolean value) {
        bdFailed = value;
        return bdFailed;
    }

    public static boolean setCsjFailed(boolean value) {
        csjFailed = value;
        return csjFailed;
    }

    /**
     * 展示队列中第一条待展示广告
     */
    public static void showPendingAd(Activity activity) {
        // Shows the head of pendingAds by checking which SDK type the holder wraps and calling
        // that SDK's show method. TT, BD and KS entries are removed only after show returns, so if
        // show throws, the catch shows a toast and the entry stays at the head; an entry of any
        // other type is also left in place.
        try {
            if (!pendingAds.isEmpty()) {
                if (pendingAds.get(0).value instanceof TTRewardVideoAd) {
                    ((TTRewardVideoAd) pendingAds.get(0).value).showRewardVideoAd(activity);
                    pendingAds.remove(0);
                } else if (pendingAds.get(0).value instanceof RewardVideoAD) {
                    // A GDT entry is shown only if it has not been shown and is still more than
                    // one second from expiry, but it is removed either way.
                    RewardVideoAD ad = (RewardVideoAD) pendingAds.get(0).value;
                    if (!ad.hasShown()) {
                        long delta = 1000;// 过期前预留 1000ms 缓冲
                        // Example: with an expiry timestamp of 60000 on the elapsedRealtime clock,
                        // showing is allowed up to 58999, since 58999 < 59000; at 59500 the ad is
                        // dropped unseen.
                        if (SystemClock.elapsedRealtime() < ad.getExpireTimestamp() - delta) {
                            ad.showAD();
                        }
                    }
                    pendingAds.remove(0);
                } else if (pendingAds.get(0).value instanceof RewardVideoAd) {
                    ((RewardVideoAd) pendingAds.get(0).value).show();
                    pendingAds.remove(0);
                } else if (pendingAds.get(0).value instanceof WindRewardedVideoAd) {
                    WindRewardedVideoAd windRewardedVideoAd = (WindRewardedVideoAd)pendingAds.get(0).value;
                    // Readiness is checked against the static windRequest, that is the placement
                    // of the latest Sigmob load; an entry that is not ready is still dropped.
                    if (windRewardedVideoAd.isReady(windRequest.getPlacementId())) {
                        windRewardedVideoAd.show(activity, windRequest);
                    }
                    pendingAds.remove(0);
                } else if (pendingAds.get(0).value instanceof KsRewardVideoAd) {
                    ((KsRewardVideoAd)pendingAds.get(0).value).showRewardVideoAd(activity, ksPlayConfig);
                    // Played with ksPlayConfig, the orientation of the most recent KS load.
                    pendingAds.remove(0);
                }
            } else {
                // Empty queue: only a toast with empty text is shown and no callback is sent.
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while showing is printed and turned into the same empty toast; the
            // caller gets no callback.
            e.printStackTrace();
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载广点通(GDT)激励视频广告
     */
    public static void loadGdtRewardAd(final boolean showNow,
                                       final int type, final String requestKey, final String uuid,
                                       final String placementId, final String codeId,
                                       final AdManager.Orientation orientation, final Activity activity,
                                       final String userId, final SimpleAdCallback callback,
                                       final AdLoader.FallbackTask fallback) {
        // 广点通激励视频广告逻辑
        if (!codeId.isEmpty()) {
            // Reports end with requestKey,type_elapsedMs, e.g. key "k", type 2 and 1500 ms give
            // "k,2_1500". codeId must be non-null because isEmpty is called on it above.
            final Date startTime = new Date();
            // Cleared per load so that this load's listener can call the fallback once.
            gdtFailed = false;

            // 设置屏幕方向
            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                // The activity orientation is set from the requested ad orientation before the
                // request starts; every loader here does the same.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The listener captures this call's arguments; the ad object itself is found later
            // through gdtAds, not through the listener.
            RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADLoad");
                    // With showNow the ad is shown on load rather than after caching, through
                    // showGdtAd, which takes the last entry of gdtAds.
                    if (showNow) {
                        showLoadedGdtAd(activity);
                    }
                }

                @Override
                public void onVideoCached() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoCached");
                    // Queued mode moves the last gdtAds entry into pendingAds before telling the
                    // caller, so showPendingAd can find it right away.
                    if (!showNow) {
                        pendGdtAdOnCached();
                        callback.onRewardVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADShow");
                }

                @Override
                public void onADExpose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADExpose");
                    // type decides which caps flag gates the callback: 2 uses ClickCaps, any other
                    // value FrequencyLimiter; the report below is sent either way.
                    if(type==2) {
                        if (ClickCaps.rewardEnabled) {
                            callback.onAdExposure();
                        }
                    } else {
                        if (FrequencyLimiter.rewardEnabled) {
                            callback.onAdExposure();
                        }
                    }
                    // Exposure is reported only if no show or failure of any network has claimed
                    // index 0 yet.
                    if(!rewardFlags[0]) {
                        rewardFlags[0] = true;
                        DataReporter.reportAction(activity, placementId, type, "1,2,3", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onReward");
                    // Every reward reaches the callback; the action and reward reports go out only
                    // on the first one.
                    callback.onRewardVerify();
                    if(!rewardFlags[1]) {
                        rewardFlags[1] = true;
                        DataReporter.reportAction(activity, placementId, type, "4,6", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                        DataReporter.reportReward(activity, placementId, userId);
                    }
                }

                @Override
                public void onADClick() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADClick");
                    if(type==2) {
                        if (ClickCaps.rewardEnabled) {
                            callback.onAdClick();
                        }
                    } else {
                        if (FrequencyLimiter.rewardEnabled) {
                            callback.onAdClick();
                        }
                    }
                    if(!rewardFlags[2]) {
                        rewardFlags[2] = true;
                        DataReporter.reportAction(activity, placementId, type, "5", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoComplete");
                }

                @Override
                public void onADClose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADClose");
                    callback.onAdClose();
                }

                @Override
                public void onError(AdError adError) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    // With a fallback, it runs once per load via gdtFailed and the error is
                    // reported with "7". Without one, the first failure to claim index 0 notifies
                    // the caller, reports with "1,7" and returns.
                    if(fallback!=null) {
                        if(!getGdtFailed()) {
                            setGdtFailed(true);
                            fallback.proceed();
                        }
                    } else {
                        if (!rewardFlags[0]) {
                            rewardFlags[0] = true;
                            callback.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                            DataReporter.reportAction(activity, placementId, type, "1,7", adError.getErrorCode() + ":" + adError.getErrorMsg(), uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                            return;
                        }
                    }
                    // Reached after a fallback or when index 0 was already claimed, so each error
                    // sends exactly one report.
                    DataReporter.reportAction(activity, placementId, type, "7", adError.getErrorCode() + ":" + adError.getErrorMsg(), uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                }
            }, true);
            // Added before loadAD so the listener's showGdtAd or pendLastGdtAd finds it as the
            // last entry.
            gdtAds.add(rewardVideoAD);
            rewardVideoAD.loadAD();
        } else {
            // Empty code id: nothing is requested and, with no fallback, the caller gets no
            // callback at all.
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
        }
    }

    /**
     * 展示已加载的广点通广告
     */
    public static void showLoadedGdtAd(Activity activity) {
        // Entry point used by onADLoad; all checks happen in showGdtAd.
        showGdtAd(activity);
    }

    /**
     * 缓存并准备展示广点通广告
     */
    public static void pendGdtAdOnCached() {
        // Entry point used by onVideoCached; the move happens in pendLastGdtAd.
        pendLastGdtAd();
    }

    /**
     * 加载穿山甲(CSJ)激励视频广告
     */
    public static void loadCsjRewardAd(final boolean showNow,
                                       final String requestKey, final String uuid,
                                       final String placementId, final String codeId,
                                       final AdManager.Orientation orientation, final Activity activity,
                                       final String rewardName, final int rewardAmount, final String userId, final String mediaExtra,
                                       final SimpleAdCallback callback, final AdLoader.FallbackTask fallback) {
        // 穿山甲激励视频广告逻辑
        if (!codeId.isEmpty()) {
            // CsjLoadListener appends the elapsed time to requestKey with no separator, unlike the
            // GDT report format.
            final Date startTime = new Date();
            csjFailed = false;
            int orient;
            // orient mirrors the activity orientation in the slot: 2 for the horizontal request, 1
            // otherwise.
            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orient = 2;
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orient = 1;
            }
            // An empty or null userId becomes "user123" in the slot only; the listener still gets
            // the original userId for reward reports.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName(rewardName)
                    .setRewardAmount(rewardAmount)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(TextUtils.isEmpty(userId) ? "user123" : userId)
                    .setMediaExtra(mediaExtra)
                    .setOrientation(orient)
                    .build();

            // The ad native is created with the application context, while the listener keeps the
            // activity for showing and reporting.
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
            // CsjLoadListener carries this request's context; its reports use type 1, and uuid
            // becomes its sourceId.
            ttAdNative.loadRewardVideoAd(adSlot, new CsjLoadListener(fallback, callback, activity, placementId, uuid, requestKey, startTime, showNow, userId));
        } else {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
        }
    }

    /**
     * 加载百度(BD)激励视频广告
     */
    public static void loadBdRewardAd(final boolean showNow,
                                      final String requestKey, final String uuid,
                                      final String placementId, final String codeId,
                                      final AdManager.Orientation orientation, final Activity activity,
                                      final String userId, final SimpleAdCallback callback,
                                      final AdLoader.FallbackTask fallback) {
        // 百度激励视频广告逻辑
        if (!codeId.isEmpty()) {
            // Type 3 is fixed for every BD report.
            final int type = 3;
            final Date startTime = new Date();
            bdFailed = false;
            // 设置屏幕方向
            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The listener follows the same exposure, reward, click and failure pattern as GDT,
            // with RewardCaps gating the callbacks.
            AbstractScreenVideoAd bdRewardVideoAd = new RewardVideoAd(activity, codeId, new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdShow");
                    if (RewardCaps.rewardEnabled) {
                        callback.onAdExposure();
                    }
                    if(!rewardFlags[0]) {
                        rewardFlags[0] = true;
                        DataReporter.reportAction(activity, placementId, type, "1,2,3", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onVideoDownloadSuccess");

                    // Readiness is signalled once the video file is downloaded; the ad was already
                    // queued right after load.
                    if (!showNow) {
                        callback.onRewardVideoCached();
                    }
                }

                @Override
                public void playCompletion() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_playCompletion");
                    // playCompletion is the reward event here, so a reward needs the video to play
                    // through.
                    callback.onRewardVerify();
                    if(!rewardFlags[1]) {
                        rewardFlags[1] = true;
                        DataReporter.reportAction(activity, placementId, type, "4,6", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                        DataReporter.reportReward(activity, placementId, userId);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdClick");
                    if (RewardCaps.rewardEnabled) {
                        callback.onAdClick();
                    }
                    if(!rewardFlags[2]) {
                        rewardFlags[2] = true;
                        DataReporter.reportAction(activity, placementId, type, "5", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }

                @Override
                public void onAdClose(float playScale) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdClose");
                    // playScale is not used; every close is forwarded.
                    callback.onAdClose();
                }

                @Override
                public void onVideoDownloadFailed() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onVideoDownloadFailed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdFailed_BD:" + s);
                    // Guarded by bdFailed, so repeated failures of one load start the fallback
                    // only once.
                    if(fallback!=null) {
                        if(!getBdFailed()) {
                            setBdFailed(true);
                            fallback.proceed();
                        }
                    } else {
                        if (!rewardFlags[0]) {
                            rewardFlags[0] = true;
                            callback.onAdFail(s + "");
                            DataReporter.reportAction(activity, placementId, type, "1,7", s + "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                            return;
                        }
                    }
                    DataReporter.reportAction(activity, placementId, type, "7", s + "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                }
            }, true);
            // show is called straight after load, without waiting for a listener event.
            bdRewardVideoAd.load();
            if (showNow) {
                bdRewardVideoAd.show();
            } else {
                // In queued mode the ad enters pendingAds before its download finishes;
                // showPendingAd shows BD entries without a readiness check.
                ObjectHolder tmp = new ObjectHolder();
                tmp.value = bdRewardVideoAd;
                pendingAds.add(tmp);
            }
        } else {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
        }
    }

    /**
     * 加载Sigmob激励视频广告
     */
    public static void loadSigmobRewardAd(final boolean showNow,
                                         final String requestKey, final String uuid,
                                         final String placementId, final String codeId,
                                         final AdManager.Orientation orientation, final Activity activity,
                                         final String userId, final SimpleAdCallback callback,
                                         final AdLoader.FallbackTask fallback) {
        // Sigmob激励视频广告逻辑
        if (!codeId.isEmpty()) {
            // Type 4 is fixed for every Sigmob report.
            final int type = 4;
            final Date startTime = new Date();
            sigmobFailed = false;

            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The SDK hands back a shared instance, so each load replaces the listener set on it.
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // The request gets an empty options map and is stored statically for later show calls.
            windRequest = new WindRewardAdRequest(codeId, userId, new HashMap<>());
            windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdLoadSuccess");
                    // Queued mode adds the shared instance itself to pendingAds; showPendingAd
                    // shows it with windRequest.
                    if (!showNow) {
                        ObjectHolder tmp = new ObjectHolder();
                        tmp.value = windRewardedVideoAd;
                        getPendingAds().add(tmp);
                        callback.onRewardVideoCached();
                    } else {
                        // An IllegalArgumentException from the readiness check or show is only
                        // printed, so the caller hears nothing of a failed immediate show.
                        try {
                            if (windRewardedVideoAd.isReady(windRequest.getPlacementId())) {
                                windRewardedVideoAd.show(activity, windRequest);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onVideoAdPreLoadSuccess(String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPreLoadSuccess");
                    // Exposure is signalled on preload success, gated by InstallCaps, and reported
                    // once under index 0.
                    if (InstallCaps.rewardEnabled) {
                        callback.onAdExposure();
                    }
                    if(!rewardFlags[0]) {
                        rewardFlags[0] = true;
                        DataReporter.reportAction(activity, placementId, type, "1,2,3", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdLoadError_"+windAdError.getErrorCode()+":"+windAdError.getMessage());
                    // Guarded by sigmobFailed, so a load error and a later preload or play failure
                    // start the fallback once in total.
                    if(fallback!=null) {
                        if(!getSigmobFailed()) {
                            setSigmobFailed(true);
                            fallback.proceed();
                        }
                    } else {
                        if (!rewardFlags[0]) {
                            rewardFlags[0] = true;
                            callback.onAdFail(windAdError.getErrorCode() + ":" + windAdError.getMessage());
                            DataReporter.reportAction(activity, placementId, type, "1,7", windAdError.getErrorCode()+":"+windAdError.getMessage(),uuid,requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                            return;
                        }
                    }
                    DataReporter.reportAction(activity, placementId, type, "7", windAdError.getErrorCode()+":"+windAdError.getMessage(),uuid,requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                }

                @Override
                public void onVideoAdPreLoadFail(String adPlacementId) {
                    // A preload failure takes the same fallback-or-fail path as a load error, with
                    // an empty message.
                    Log.d("RewardVideoAd", "");
                    if(fallback!=null) {
                        if(!getSigmobFailed()) {
                            setSigmobFailed(true);
                            fallback.proceed();
                        }
                    } else {
                        if (!rewardFlags[0]) {
                            rewardFlags[0] = true;
                            callback.onAdFail("");
                            DataReporter.reportAction(activity, placementId, type, "1,7", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                            return;
                        }
                    }
                    DataReporter.reportAction(activity, placementId, type, "7", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                }

                @Override
                public void onVideoAdPlayStart(String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayStart");
                }

                @Override
                public void onVideoAdPlayEnd(String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayEnd");
                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayError");
                    // A play error only starts the fallback; without a fallback nothing is sent to
                    // the caller.
                    if(fallback!=null) {
                        if(!getSigmobFailed()) {
                            setSigmobFailed(true);
                            fallback.proceed();
                        }
                    }
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdClosed");
                    // A completed video yields onRewardVerify and an unfinished one yields
                    // onAdClose, so the caller gets exactly one of them per close.
                    if (windRewardInfo.isComplete()) {
                        callback.onRewardVerify();
                        if(!rewardFlags[1]) {
                            rewardFlags[1] = true;
                            DataReporter.reportAction(activity, placementId, type, "4,6", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                            DataReporter.reportReward(activity, placementId, userId);
                        }
                    } else {
                        callback.onAdClose();
                    }
                }

                @Override
                public void onVideoAdClicked(String adPlacementId) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdClicked");
                    if (InstallCaps.rewardEnabled) {
                        callback.onAdClick();
                    }
                    if(!rewardFlags[2]) {
                        rewardFlags[2] = true;
                        DataReporter.reportAction(activity, placementId, type, "5", "", uuid, requestKey+","+type+"_"+(new Date().getTime()-startTime.getTime()));
                    }
                }
            });
            // The load uses the activity and the static request just set.
            windRewardedVideoAd.loadAd(activity, windRequest);
        } else {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
        }
    }

    /**
     * 加载快手(KS)激励视频广告
     */
    public static void loadKsRewardAd(final boolean showNow,
                                      final String requestKey, final String uuid,
                                      final String placementId, final String codeId,
                                      final AdManager.Orientation orientation, final Activity activity,
                                      final String userId, final SimpleAdCallback callback,
                                      final AdLoader.FallbackTask fallback) {
        // 快手激励视频广告逻辑
        if (!codeId.isEmpty()) {
            // KS reports use type 5 and append the elapsed time to requestKey with no separator.
            final Date startTime = new Date();
            ksFailed = false;

            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The play config is kept statically because KsLoadListener and showPendingAd read
                // it later, not at this call.
                ksPlayConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(true)
                        .build();
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ksPlayConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(false)
                        .build();
            }
            // codeId is turned into the numeric scene id with ValueUtils.getLong.
            KsScene scene = new KsScene.Builder(ValueUtils.getLong(codeId))
                    .build();
            // Argument order differs from CsjLoadListener: userId comes before showNow in this
            // constructor.
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadListener(fallback, callback, activity, placementId, uuid, requestKey, startTime, userId, showNow));
        } else {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
        }
    }

    /**
     * 展示广点通广告
     */
    public static void showGdtAd(Activity activity) {
        // Shows the most recently added GDT ad if it is unshown and more than 1000 ms from expiry,
        // then removes it. An expired or already shown ad gets a toast and stays in gdtAds; an
        // empty list does nothing.
        try{
            if (!gdtAds.isEmpty()) {
                if (gdtAds.size() > 0) {
                    RewardVideoAD ad = gdtAds.get(gdtAds.size() - 1);
                    if (!ad.hasShown()) {
                        long delta = 1000;// 过期前预留 1000ms 缓冲
                        // Example: expiry 30000 and now 28500 shows the ad, since 28500 < 29000;
                        // now 29200 only shows the expiry toast.
                        if (SystemClock.elapsedRealtime() < ad.getExpireTimestamp() - delta) {
                            ad.showAD();
                            gdtAds.remove(gdtAds.size() - 1);
                        } else {
                            Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 将最新的广点通广告移入待展示队列
     */
    public static void pendLastGdtAd() {
        try{
            if (!gdtAds.isEmpty()) {
                if (gdtAds.size() > 0) {
                    // The last entry is the ad of the latest loadGdtRewardAd call; a null entry is
                    // neither moved nor removed.
                    RewardVideoAD ad = gdtAds.get(gdtAds.size() - 1);
                    if (ad != null) {
                        ObjectHolder tmp = new ObjectHolder();
                        tmp.value = ad;
                        pendingAds.add(tmp);
                        gdtAds.remove(gdtAds.size() - 1);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除广点通广告缓存和待展示队列
     */
    public static void clearAds() {
        // Empties both lists, so queued ads of every network are dropped, not just GDT ones; the
        // failed flags and rewardFlags keep their values.
        gdtAds.clear();
        pendingAds.clear();
    }

    // Getter/Setter methods
    public static List getPendingAds() {
        // Returns the live raw list, not a copy; listeners add ObjectHolder entries through it.
        return pendingAds;
    }

    public static boolean getCsjFailed() {
        return csjFailed;
    }

    public static boolean getGdtFailed() {
        return gdtFailed;
    }

    public static boolean getBdFailed() {
        return bdFailed;
    }

    public static boolean getSigmobFailed() {
        return sigmobFailed;
    }

    public static boolean getKsFailed() {
        return ksFailed;
    }

    public static boolean setKsFailed(boolean value) {
        ksFailed = value;
        return ksFailed;
    }

    public static KsVideoPlayConfig getKsPlayConfig() {
        return ksPlayConfig;
    }

    /**
     * 快手加载监听器
     * 处理快手激励视频广告加载回调
     */
    public static final class KsLoadListener implements KsLoadManager.RewardVideoAdListener {

        /**
         * These fields hold the context of one KS load and are read by KsInteractionListener
         * through owner.
         */
        public final AdLoader.FallbackTask fallback;
        public final RewardVideoManager.SimpleAdCallback callback;
        public final Activity activity;
        public final String placementId;
        public final String sourceId;
        public final String requestKey;
        public final Date startTime;
        public final String userId;
        public final boolean showNow;

        public KsLoadListener(AdLoader.FallbackTask fallback,
                                RewardVideoManager.SimpleAdCallback callback,
                                Activity activity,
                                String placementId,
                                String sourceId,
                                String requestKey,
                                Date startTime,
                                String userId,
                                boolean showNow) {
            this.fallback = fallback;
            this.callback = callback;
            this.activity = activity;
            this.placementId = placementId;
            this.sourceId = sourceId;
            this.requestKey = requestKey;
            this.startTime = startTime;
            this.userId = userId;
            this.showNow = showNow;
        }

        @Override
        public void onError(int code, String message) {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onError_" + code + ":" + message);
            // Same fallback-or-fail branching as CsjLoadListener.onError, guarded by ksFailed and
            // reported with type 5, so each call sends exactly one report.
            if (fallback != null) {
                if (!RewardVideoManager.getKsFailed()) {
                    RewardVideoManager.setKsFailed(true);
                    fallback.proceed();
                }
            } else {
                if (!RewardVideoManager.rewardFlags[0]) {
                    RewardVideoManager.rewardFlags[0] = true;
                    callback.onAdFail(code + ":" + message);
                    DataReporter.reportAction(activity, placementId, 5, "", code + "" + message, sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
            }
            DataReporter.reportAction(activity, placementId, 5, "", code + "" + message, sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
        }

        @Override
        public void onRequestResult(int adNumber) {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRequestResult_" + adNumber);
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRewardVideoAdLoad");
            // Only the first ad of the list is used; a null or empty list counts as no ad.
            KsRewardVideoAd ksRewardVideoAd = adList != null && adList.size() > 0 ? adList.get(0) : null;
            // An ad that is missing or not enabled takes the failure path below instead of being
            // shown or queued.
            if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                // Unlike the other networks, exposure is signalled and reported when the ad loads,
                // before it is shown.
                if (DownloadCaps.rewardEnabled) {
                    callback.onAdExposure();
                }
                // The interaction listener gets this load listener as owner so it can reach the
                // callback and report fields.
                ksRewardVideoAd.setRewardAdInteractionListener(new KsInteractionListener(this));
                if (!RewardVideoManager.rewardFlags[0]) {
                    RewardVideoManager.rewardFlags[0] = true;
                    DataReporter.reportAction(activity, placementId, 5, "", "", sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
                }
                // Queued mode stores the ad for showPendingAd, which plays it with the static KS
                // play config.
                if (!showNow) {
                    ObjectHolder tmp = new ObjectHolder();
                    tmp.value = ksRewardVideoAd;
                    RewardVideoManager.getPendingAds().add(tmp);
                    callback.onRewardVideoCached();
                }
            } else {
                Log.d("RewardVideoAd", "");
                if (fallback != null) {
                    if (!RewardVideoManager.getKsFailed()) {
                        RewardVideoManager.setKsFailed(true);
                        fallback.proceed();
                    }
                } else {
                    if (!RewardVideoManager.rewardFlags[0]) {
                        RewardVideoManager.rewardFlags[0] = true;
                        callback.onAdFail("");
                        DataReporter.reportAction(activity, placementId, 5, "", "", sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
                        return;
                    }
                }
                DataReporter.reportAction(activity, placementId, 5, "", "", sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
            }
            // The immediate show runs after either branch above, and only when the first ad exists
            // and is enabled.
            if (showNow) {
                if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                    ksRewardVideoAd.showRewardVideoAd(activity, RewardVideoManager.getKsPlayConfig());
                }
            }
        }
    }

    /**
     * 快手激励视频交互回调
     */
    public static class KsInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
        /**
         * Load listener that created this one; all callback and report context comes from it.
         */
        public final KsLoadListener owner;

        public KsInteractionListener(KsLoadListener owner) {
            this.owner = owner;
        }

        @Override
        public void onAdClicked() {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onAdClicked");
            // Clicks are gated by DownloadCaps, the same flag as KS exposure, and reported once
            // under index 2.
            if (DownloadCaps.rewardEnabled) {
                owner.callback.onAdClick();
            }
            if (!RewardVideoManager.rewardFlags[2]) {
                RewardVideoManager.rewardFlags[2] = true;
                DataReporter.reportAction(owner.activity, owner.placementId, 5, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
            }
        }

        @Override
        public void onPageDismiss() {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onPageDismiss");
            // Closing the page is forwarded as onAdClose each time.
            owner.callback.onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayError_" + code + ":" + extra);
            // A play error only starts the fallback, once per load via ksFailed; without a
            // fallback nothing reaches the caller.
            if (owner.fallback != null) {
                if (!RewardVideoManager.getKsFailed()) {
                    RewardVideoManager.setKsFailed(true);
                    owner.fallback.proceed();
                }
            }
        }

        @Override
        public void onVideoPlayEnd() {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayStart() {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayStart");
        }

        @Override
        public void onRewardVerify() {
            Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRewardVerify");
            // Every reward reaches the callback; the action and reward reports are sent only the
            // first time index 1 is set.
            owner.callback.onRewardVerify();
            if (!RewardVideoManager.rewardFlags[1]) {
                RewardVideoManager.rewardFlags[1] = true;
                DataReporter.reportAction(owner.activity, owner.placementId, 5, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
                DataReporter.reportReward(owner.activity, owner.placementId, owner.userId);
            }
        }
    }
}
