/*
 * Forwards the video events of a unified interstitial to the caller of the UnifiedAdListener that
 * created it, reading adType, callback, fallback and report fields from that listener. Readiness
 * is forwarded with no gate. Completion is gated by ClickCaps or FrequencyLimiter, depending on
 * adType, and reported once through shownFlags[1]. A playback error follows the same
 * fallback-or-fail path as UnifiedAdListener.onNoAD and shares its unifiedFailed guard, and the
 * other video events only log.
 */
package ad.reward;

import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import app.caps.ClickCaps;
import app.caps.FrequencyLimiter;
import app.network.DataReporter;

import java.util.Date;

public class VideoMediaListener implements UnifiedInterstitialMediaListener {
    public final UnifiedAdListener outer;

    public VideoMediaListener(UnifiedAdListener outer) {
        this.outer = outer;
    }

    //视频缓存完成（视频加载成功）
    @Override
    public void onVideoReady(long l) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoReady");
        // Called with no gate, unlike completion.
        outer.callback.onVideoReady();
    }

    //视频加载中
    @Override
    public void onVideoLoading() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoLoading");
    }

    //视频页打开
    @Override
    public void onVideoPageOpen() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPageOpen");
    }

    //视频页关闭
    @Override
    public void onVideoPageClose() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPageClose");
    }

    //视频初始化
    @Override
    public void onVideoInit() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoInit");
    }

    //视频开始
    @Override
    public void onVideoStart() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoStart");
    }

    //视频暂停
    @Override
    public void onVideoPause() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPause");
    }

    //视频播放完成
    @Override
    public void onVideoComplete() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoComplete");
        // Uses the same gate choice as exposure and click: adType 2 checks ClickCaps, and any
        // other value checks FrequencyLimiter.
        if (outer.adType == 2) {
            if (ClickCaps.interactionEnabled) outer.callback.onVideoComplete();
        } else if (FrequencyLimiter.interactionEnabled) {
            outer.callback.onVideoComplete();
        }
        // shownFlags[1] limits the completion report to one, whether or not the callback above
        // ran.
        if (!InteractionAds.shownFlags[1]) {
            InteractionAds.shownFlags[1] = true;
            DataReporter.reportAction(outer.activity, outer.slotId, outer.adType, "", "", outer.helpAdId, outer.adInfo + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    //播放错误
    @Override
    public void onVideoError(AdError adError) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // Because unifiedFailed is shared with onNoAD, a video error after a load error does not
        // run the fallback again. Without a fallback, onAdFail fires only if no exposure has been
        // recorded yet, so an error during an exposed ad only reports.
        if (outer.fallback != null) {
            if (!InteractionAds.isUnifiedFailed()) {
                InteractionAds.setUnifiedFailed(true);
                outer.fallback.proceed();
            }
        } else if (!InteractionAds.shownFlags[0]) {
            InteractionAds.shownFlags[0] = true;
            outer.callback.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
            DataReporter.reportAction(outer.activity, outer.slotId, outer.adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), outer.helpAdId, outer.adInfo + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
            return;
        }
        DataReporter.reportAction(outer.activity, outer.slotId, outer.adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), outer.helpAdId, outer.adInfo + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
    }
}
