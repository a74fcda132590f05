package ad.reward;

import android.util.Log;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import java.util.Date;

public class KsInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final KsLoadListener loader;

    public KsInteractionListener(KsLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onAdClicked");
        if (DownloadCaps.preloadEnabled) {
            loader.callback.onAdClick();
        }
        if (!FullScreenAds.reportedEvents[2]) {
            FullScreenAds.reportedEvents[2] = true;
            DataReporter.reportAction(loader.activity, loader.tagId, 5, "", "", loader.poid, loader.from + "" + (new Date().getTime() - loader.startTime.getTime()));

        }
    }

    @Override
    public void onPageDismiss() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onPageDismiss");
        loader.callback.onAdClose();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayError_" + code + ":" + extra);
        if (loader.fallback != null) {
            if (!FullScreenAds.isKsFailed()) {
                FullScreenAds.setKsFailed(true);
                loader.fallback.proceed();
            }
        }
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayEnd");
        if (DownloadCaps.preloadEnabled) {
            loader.callback.onVideoComplete();
        }
        if (!FullScreenAds.reportedEvents[1]) {
            FullScreenAds.reportedEvents[1] = true;
            DataReporter.reportAction(loader.activity, loader.tagId, 5, "", "", loader.poid, loader.from + "" + (new Date().getTime() - loader.startTime.getTime()));
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayStart");
    }

    @Override
    public void onSkippedVideo() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onSkippedVideo");
    }

}
