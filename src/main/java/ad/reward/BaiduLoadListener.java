/*
 * Receives the result of a Baidu feed ad request started by NativeAdLoader.loadBaiduAd. On failure
 * it either hands over to the fallback task or, when there is no fallback, tells the caller's
 * listener and reports it. On success it records the response's web view in AdManager.nvs and
 * registers the container for interaction through a BaiduInteractionListener. That listener reads
 * this object's public fields.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.isBaiduFailed;
import static ad.reward.NativeAdLoader.reportFlags;
import static ad.reward.NativeAdLoader.setBaiduFailed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.network.DataReporter;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

public final class BaiduLoadListener implements BaiduNativeManager.FeedAdListener {

    /**
     * This is the next step tried when this platform fails. When it is null, this platform is the
     * last option and failures go to the listener instead.
     */
    public final AdLoader.FallbackTask fallback;
    public final NativeAdLoader.BaseAdListener listener;
    public final Activity activity;
    public final String appId;
    public final String reportId;
    /**
     * Prepended to the elapsed milliseconds in every report. For example, prefix "p" and an event
     * 1500 ms after startTime give "p1500".
     */
    public final String reportPrefix;
    public final Date startTime;
    public final ViewGroup container;

    public BaiduLoadListener(ViewGroup container, NativeAdLoader.BaseAdListener listener, Activity activity, String appId,
                             String reportId, String reportPrefix, Date startTime, AdLoader.FallbackTask fallback) {

        this.container = container;
        this.listener = listener;
        this.activity = activity;
        this.appId = appId;
        this.reportId = reportId;
        this.reportPrefix = reportPrefix;
        this.startTime = startTime;
        this.fallback = fallback;
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        Log.d("NativeAd","loadNativeExpressAd_3_onNativeFail_" + "BD:" + nativeErrorCode.name());
        // With a fallback, the shared baiduFailed flag lets only the first failure proceed.
        // Without one, only the first failure overall reaches onAdFail and returns after its
        // report. Every failure is reported exactly once on either path.
        if(fallback!=null){
            if(!isBaiduFailed()){
                setBaiduFailed(true);
                fallback.proceed();
            }
        }else{
            if(!reportFlags[0]){
                reportFlags[0] = true;
                listener.onAdFail("" + nativeErrorCode.name());
                DataReporter.reportAction(activity,appId,3,"","" + nativeErrorCode.name(),reportId,
                        reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity,appId,3,"","" + nativeErrorCode.name(),reportId,
                reportPrefix+""+(new Date().getTime()-startTime.getTime()));
    }

    @Override
    public void onVideoDownloadSuccess() {
        Log.d("NativeAd","loadNativeExpressAd_3_onVideoDownloadSuccess");

    }

    @Override
    public void onVideoDownloadFailed() {
        Log.d("NativeAd","loadNativeExpressAd_3_onVideoDownloadFailed");

    }

    @Override
    public void onLpClosed() {
        Log.d("NativeAd","loadNativeExpressAd_3_onLpClosed");
        listener.onAdDismiss();
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        Log.d("NativeAd","loadNativeExpressAd_3_onNativeLoad");
        // Only the first response is used, so the list must hold at least one entry.
        final NativeResponse nrAd = list.get(0);

        NativeView nv = new NativeView();
        nv.ad = nrAd;

        View view = nrAd.getWebView();

        nv.view = view;
        AdManager.nvs.add(nv);
        // Exposure and click events for this response arrive through a BaiduInteractionListener,
        // so they share this object's report ids, prefix and start time.
        nrAd.registerViewForInteraction(container, new BaiduInteractionListener(this));
        nrAd.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPermissionShow() {
                Log.d("NativeAd","loadNativeExpressAd_3_onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Log.d("NativeAd","loadNativeExpressAd_3_onADPermissionClose");
            }

            @Override
            public void onADPrivacyClick() {
                Log.d("NativeAd","loadNativeExpressAd_3_onADPrivacyClick");
            }
        });
    }

}
