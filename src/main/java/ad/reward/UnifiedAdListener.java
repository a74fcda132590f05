/*
 * Handles the unified interstitial's load and display events for one request made by
 * InteractionAds.loadUnifiedInterstitial. When the ad is received, it shows the ad held in
 * InteractionAds.unifiedAd and, for pattern type 2, attaches a VideoMediaListener that shares this
 * object's fields. Exposure and click callbacks to the caller are gated by ClickCaps when adType
 * is 2 and by FrequencyLimiter otherwise. Reports are sent once each through shownFlags, and
 * failures hand over to the fallback once through unifiedFailed.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.caps.ClickCaps;
import app.caps.FrequencyLimiter;
import app.network.DataReporter;

import java.util.Date;

public final class UnifiedAdListener implements UnifiedInterstitialADListener {
    /**
     * Public so VideoMediaListener can reuse this request's context.
     */
    public final int adType;
    public final InteractionAds.BaseInteractionCallback callback;
    public final Activity activity;
    public final String slotId;
    public final String helpAdId;
    public final String adInfo;
    public final Date startTime;
    public final AdLoader.FallbackTask fallback;

    public UnifiedAdListener(int adType, InteractionAds.BaseInteractionCallback callback, Activity activity, String slotId, String helpAdId, String adInfo, Date startTime, AdLoader.FallbackTask fallback) {
        this.adType = adType;
        this.callback = callback;
        this.activity = activity;
        this.slotId = slotId;
        this.helpAdId = helpAdId;
        this.adInfo = adInfo;
        this.startTime = startTime;
        this.fallback = fallback;
    }

    //广告加载错误
    @Override
    public void onNoAD(AdError adError) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onNoAD_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // The fallback runs once per load, and the final report runs in every case except the
        // first failure shown to the caller, which reports and returns. Report extras append
        // adType and then the elapsed ms; for example, "a" with adType 2 after 900 ms gives
        // "a2900".
        if (fallback != null) {
            if (!InteractionAds.isUnifiedFailed()) {
                InteractionAds.setUnifiedFailed(true);
                fallback.proceed();
            }
        } else if (!InteractionAds.shownFlags[0]) {
            InteractionAds.shownFlags[0] = true;
            callback.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
            DataReporter.reportAction(activity, slotId, adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), helpAdId, adInfo + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        DataReporter.reportAction(activity, slotId, adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), helpAdId, adInfo + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
    }

    //广告加载成功，可在此回调后进行广告展示
    @Override
    public void onADReceive() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADReceive");
        //显示广告
        InteractionAds.getUnifiedAd().show();
        // Both calls go through the static field, so they act on the instance from the most recent
        // load call. The media listener is set only for pattern type 2, after show has been
        // called.
        if (InteractionAds.getUnifiedAd().getAdPatternType() == 2) {
            InteractionAds.getUnifiedAd().setMediaListener(new VideoMediaListener(this));
        }
    }

    @Override
    public void onVideoCached() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoCached");
    }

    //曝光
    @Override
    public void onADExposure() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADExposure");
        // adType 2 is gated by ClickCaps and any other value by FrequencyLimiter; the report below
        // is not gated.
        if (adType == 2) {
            if (ClickCaps.interactionEnabled) callback.onAdExposure();
        } else if (FrequencyLimiter.interactionEnabled) {
            callback.onAdExposure();
        }

        if (!InteractionAds.shownFlags[0]) {
            InteractionAds.shownFlags[0] = true;
            DataReporter.reportAction(activity, slotId, adType, "", "", helpAdId, adInfo + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    //点击
    @Override
    public void onADClicked() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADClicked");
        if (adType == 2) {
            if (ClickCaps.interactionEnabled) callback.onAdClicked();
        } else if (FrequencyLimiter.interactionEnabled) {
            callback.onAdClicked();
        }

        // Only the first click across all networks is reported.
        if (!InteractionAds.shownFlags[2]) {
            InteractionAds.shownFlags[2] = true;
            DataReporter.reportAction(activity, slotId, adType, "", "", helpAdId, adInfo + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    //离开应用
    @Override
    public void onADLeftApplication() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADLeftApplication");
    }

    //广告关闭
    @Override
    public void onADClosed() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADClosed");
        // Dismissal is forwarded with no gate.
        callback.onAdDismiss();
    }

    @Override
    public void onADOpened() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADOpened");
    }
}
