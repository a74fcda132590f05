package ad.reward;

import android.util.Log;

import com.kwad.sdk.api.KsRewardVideoAd;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import java.util.Date;

/**
 * 快手激励视频交互回调
 */
public class KsInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final KsLoadListener owner;

    public KsInteractionListener(KsLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onAdClicked");
        if (DownloadCaps.loggingEnabled) {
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
        owner.callback.onAdClose();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayError_" + code + ":" + extra);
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
        owner.callback.onRewardVerify();
        if (!RewardVideoManager.rewardFlags[1]) {
            RewardVideoManager.rewardFlags[1] = true;
            DataReporter.reportAction(owner.activity, owner.placementId, 5, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
            DataReporter.reportReward(owner.activity, owner.placementId, owner.rewardExtra);
        }
    }
}
