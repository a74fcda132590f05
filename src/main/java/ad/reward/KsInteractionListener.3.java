package ad.reward;

import static ad.reward.NativeAdLoader.loadFlags;

import android.util.Log;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import com.kwad.sdk.api.KsFeedAd;

import java.util.Date;

public class KsInteractionListener implements KsFeedAd.AdInteractionListener {

    public final KsLoadListener loadListener;

    public KsInteractionListener(KsLoadListener loadListener){
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        Log.d("NativeAd","loadNativeExpressAd_5_onAdClicked");
        if(DownloadCaps.testMode){
            loadListener.listener.onAdClicked();
        }
        if(!loadFlags[2]){
            loadFlags[2] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,5,"","",loadListener.reportId,
                    loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onAdShow() {
        Log.d("NativeAd","loadNativeExpressAd_5_onAdShow");
        if(DownloadCaps.testMode){
            loadListener.listener.onAdExposure();
        }
        if(!loadFlags[0]){
            loadFlags[0] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,5,"","", loadListener.reportId,
                    loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onDislikeClicked() {
        Log.d("NativeAd","loadNativeExpressAd_5_onDislikeClicked");
        loadListener.listener.onAdDismiss();
    }
}
