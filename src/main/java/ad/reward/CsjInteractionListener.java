/*
 * Relays playback events of a loaded CSJ rewarded video to the owning CsjLoadListener's callback,
 * and reports show, click and reward once each through the shared RewardVideoManager.rewardFlags.
 * It reads every request value (activity, placement, source, request key, start time, user) from
 * the owner, so one instance serves one load. Exposure and click notices reach the caller only
 * while ExposureCaps.rewardEnabled is true, while close and reward notices are not gated.
 */
package ad.reward;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.caps.ExposureCaps;
import app.network.DataReporter;

import java.util.Date;

/**
 * 穿山甲激励视频交互回调
 */
public class CsjInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Load listener whose callback and request fields this listener reuses; it is set once by the
     * constructor.
     */
    public final CsjLoadListener owner;

    public CsjInteractionListener(CsjLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdShow");
        if (ExposureCaps.rewardEnabled) {
            owner.callback.onAdExposure();
        }
        // Index 0 is also set by load failures of every network, so if a failure already claimed
        // it, this show is not reported. The last report argument is the request key followed
        // directly by the elapsed milliseconds, e.g. key "k" after 1200 ms gives "k1200".
        if (!RewardVideoManager.rewardFlags[0]) {
            RewardVideoManager.rewardFlags[0] = true;
            DataReporter.reportAction(owner.activity, owner.placementId, 1, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdVideoBarClick");
        if (ExposureCaps.rewardEnabled) {
            owner.callback.onAdClick();
        }
        if (!RewardVideoManager.rewardFlags[2]) {
            RewardVideoManager.rewardFlags[2] = true;
            DataReporter.reportAction(owner.activity, owner.placementId, 1, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
        }
    }

    @Override
    public void onAdClose() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdClose");
        owner.callback.onAdClose();
    }

    @Override
    public void onVideoComplete() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onVideoComplete");
    }

    @Override
    public void onVideoError() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onVideoError");
        // csjFailed is cleared at each CSJ load, so the fallback runs at most once even if a load
        // error already started it.
        if (owner.fallback != null) {
            if (!RewardVideoManager.getCsjFailed()) {
                RewardVideoManager.setCsjFailed(true);
                owner.fallback.proceed();
            }
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                String rewardName, int errorCode, String errorMsg) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVerify_verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
        // The caller is told of every verified reward, but the action and reward reports are sent
        // only the first time index 1 is set.
        if (rewardVerify) {
            owner.callback.onRewardVerify();
            if (!RewardVideoManager.rewardFlags[1]) {
                RewardVideoManager.rewardFlags[1] = true;
                DataReporter.reportAction(owner.activity, owner.placementId, 1, "", "", owner.sourceId, owner.requestKey + "" + (new Date().getTime() - owner.startTime.getTime()));
                DataReporter.reportReward(owner.activity, owner.placementId, owner.userId);
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onSkippedVideo");
    }
}
