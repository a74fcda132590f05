/*
 * Forwards CSJ (TT) full-screen playback events to the callback held by the TtLoadListener that
 * created this listener. Exposure, click and video-end callbacks are gated by ExposureCaps, while
 * the matching reports use the shared FullScreenAds.reportedEvents guards. Timing in reports is
 * measured from the loader's startTime.
 */
package ad.reward;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.caps.ExposureCaps;
import app.network.DataReporter;

import java.util.Date;

public class TtInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final TtLoadListener loader;

    public TtInteractionListener(TtLoadListener loader) {
        this.loader = loader;
    }

    /**
     * Exposure is signalled here at show time, unlike KS, which signals it on load; a report is
     * sent only while guard index 0 is still false.
     */
    @Override
    public void onAdShow() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdShow");
        if (ExposureCaps.fullScreenEnabled) {
            loader.callback.onAdExposure();
        }
        if (!FullScreenAds.reportedEvents[0]) {
            FullScreenAds.reportedEvents[0] = true;
            DataReporter.reportAction(loader.activity, loader.tagId, 1, "", "", loader.poid, loader.from + "" + (new Date().getTime() - loader.startTime.getTime()));

        }
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdVideoBarClick");
        if (ExposureCaps.fullScreenEnabled) {
            loader.callback.onAdClick();
        }
        if (!FullScreenAds.reportedEvents[2]) {
            FullScreenAds.reportedEvents[2] = true;
            DataReporter.reportAction(loader.activity, loader.tagId, 1, "", "", loader.poid, loader.from + "" + (new Date().getTime() - loader.startTime.getTime()));

        }
    }

    /**
     * Close is forwarded regardless of ExposureCaps and is not reported.
     */
    @Override
    public void onAdClose() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdClose");
        loader.callback.onAdClose();
    }

    /**
     * The report at guard index 1 is sent whether or not the callback is gated off.
     */
    @Override
    public void onVideoComplete() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onVideoComplete");
        if (ExposureCaps.fullScreenEnabled) {
            loader.callback.onVideoComplete();
        }
        if (!FullScreenAds.reportedEvents[1]) {
            FullScreenAds.reportedEvents[1] = true;
            DataReporter.reportAction(loader.activity, loader.tagId, 1, "", "", loader.poid, loader.from + "" + (new Date().getTime() - loader.startTime.getTime()));
        }
    }

    @Override
    public void onSkippedVideo() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onSkippedVideo");
    }
}
