/*
 * Loads and immediately shows one full-screen video ad from the Sigmob, CSJ (TT) or KS SDK,
 * forwarding SDK events to a SimpleAdCallback and reporting them through DataReporter. Each load
 * method rejects an empty position id by going straight to the fallback. Otherwise it clears that
 * platform's static failed flag, records a start time and registers a listener. The listener fires
 * the fallback on the first failure, or calls onAdFail when there is no fallback. The static
 * reportedEvents array is shared by all three platforms' listeners and limits exposure/failure,
 * video-end and click reports to one each.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qubian.mob.AdManager;
import com.qubian.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

import app.caps.DownloadCaps;
import app.caps.InstallCaps;
import app.network.DataReporter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen video ad loader for the CSJ, Kuaishou and Sigmob platforms.
 */
public class FullScreenAds {

    // ── Sigmob ──────────────────────────────────────────────────────────────

    public static boolean windFailed = false;

    /**
     * Events every loader forwards to the caller; onAdClose, onFullScreenVideoCached and onAdFail
     * are called without any caps flag check, while the other events are gated per platform.
     */
    public interface AdCallback {
        void onAdClose();
        void onVideoComplete();
        void onFullScreenVideoCached();
        void onAdFail(String error);
    }

    /**
     * Adds no-op click and exposure hooks that the listeners call, leaving the four AdCallback
     * methods for subclasses to implement.
     */
    public static abstract class SimpleAdCallback implements AdCallback {
        public void onAdClick() {}

        public void onAdExposure() {}
    }

