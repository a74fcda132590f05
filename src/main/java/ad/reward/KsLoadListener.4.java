package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import app.caps.DownloadCaps;
import app.caps.ObjectHolder;
import app.network.DataReporter;

import java.util.Date;
import java.util.List;

/**
 * 快手加载监听器
 * 处理快手激励视频广告加载回调
 */
public final class KsLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final AdLoader.FallbackTask fallback;
    public final RewardVideoManager.SimpleAdCallback callback;
    public final Activity activity;
    public final String placementId;
    public final String sourceId;
    public final String requestKey;
    public final Date startTime;
    public final String rewardExtra;
    public final boolean showNow;

    public KsLoadListener(AdLoader.FallbackTask fallback,
                            RewardVideoManager.SimpleAdCallback callback,
                            Activity activity,
                            String placementId,
                            String sourceId,
                            String requestKey,
                            Date startTime,
                            String rewardExtra,
                            boolean showNow) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.placementId = placementId;
        this.sourceId = sourceId;
        this.requestKey = requestKey;
        this.startTime = startTime;
        this.rewardExtra = rewardExtra;
        this.showNow = showNow;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onError_" + code + ":" + message);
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
        if (adList != null && adList.size() > 0) {
            KsRewardVideoAd ksRewardVideoAd = adList.get(0);
            if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                if (DownloadCaps.loggingEnabled) {
                    callback.onAdExposure();
                }
                ksRewardVideoAd.setRewardAdInteractionListener(new KsInteractionListener(this));
                if (!RewardVideoManager.rewardFlags[0]) {
                    RewardVideoManager.rewardFlags[0] = true;
                    DataReporter.reportAction(activity, placementId, 5, "", "", sourceId, requestKey + "" + (new Date().getTime() - startTime.getTime()));
                }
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
            if (showNow) {
                if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                    ksRewardVideoAd.showRewardVideoAd(activity, RewardVideoManager.getKsPlayConfig());
                }
            }
        }
    }
}
