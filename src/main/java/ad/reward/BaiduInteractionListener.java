/*
 * Forwards Baidu feed ad exposure and click events to the caller's listener and sends a one-time
 * report for each. It reads the ids, prefix and start time from the BaiduLoadListener that created
 * it. The listener callbacks run only while RewardCaps.nativeEnabled is set, but the reports are
 * sent either way.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.reportFlags;

import android.util.Log;

import app.caps.RewardCaps;
import app.network.DataReporter;

import com.baidu.mobad.feeds.NativeResponse;

import java.util.Date;

public class BaiduInteractionListener implements NativeResponse.AdInteractionListener {

    public final BaiduLoadListener loadListener;

    public BaiduInteractionListener(BaiduLoadListener loadListener){
        this.loadListener = loadListener;
    }

    @Override
    public void onADExposed() {
        Log.d("NativeAd","loadNativeExpressAd_3_onADExposed");
        if(RewardCaps.nativeEnabled){
            loadListener.listener.onAdExposure();
        }
        // Failure handlers on every platform also set slot 0 of the shared reportFlags. So an
        // exposure is reported only if no exposure or failure was reported before it.
        if(!reportFlags[0]){
            reportFlags[0] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,3,"","",loadListener.reportId,
                    loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onADStatusChanged() {
        Log.d("NativeAd","loadNativeExpressAd_3_onADStatusChanged");

    }

    @Override
    public void onAdClick() {
        Log.d("NativeAd","loadNativeExpressAd_3_onAdClick");
        if(RewardCaps.nativeEnabled){
            loadListener.listener.onAdClicked();
        }
        if(!reportFlags[2]){
            reportFlags[2] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,3,"","",loadListener.reportId,
                    loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onAdUnionClick() {
        Log.d("NativeAd","loadNativeExpressAd_3_onAdUnionClick");

    }
}
