/*
 * Receives the outcome of the native express ad request made by NativeAdLoader.loadQqAd. On load
 * it renders the first view, adds it to the container and tracks it in AdManager.nvs; for video
 * ads it also attaches a QqMediaListener. Exposure, click and close events go to the caller's
 * listener. onNoAD either runs the fallback or reports the failure. adType decides which cap flag
 * gates the caller callbacks and is written into every report.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.isQqFailed;
import static ad.reward.NativeAdLoader.reportFlags;
import static ad.reward.NativeAdLoader.setQqFailed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.caps.ClickCaps;
import app.caps.FrequencyLimiter;
import app.network.DataReporter;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

public final class QqLoadListener implements NativeExpressAD.NativeExpressADListener {

    public final AdLoader.FallbackTask fallback;
    public final NativeAdLoader.BaseAdListener listener;
    public final Activity activity;
    public final String appId;
    public final String reportId;
    public final String reportPrefix;
    public final Date startTime;
    /**
     * A value of 2 makes ClickCaps.nativeEnabled the gate for caller callbacks; any other value
     * uses FrequencyLimiter.nativeEnabled. The value is also the action code passed to
     * reportAction and part of the report string.
     */
    public final int adType;
    public final ViewGroup container;

    public QqLoadListener(int adType, NativeAdLoader.BaseAdListener listener, Activity activity, String appId,
                          String reportId, String reportPrefix, Date startTime, AdLoader.FallbackTask fallback, ViewGroup container) {
        this.adType = adType;
        this.listener = listener;
        this.activity = activity;
        this.appId = appId;
        this.reportId = reportId;
        this.reportPrefix = reportPrefix;
        this.startTime = startTime;
        this.fallback = fallback;
        this.container = container;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADLoaded");
        // Only the first view is used, so the list must not be empty.
        final NativeExpressADView ad = list.get(0);

        // 2 is the video ad pattern
        if (ad.getBoundData().getAdPatternType() == 2) {
            ad.setMediaListener(new QqMediaListener(this));
        }
        // The view is rendered, added to the container and then tracked with itself as both ad and
        // view, so that releaseAds can destroy it.
        ad.render();
        if(container!=null){
            container.addView(ad);
        }
        NativeView nv = new NativeView();
        nv.ad = ad;
        nv.view = ad;
        AdManager.nvs.add(nv);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADExposure");
        if(adType==2){
            if(ClickCaps.nativeEnabled){
                listener.onAdExposure();
            }
        }else{
            if(FrequencyLimiter.nativeEnabled){
                listener.onAdExposure();
            }
        }
        // Here the report string inserts adType between the prefix and the elapsed time. For
        // example, prefix "p", adType 2 and 1500 ms give "p21500".
        if(!reportFlags[0]){
            reportFlags[0] = true;
            DataReporter.reportAction(activity,appId,adType,"","",reportId,
                    reportPrefix+""+adType+""+(new Date().getTime()-startTime.getTime()));
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADClicked");

        if(adType==2){
            if(ClickCaps.nativeEnabled){
                listener.onAdClicked();
            }
        }else{
            if(FrequencyLimiter.nativeEnabled){
                listener.onAdClicked();
            }
        }

        if(!reportFlags[2]){
            reportFlags[2] = true;
            DataReporter.reportAction(activity,appId,adType,"","",reportId,
                    reportPrefix+""+adType+""+(new Date().getTime()-startTime.getTime()));
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADClosed");
        // Closing the ad and closing its overlay both count as a dismissal, so the listener can
        // receive onAdDismiss more than once for one ad.
        listener.onAdDismiss();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onADCloseOverlay");
        listener.onAdDismiss();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d("NativeAd","loadNativeExpressAd_2_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
        // With a fallback, only the first failure proceeds. That guard is qqFailed, which
        // QqMediaListener.onVideoError also sets. Without a fallback, only the first failure
        // overall reaches onAdFail. Each no-ad event is reported exactly once.
        if(fallback!=null){
            if(!isQqFailed()){
                setQqFailed(true);
                fallback.proceed();
            }
        }else{
            if(!reportFlags[0]){
                reportFlags[0] = true;
                listener.onAdFail(error.getErrorCode() + ":" + error.getErrorMsg());
                DataReporter.reportAction(activity,appId,adType,"",error.getErrorCode() + "" + error.getErrorMsg(),reportId,
                        reportPrefix+""+adType+""+(new Date().getTime()-startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity,appId,adType,"",error.getErrorCode() + "" + error.getErrorMsg(),reportId,
                reportPrefix+""+adType+""+(new Date().getTime()-startTime.getTime()));
    }

}
