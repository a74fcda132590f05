/*
 * Tracks video playback for QQ express ads of the video pattern; QqLoadListener attaches it and
 * supplies all the ids, the adType gate and the fallback. Video ready and complete events are
 * passed on to the caller. A video error is handled like a failed load, so it can run the fallback
 * once if onNoAD has not already done so.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.isQqFailed;
import static ad.reward.NativeAdLoader.reportFlags;
import static ad.reward.NativeAdLoader.setQqFailed;

import android.util.Log;

import app.caps.ClickCaps;
import app.caps.FrequencyLimiter;
import app.network.DataReporter;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;

public class QqMediaListener implements  NativeExpressMediaListener{

    public final QqLoadListener loadListener;

    public QqMediaListener(QqLoadListener loadListener){
        this.loadListener = loadListener;
    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoInit");
    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoLoading");
    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long l) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoReady");
        // onVideoReady reaches the caller with no cap check, unlike completion.
        loadListener.listener.onVideoReady();
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoStart");
    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoPause");
    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoComplete");

        // Uses the same adType gate as QqLoadListener: 2 checks ClickCaps, and any other value
        // checks FrequencyLimiter.
        if(loadListener.adType==2){
            if(ClickCaps.nativeEnabled){
                loadListener.listener.onVideoComplete();
            }
        }else{
            if(FrequencyLimiter.nativeEnabled){
                loadListener.listener.onVideoComplete();
            }
        }

        // Slot 1 is set only here, so a single completion report is sent however many videos
        // complete.
        if(!reportFlags[1]){
            reportFlags[1] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,loadListener.adType,"","",loadListener.reportId,
                    loadListener.reportPrefix + "" + loadListener.adType + "" + (new Date().getTime() - loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // qqFailed is shared with QqLoadListener.onNoAD, so whichever of the two fails first runs
        // the fallback and the other only reports.
        if(loadListener.fallback!=null){
            if(!isQqFailed()){
                setQqFailed(true);
                loadListener.fallback.proceed();
            }
        }else{
            // Slot 0 may already be set by an exposure. In that case the caller gets no onAdFail
            // for this error, and it is only reported.
            if(!reportFlags[0]){
                reportFlags[0] = true;
                loadListener.listener.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                DataReporter.reportAction(loadListener.activity,loadListener.appId,loadListener.adType,"",
                        adError.getErrorCode() + "" + adError.getErrorMsg(),loadListener.reportId,
                        loadListener.reportPrefix + "" + loadListener.adType + "" + (new Date().getTime() - loadListener.startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(loadListener.activity,loadListener.appId,loadListener.adType,"",
                adError.getErrorCode() + "" + adError.getErrorMsg(),loadListener.reportId,
                loadListener.reportPrefix + "" + loadListener.adType + "" + (new Date().getTime() - loadListener.startTime.getTime()));

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoPageClose");
    }

    @Override
    public void onVideoCached(NativeExpressADView adView) {
        Log.d("NativeAd","loadNativeExpressAd_2_onVideoCached");
    }
}
