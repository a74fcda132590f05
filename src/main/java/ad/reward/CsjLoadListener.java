/*
 * Receives the result of a CSJ rewarded video load started by RewardVideoManager.loadCsjRewardAd
 * and holds that request's context for the interaction listener it attaches. On success it either
 * shows the ad at once or queues it in RewardVideoManager's pending list for showPendingAd, and
 * tells the caller it is ready once the video is cached. On failure it hands over to the fallback
 * task, or notifies the caller if there is none. Every request field is final and comes straight
 * from the load call.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.caps.ObjectHolder;
import app.network.DataReporter;

import java.util.Date;

/**
 * 穿山甲加载监听器
 * 处理穿山甲激励视频广告加载回调
 */
public final class CsjLoadListener implements TTAdNative.RewardVideoAdListener {

    public final AdLoader.FallbackTask fallback;
    public final RewardVideoManager.SimpleAdCallback callback;
    public final Activity activity;
    public final String placementId;
    public final String sourceId;
    public final String requestKey;
    public final Date startTime;
    /**
     * True shows the ad as soon as it loads; false queues it and signals readiness through
     * onRewardVideoCached.
     */
    public final boolean showNow;
    public final String userId;

    public CsjLoadListener(AdLoader.FallbackTask fallback,
                             RewardVideoManager.SimpleAdCallback callback,
                             Activity activity,
                             String placementId,
                             String sourceId,
                             String requestKey,
                             Date startTime,
                             boolean showNow,
                             String userId) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.placementId = placementId;
        this.sourceId = sourceId;
        this.requestKey = requestKey;
        this.startTime = startTime;
        this.showNow = showNow;
        this.userId = userId;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onError_" + code + ":" + message);
        // With a fallback, the next network is tried only once per load, guarded by csjFailed, and
        // the error is still reported below. Without one, the first failure to claim
        // rewardFlags[0] notifies the caller, reports and returns; a later failure only reports
        // below, so each call sends exactly one report.
        if (fallback != null) {
            if (!RewardVideoManager.getCsjFailed()) {
                RewardVideoManager.setCsjFailed(true);
                fallback.proceed();
            }
        } else {
            if (!RewardVideoManager.rewardFlags[0]) {
                RewardVideoManager.rewardFlags[0] = true;
                callback.onAdFail(code + ":" + message);
                DataReporter.reportAction(activity, placementId, 1, "", code + "" + message, sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity, placementId, 1, "", code + "" + message, sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVideoAdLoad_广告类型:" + RewardVideoManager.describeRewardType(ad.getRewardVideoAdType()));
        // The interaction listener is attached before the ad can be shown, so exposure, click and
        // reward events reach the callback.
        ad.setRewardAdInteractionListener(new CsjInteractionListener(this));
        ad.setDownloadListener(new TTAppDownloadListener() {
            public boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onIdle");
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onDownloadActive");
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onDownloadFailed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_1_onInstalled");
            }
        });
        // A queued ad is wrapped in an ObjectHolder so the pending list can hold ads of every
        // network; showPendingAd later unwraps, shows and removes it.
        if (showNow) {
            ad.showRewardVideoAd(activity);
        } else {
            ObjectHolder tmp = new ObjectHolder();
            tmp.value = ad;
            RewardVideoManager.getPendingAds().add(tmp);
        }
    }

    @Override
    public void onRewardVideoCached() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVideoCached");
        // In immediate mode no readiness notice is sent, because the ad was already shown on load.
        if (!showNow) {
            callback.onRewardVideoCached();
        }
    }
}
