package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public final class KsLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    public final AdLoader.FallbackTask fallback;
    public final FullScreenAds.SimpleAdCallback callback;
    public final Activity activity;
    public final String tagId;
    public final String poid;
    public final String from;
    public final Date startTime;
    public final KsVideoPlayConfig playConfig;

    public KsLoadListener(AdLoader.FallbackTask fallback, FullScreenAds.SimpleAdCallback callback, Activity activity,
            String tagId, String poid, String from, Date startTime, KsVideoPlayConfig playConfig) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.tagId = tagId;
        this.poid = poid;
        this.from = from;
        this.startTime = startTime;
        this.playConfig = playConfig;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onError_" + code + ":" + message);
        if (fallback != null) {
            if (!FullScreenAds.isKsFailed()) {
                FullScreenAds.setKsFailed(true);
                fallback.proceed();
            }
        } else {
            if (!FullScreenAds.reportedEvents[0]) {
                FullScreenAds.reportedEvents[0] = true;
                callback.onAdFail(code + ":" + message);
                DataReporter.reportAction(activity, tagId, 5, "", code + "" + message, poid, from + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity, tagId, 5, "", code + "" + message, poid, from + "" + (new Date().getTime() - startTime.getTime()));

    }

    @Override
    public void onRequestResult(int count) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onRequestResult_" + count);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onFullScreenVideoAdLoad");
        if (list == null || list.size() <= 0) {
            return;
        }
        KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);

        if (ksFullScreenVideoAd == null || !ksFullScreenVideoAd.isAdEnable()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                if (!FullScreenAds.isKsFailed()) {
                    FullScreenAds.setKsFailed(true);
                    fallback.proceed();
                }
            } else {
                if (!FullScreenAds.reportedEvents[0]) {
                    FullScreenAds.reportedEvents[0] = true;
                    callback.onAdFail("");
                    DataReporter.reportAction(activity, tagId, 5, "", "", poid, from + "" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
            }
            DataReporter.reportAction(activity, tagId, 5, "", "", poid, from + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }

        if (DownloadCaps.preloadEnabled) {
            callback.onAdExposure();
        }

        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsInteractionListener(this));
        if (!FullScreenAds.reportedEvents[0]) {
            FullScreenAds.reportedEvents[0] = true;
            DataReporter.reportAction(activity, tagId, 5, "", "", poid, from + "" + (new Date().getTime() - startTime.getTime()));

        }
        callback.onFullScreenVideoCached();

        if (ksFullScreenVideoAd.isAdEnable()) {
            ksFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
        }
    }
}
