/*
 * Receives the result of a CSJ (TT) full-screen video load started by
 * FullScreenAds.loadTtFullScreenVideo. On success it attaches playback and download listeners and
 * shows the ad at once. On error it runs the fallback once per load, guarded by the static
 * ttFailed flag, or calls onAdFail when there is no fallback. Its public fields carry the
 * request's context to TtInteractionListener.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.network.DataReporter;

import java.util.Date;

public final class TtLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final AdLoader.FallbackTask fallback;
    public final FullScreenAds.SimpleAdCallback callback;
    public final Activity activity;
    public final String tagId;
    public final String poid;
    public final String from;
    public final Date startTime;

    public TtLoadListener(AdLoader.FallbackTask fallback, FullScreenAds.SimpleAdCallback callback, Activity activity,
            String tagId, String poid, String from, Date startTime) {
        this.fallback = fallback;
        this.callback = callback;
        this.activity = activity;
        this.tagId = tagId;
        this.poid = poid;
        this.from = from;
        this.startTime = startTime;
    }

    /**
     * With a fallback, only the first error since ttFailed was cleared runs it, then the report
     * below is sent. Without one, the first error while guard index 0 is false calls onAdFail,
     * reports and returns; later errors are only reported.
     */
    @Override
    public void onError(int code, String message) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onError_" + code + ":" + message);
        if (fallback != null) {
            if (!FullScreenAds.isTtFailed()) {
                FullScreenAds.setTtFailed(true);
                fallback.proceed();
            }
        } else {
            if (!FullScreenAds.reportedEvents[0]) {
                FullScreenAds.reportedEvents[0] = true;
                callback.onAdFail(code + ":" + message);
                // Code and message are joined without a separator and the elapsed milliseconds are
                // appended directly to from, e.g. "home" after 850 ms becomes "home850".
                DataReporter.reportAction(activity, tagId, 1, "", code + "" + message, poid, from + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(activity, tagId, 1, "", code + "" + message, poid, from + "" + (new Date().getTime() - startTime.getTime()));

    }

    @Override
    public void onFullScreenVideoCached() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onFullScreenVideoCached");
        callback.onFullScreenVideoCached();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Type 2 adds a label in the log; other types log just the number.
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onFullScreenVideoAdLoad_广告类型:" + FullScreenAds.describeAdType(ad.getFullVideoAdType()));

        ad.setFullScreenVideoAdInteractionListener(new TtInteractionListener(this));
        // The download listener only logs and keeps its own active flag, set on the first progress
        // event and cleared on idle; it does not call the caller's callback.
        ad.setDownloadListener(new TTAppDownloadListener() {
            public boolean active = false;

            @Override public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onDownloadActive");
                if (!active) active = true;
            }
            @Override public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onDownloadFailed");
            }
            @Override public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onDownloadPaused");
            }
            @Override public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onDownloadFinished");
            }
            @Override public void onInstalled(String fileName, String appName) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onInstalled");
            }
            @Override public void onIdle() {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onIdle");
                active = false;
            }
        });

        // The ad is shown straight from the load callback, possibly before onFullScreenVideoCached
        // arrives; an exception from show is printed and the caller gets no failure callback.
        try {
            ad.showFullScreenVideoAd(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
