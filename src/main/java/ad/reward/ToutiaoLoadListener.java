/*
 * Receives the Toutiao express ad load result from NativeAdLoader.loadToutiaoAd. Errors and empty
 * results run the fallback once or, with no fallback, fail through the caller's listener, and each
 * is reported under action code 1. For a loaded ad it attaches a ToutiaoInteractionListener and a
 * dislike callback, and for interaction type 4 a download listener. It then calls render(), whose
 * outcome arrives in ToutiaoInteractionListener.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.isToutiaoFailed;
import static ad.reward.NativeAdLoader.reportFlags;
import static ad.reward.NativeAdLoader.setToutiaoFailed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.network.DataReporter;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Date;
import java.util.List;

public final class ToutiaoLoadListener implements TTAdNative.NativeExpressAdListener {

    public final AdLoader.FallbackTask fallback;
    public final NativeAdLoader.BaseAdListener listener;
    public final Activity activity;
    public final String appId;
    public final String reportId;
    public final String reportPrefix;
    public final Date startTime;
    public final ViewGroup container;

    public ToutiaoLoadListener(AdLoader.FallbackTask fallback, NativeAdLoader.BaseAdListener listener,Activity activity,String appId,
                               String reportId,String reportPrefix,Date startTime,ViewGroup container) {
        this.fallback = fallback;
        this.listener = listener;
        this.activity = activity;
        this.appId = appId;
        this.reportId = reportId;
        this.reportPrefix = reportPrefix;
        this.startTime = startTime;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("NativeAd","loadNativeExpressAd_1_onError_" + code + ":" + msg);
        // With a fallback, the first error or empty result sets toutiaoFailed and proceeds, and
        // later ones only report. Without a fallback, the first failure overall calls onAdFail.
        // Each case sends exactly one report.
        if(fallback!=null){
            if(!isToutiaoFailed()){
                setToutiaoFailed(true);
                fallback.proceed();
            }
        }else{
            if(!reportFlags[0]){
                reportFlags[0] = true;
                listener.onAdFail(code + ":" + msg);
                // The reported error joins code and message with no separator. For example, code 7
                // and msg "x" give "7x" here but "7:x" to onAdFail.
                DataReporter.reportAction(activity,appId,1,"", code + "" + msg,reportId,reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity,appId,1,"", code + "" + msg,reportId,reportPrefix+""+(new Date().getTime()-startTime.getTime()));

    }

    @Override
    public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
        Log.d("NativeAd","loadNativeExpressAd_1_onNativeExpressAdLoad");
        // A null list and an empty list are treated as a failure with an empty message.
        if (ads == null || ads.size() == 0) {

            if(fallback!=null){
                if(!isToutiaoFailed()){
                    setToutiaoFailed(true);
                    fallback.proceed();
                }
            }else{
                if(!reportFlags[0]){
                    reportFlags[0] = true;
                    listener.onAdFail("");
                    DataReporter.reportAction(activity,appId,1,"","",reportId,reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                    return;
                }
            }
            DataReporter.reportAction(activity,appId,1,"","",reportId,reportPrefix+""+(new Date().getTime()-startTime.getTime()));
            return;
        }
        // Only the first ad is used. All listeners are attached before render() is called at the
        // end, so the render result reaches ToutiaoInteractionListener.
        final TTNativeExpressAd ttAd = ads.get(0);
        ttAd.setExpressInteractionListener(new ToutiaoInteractionListener(this,ttAd));

        // Choosing any dislike option dismisses the ad through the caller's listener; cancel and
        // refuse only log.
        ttAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d("NativeAd","loadNativeExpressAd_1_onSelected");
                listener.onAdDismiss();
            }

            @Override
            public void onCancel() {
                Log.d("NativeAd","loadNativeExpressAd_1_onCancel");

            }

            @Override
            public void onRefuse() {
                Log.d("NativeAd","loadNativeExpressAd_1_onRefuse");
            }
        });

        // The download listener is attached only when the interaction type is 4; other types get
        // none.
        if(ttAd.getInteractionType()==4){

            ttAd.setDownloadListener(new TTAppDownloadListener() {
                // Marks whether a download is in progress: it is set on the first active event and
                // cleared on idle.
                private boolean downloadActive = false;
                @Override
                public void onIdle() {
                    Log.d("NativeAd","loadNativeExpressAd_1_onIdle");
                    downloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("NativeAd","loadNativeExpressAd_1_onDownloadActive");
                    if(!downloadActive){
                        downloadActive = true;
                    }

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("NativeAd","loadNativeExpressAd_1_onDownloadPaused");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("NativeAd","loadNativeExpressAd_1_onDownloadFailed");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("NativeAd","loadNativeExpressAd_1_onDownloadFinished");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("NativeAd","loadNativeExpressAd_1_onInstalled");
                }
            });
        }
        // Starts rendering; success or failure is delivered to the ToutiaoInteractionListener set
        // above.
        ttAd.render();
    }
}
