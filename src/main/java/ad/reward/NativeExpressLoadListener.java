/*
 * Receives the result of an express interaction ad request started by
 * InteractionAds.loadExpressInteraction and carries that request's context for the listeners it
 * creates. An error or an empty result either hands over to the fallback once, guarded by
 * InteractionAds.expressFailed, or, when there is no fallback, fails the caller once through
 * shownFlags[0]; in both cases the error is reported. On success it takes the first ad and
 * attaches the interaction, dislike and, for interaction type 4, download listeners. It then
 * starts rendering and registers the ad for destroyAll.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.caps.ObjectHolder;
import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public final class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * These fields are public so ExpressInteractionListener can read them as the request's
     * context.
     */
    public final AdLoader.FallbackTask fallback;
    public final InteractionAds.BaseInteractionCallback callback;
    public final Activity activity;
    public final String slotId;
    public final String helpAdId;
    public final String adInfo;
    public final Date startTime;

    public NativeExpressLoadListener(AdLoader.FallbackTask fallback, InteractionAds.BaseInteractionCallback callback, Activity activity, String slotId, String helpAdId, String adInfo, Date startTime) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.slotId = slotId;
        this.helpAdId = helpAdId;
        this.adInfo = adInfo;
        this.startTime = startTime;
    }

    //失败
    @Override
    public void onError(int code, String message) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onError_" + code + ":" + message);
        // With a fallback, the report at the end runs whether or not this call triggered the
        // fallback. Without one, the first failure calls onAdFail, reports and returns, and later
        // failures only report.
        if (fallback != null) {
            if (!InteractionAds.isExpressFailed()) {
                InteractionAds.setExpressFailed(true);
                fallback.proceed();
            }
        } else if (!InteractionAds.shownFlags[0]) {
            InteractionAds.shownFlags[0] = true;
            callback.onAdFail(code + ":" + message);
            // The report joins code and message with no separator; for example, code 5 and "err"
            // give "5err", while onAdFail gets "5:err".
            DataReporter.reportAction(activity, slotId, 1, "", code + "" + message, helpAdId, adInfo + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        DataReporter.reportAction(activity, slotId, 1, "", code + "" + message, helpAdId, adInfo + "" + (new Date().getTime() - startTime.getTime()));
    }

    //回调成功
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onNativeExpressAdLoad");
        // A null or empty list is handled like an error, with an empty message.
        if (ads == null || ads.size() == 0) {
            if (fallback != null) {
                if (!InteractionAds.isExpressFailed()) {
                    InteractionAds.setExpressFailed(true);
                    fallback.proceed();
                }
            } else if (!InteractionAds.shownFlags[0]) {
                InteractionAds.shownFlags[0] = true;
                callback.onAdFail("");
                DataReporter.reportAction(activity, slotId, 1, "", "", helpAdId, adInfo + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
            DataReporter.reportAction(activity, slotId, 1, "", "", helpAdId, adInfo + "" + (new Date().getTime() - startTime.getTime()));
            // Returns here so no ad is taken from the empty list.
            return;
        }

        // Only the first ad is used, which matches the single-ad request.
        TTNativeExpressAd mTTInteractionAd = ads.get(0);

        // The interaction listener gets this object and the ad, so it can show the ad after
        // rendering and reach the request's callback.
        mTTInteractionAd.setExpressInteractionListener(new InteractionAds.ExpressInteractionListener(this, mTTInteractionAd));

        // Dislike choices are only logged.
        mTTInteractionAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d("InteractionAd", "loadInterstitialAD_1_onSelected");
            }


            @Override
            public void onCancel() {
                Log.d("InteractionAd", "loadInterstitialAD_1_onCancel");
            }

            @Override
            public void onRefuse() {
                Log.d("InteractionAd", "loadInterstitialAD_1_onRefuse");
            }
        });

        //设置APP 下载
        if (mTTInteractionAd.getInteractionType() == 4) {
            // Attached only when the ad's interaction type is 4; it just logs download progress.
            mTTInteractionAd.setDownloadListener(new TTAppDownloadListener() {
                //标记是否下载中
                public boolean mHasShowDownloadActive = false;

                @Override
                public void onIdle() {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onIdle");
                    // The active flag is set on the first progress event and cleared on idle, but
                    // this listener never reads it.
                    mHasShowDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onDownloadActive");
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onDownloadFinished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("InteractionAd", "loadInterstitialAD_1_onInstalled");
                }
            });
        }

        // The outcome of rendering arrives in ExpressInteractionListener's onRenderSuccess, which
        // shows the ad, or in onRenderFail, which takes the failure path.
        mTTInteractionAd.render();
        // Registered once rendering has started, so destroyAll can release the ad.
        ObjectHolder holder = new ObjectHolder();
        holder.value = mTTInteractionAd;
        InteractionAds.getAdList().add(holder);
    }
}