    /**
     * posid must be non-null, since isEmpty is called on it. The listener is attached to the SDK's
     * shared instance before loadAd, so the SDK can report results through it. Elapsed times in
     * reports are milliseconds since windFullScreenVideoStart, sent as from + ",4_" + ms; for
     * example, from "home" after 1200 ms gives "home,4_1200".
     */
    public static void loadWindFullScreenVideo(final String from, final String poid, final String tagId,
                                               String posid, final Activity activity,
                                               final SimpleAdCallback callback,
                                               final AdLoader.FallbackTask fallback) {
        // With no position id nothing is requested: the fallback runs right away if there is one,
        // and otherwise the caller gets no callback at all.
        if (posid.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
            return;
        }
        final Date windFullScreenVideoStart = new Date();
        // Cleared per load so that the first failure callback of this request can trigger the
        // fallback again; because the flag is static, concurrent Sigmob loads share it.
        windFailed = false;
        WindFullScreenVideoAd windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
        WindFullScreenAdRequest adRequest = new WindFullScreenAdRequest(posid, "", new HashMap<>());
        windFullScreenVideoAd.setWindFullScreenVideoAdListener(new WindFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoadSuccess(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdLoadSuccess");
                // The cached callback fires before show is attempted, so the caller hears of a
                // loaded ad even if isReady is false or show throws.
                callback.onFullScreenVideoCached();
                try {
                    if (windFullScreenVideoAd.isReady(adRequest.getPlacementId())) {
                        windFullScreenVideoAd.show(activity, adRequest);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPreLoadSuccess");
                // Exposure is signalled on preload success, and only when
                // InstallCaps.fullScreenEnabled is set; the report below is sent regardless of
                // that flag.
                if (InstallCaps.fullScreenEnabled) {
                    callback.onAdExposure();
                }
                // Index 0 is shared with the failure path, so after an exposure report a later
                // failure no longer calls onAdFail.
                if (!reportedEvents[0]) {
                    reportedEvents[0] = true;
                    DataReporter.reportAction(activity, tagId, 4, "1,2,3", "", poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));
                }

            }

            @Override
            public void onFullScreenVideoAdPreLoadFail(String placementId) {
                Log.d("FullScreenVideoAd", "");
                // Two outcomes: with a fallback, only the first failure since the flag was cleared
                // runs it, and every failure then reaches the "7" report below. Without a
                // fallback, the first failure calls onAdFail, reports "1,7" and returns; later
                // ones only send the "7" report.
                if (fallback != null) {
                    if (!isWindFailed()) {
                        setWindFailed(true);
                        fallback.proceed();
                    }
                } else {
                    if (!reportedEvents[0]) {
                        reportedEvents[0] = true;
                        callback.onAdFail("");
                        DataReporter.reportAction(activity, tagId, 4, "1,7", "", poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));
                        return;
                    }
                }
                // Reached on every fallback-path failure, including repeats after the fallback has
                // already run.
                DataReporter.reportAction(activity, tagId, 4, "7", "", poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));

            }

            @Override
            public void onFullScreenVideoAdLoadError(WindAdError error, String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdLoadError_" + error.getErrorCode() + ":" + error.getMessage());
                // Same branching as a preload failure, but the error code and message, joined with
                // ":", go into both onAdFail and the report.
                if (fallback != null) {
                    if (!isWindFailed()) {
                        setWindFailed(true);
                        fallback.proceed();
                    }
                } else {
                    if (!reportedEvents[0]) {
                        reportedEvents[0] = true;
                        callback.onAdFail(error.getErrorCode() + ":" + error.getMessage());
                        DataReporter.reportAction(activity, tagId, 4, "1,7", error.getErrorCode() + ":" + error.getMessage(), poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));
                        return;
                    }
                }
                DataReporter.reportAction(activity, tagId, 4, "7", error.getErrorCode() + ":" + error.getMessage(), poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));

            }

            @Override
            public void onFullScreenVideoAdPlayStart(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayStart");
            }

            @Override
            public void onFullScreenVideoAdPlayEnd(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayEnd");
                if (InstallCaps.fullScreenEnabled) {
                    callback.onVideoComplete();
                }
                // Video-end callbacks are gated by InstallCaps, but the report at index 1 is sent
                // once per process-wide guard, whichever platform sets it first.
                if (!reportedEvents[1]) {
                    reportedEvents[1] = true;
                    DataReporter.reportAction(activity, tagId, 4, "4", "", poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));
                }

            }

            @Override
            public void onFullScreenVideoAdPlayError(WindAdError error, String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayError");
                // Playback errors only trigger the fallback; with no fallback the caller is not
                // told and nothing is reported.
                if (fallback != null) {
                    if (!isWindFailed()) {
                        setWindFailed(true);
                        fallback.proceed();
                    }
                }

            }

            @Override
            public void onFullScreenVideoAdClicked(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdClicked");
                if (InstallCaps.fullScreenEnabled) {
                    callback.onAdClick();
                }
                // Click report uses guard index 2, shared with the KS and TT click handlers.
                if (!reportedEvents[2]) {
                    reportedEvents[2] = true;
                    DataReporter.reportAction(activity, tagId, 4, "5", "", poid, from + ",4_" + (new Date().getTime() - windFullScreenVideoStart.getTime()));
                }

            }

            @Override
            public void onFullScreenVideoAdClosed(String placementId) {
                Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdClosed");
                // Close is forwarded unconditionally and is not reported.
                callback.onAdClose();
            }
        });
        windFullScreenVideoAd.loadAd(activity, adRequest);
    }

    public static boolean isWindFailed() {
        return windFailed;
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setWindFailed(boolean failed) {
        windFailed = failed;
        return failed;
    }


    // ── CSJ ─────────────────────────────────────────────────────────────────

    public static boolean ttFailed = false;

    /**
     * Same contract as the Sigmob loader. The ad is loaded through a TTAdNative built from the
     * application context, and TtLoadListener carries the caller's data and start time into every
     * later callback.
     */
    public static void loadTtFullScreenVideo(final String from, final String poid, final String tagId,
                                             String posid, AdManager.Orientation orientation, final Activity activity,
                                             final SimpleAdCallback callback,
                                             final AdLoader.FallbackTask fallback) {
        if (posid.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
            return;
        }
        final Date ttFullScreenVideoStart = new Date();
        // Static flag, cleared so the first TT failure of this load can reach the fallback.
        ttFailed = false;
        // 2 = horizontal, 1 = vertical
        int ttOrientation = (orientation == AdManager.Orientation.VIDEO_HORIZONTAL)
                ? 2 : 1;

        // Only VIDEO_HORIZONTAL yields 2; any other value, including null, yields 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posid)
                .setExpressViewAcceptedSize(500F, 500F)
                .setSupportDeepLink(true)
                .setOrientation(ttOrientation)
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        // A new listener per load holds this request's fallback, callback and start time, so TT
        // timings are measured from this call.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TtLoadListener(fallback, callback, activity, tagId, poid, from, ttFullScreenVideoStart));
    }

    public static boolean isTtFailed() {
        return ttFailed;
    }

    public static boolean setTtFailed(boolean failed) {
        ttFailed = failed;
        return failed;
    }

    /**
     * Text used only in the TT load log line.
     */
    public static String describeAdType(int type) {
        return formatAdType(type);
    }

    public static String formatAdType(int type) {
        // Case 2 prepends a fixed label to the number; 0, 1 and any other value give just the
        // decimal text, so 7 becomes "7".
        switch (type) {
            case 0:
                return "" + type;
            case 1:
                return "" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "" + type;
        }
    }

    // ── KS ─────────────────────────────────────────────────────────────────

    public static boolean ksFailed = false;

    /**
     * Same contract as the other loaders. posid is turned into a long scene id through ValueUtils,
     * and the play configuration is handed to KsLoadListener, which shows the ad as soon as it
     * loads.
     */
    public static void loadKsFullScreenVideo(final String from, final String poid, final String tagId,
                                             String posid, AdManager.Orientation orientation, final Activity activity,
                                             final SimpleAdCallback callback,
                                             final AdLoader.FallbackTask fallback) {
        if (posid.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.proceed();
            }
            return;
        }
        Date fullScreenVideoStart = new Date();
        ksFailed = false;
        // Left null unless horizontal, and passed as-is to showFullScreenVideoAd, so the SDK's
        // default orientation applies to every other case.
        KsVideoPlayConfig playConfig = null;
        if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
            playConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
        }
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(posid)).build();
        // fullScreenVideoStart is captured in the listener and the interaction listener reads it
        // through the loader reference for every later report.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadListener(fallback, callback, activity, tagId, poid, from, fullScreenVideoStart, playConfig));
    }

    public static boolean isKsFailed() {
        return ksFailed;
    }

    public static boolean setKsFailed(boolean failed) {
        ksFailed = failed;
        return failed;
    }

    /** Report-once guards: [0] exposure or load failure, [1] video end, [2] click. */
    public static boolean[] reportedEvents = {false, false, false};

    /**
     * Holds one KS request's context; KsInteractionListener reads these public fields through its
     * loader reference, so they must stay set for the life of the ad.
     */
    public static final class KsLoadListener implements KsLoadManager.FullScreenVideoAdListener {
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

        /**
         * Same fallback/onAdFail branching as the Sigmob failures, but the report joins code and
         * message with no separator, e.g. 40001 and "x" become "40001x".
         */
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
                    // The elapsed time is appended directly to from, so "home" after 1200 ms is
                    // sent as "home1200".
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
            // Only the first ad in the list is used; a null or empty list is treated like a failed
            // load.
            KsFullScreenVideoAd ksFullScreenVideoAd = list == null || list.size() <= 0 ? null : list.get(0);

            // An ad that is missing or not enabled takes the failure path and returns, so no
            // listener is attached and nothing is shown.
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

            // KS exposure is signalled when the ad loads, before it is shown, gated by
            // DownloadCaps rather than InstallCaps.
            if (DownloadCaps.fullScreenEnabled) {
                callback.onAdExposure();
            }

            // The interaction listener is set before show so that play, click and close events
            // reach the caller.
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsInteractionListener(this));
            if (!FullScreenAds.reportedEvents[0]) {
                FullScreenAds.reportedEvents[0] = true;
                DataReporter.reportAction(activity, tagId, 5, "", "", poid, from + "" + (new Date().getTime() - startTime.getTime()));

            }
            callback.onFullScreenVideoCached();

            // isAdEnable is checked again just before showing; if it is now false, the caller has
            // already had exposure and cached callbacks but no close will follow.
            if (ksFullScreenVideoAd.isAdEnable()) {
                ksFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
            }
        }
    }

    /**
     * Forwards KS playback events using the loader's callback, fallback and timing fields.
     */
    public static class KsInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public final KsLoadListener loader;

        public KsInteractionListener(KsLoadListener loader) {
            this.loader = loader;
        }

        @Override
        public void onAdClicked() {
            Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onAdClicked");
            // Click callback gated by DownloadCaps; the click report shares guard index 2 with the
            // other platforms.
            if (DownloadCaps.fullScreenEnabled) {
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
            // Close is always forwarded and never reported.
            loader.callback.onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayError_" + code + ":" + extra);
            // Playback errors only reach the fallback, once per load via ksFailed; without a
            // fallback they are logged only.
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
            if (DownloadCaps.fullScreenEnabled) {
                loader.callback.onVideoComplete();
            }
            // Sends the video-end report only if no platform has already set guard index 1.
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
}
