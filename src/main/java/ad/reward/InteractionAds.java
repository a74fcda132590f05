/*
 * Loads one interstitial ad from any of three ad SDKs and sends its outcome to a shared callback,
 * a fallback task and usage reports. Each load method hands straight to the fallback when its id
 * is empty. Otherwise it records a start time, clears that network's failure flag and starts the
 * SDK request. The SDK's listener then shows the ad, forwards exposure, click, video and dismiss
 * events, and reports each one with the elapsed milliseconds. The static flags let each failure
 * reach the fallback only once per load, shownFlags stops repeat reports across networks, and
 * adList collects ad objects so destroyAll can release them.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.caps.ExposureCaps;
import app.caps.ObjectHolder;
import app.caps.RewardCaps;
import app.network.DataReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InteractionAds {

    /**
     * Set once an express load or render error has handed over to the fallback. It is reset at the
     * start of loadExpressInteraction, so a second error from the same request does not run the
     * fallback again.
     */
    public static boolean expressFailed = false;

    /**
     * Same guard for the unified interstitial, set by its load error and video error callbacks.
     */
    public static boolean unifiedFailed = false;

    /**
     * True once the Baidu request has an outcome: shown, failed into the fallback, or timed out.
     * The ready, failure and timeout paths each check it, so only the first of them acts.
     */
    public static boolean baiduSettled = false;

    //上报标记：0 曝光或失败，1 视频完成，2 点击
    public static boolean[] shownFlags = {false, false, false};

    /**
     * Held statically because UnifiedAdListener reads it back through getUnifiedAd to show the ad;
     * it refers to the instance created by the latest load call.
     */
    public static UnifiedInterstitialAD unifiedAd = null;
    //已加载的广告，用于统一销毁
    public static final List<ObjectHolder> adList = new ArrayList<ObjectHolder>();

    /**
     * onAdFail is reached only when no fallback was given and nothing has yet been recorded in
     * shownFlags[0], so an error after an exposure does not reach it.
     */
    public interface InteractionCallback {
        void onAdFail(String msg);//加载错误

        void onVideoReady();//视频准备好了

        void onVideoComplete();//完成

        void onAdDismiss();//关闭
    }

    /**
     * Adds optional click and exposure hooks with empty bodies, so callers override only the
     * events they use; all three networks call these two.
     */
    public static abstract class BaseInteractionCallback implements InteractionCallback {
        public void onAdClicked() {
        }

        public void onAdExposure() {
        }
    }

    /**
     * Creates a unified interstitial for posId and starts loading it; the ad is shown later in
     * UnifiedAdListener.onADReceive. adType goes to the listener, which uses it to pick the gate
     * for callbacks and appends it to reports. posId must be non-null, because isEmpty is called
     * on it.
     */
    public static void loadUnifiedInterstitial(final int adType, final String adInfo,
                                               final String helpAdId,
                                               String slotId,
                                               String posId, Activity activity,
                                               final BaseInteractionCallback callback,
                                               final AdLoader.FallbackTask fallback) {
        // An empty id means there is no slot on this network, so control goes straight to the
        // fallback with no request and no report; with no fallback the caller gets no event at
        // all.
        if (posId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallback != null) fallback.proceed();
            return;
        }

        final Date startTime = new Date();
        // Cleared for each load, so this request's first error can trigger the fallback.
        unifiedFailed = false;
        UnifiedAdListener listener = new UnifiedAdListener(adType, callback, activity, slotId, helpAdId, adInfo, startTime, fallback);
        // Stored before loadAD because the receive callback reads the ad back from this static
        // field.
        unifiedAd = new UnifiedInterstitialAD(activity, posId, listener); // 传入Activity

        unifiedAd.loadAD();
        // Registered for destroyAll; the holder is added even if loading later fails.
        ObjectHolder holder = new ObjectHolder();
        holder.value = unifiedAd;
        adList.add(holder);
    }

    /**
     * Requests one express interaction ad for codeId. NativeExpressLoadListener receives it,
     * attaches ExpressInteractionListener and renders it, and the ad is shown only after rendering
     * succeeds. The native loader uses the application context, while the listener keeps the
     * activity for showing the ad.
     */
    public static void loadExpressInteraction(final String adInfo, final String helpAdId, String slotId, String codeId,
                                              final int expressWidth, final Activity activity,
                                              final BaseInteractionCallback callback,
                                              final AdLoader.FallbackTask fallback) {
        if (codeId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallback != null) fallback.proceed();
            return;
        }

        final Date startTime = new Date();
        expressFailed = false;

        // Asks for a single ad at expressWidth, with the height argument passed as 0 and deep
        // links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        mTTAdNative.loadInteractionExpressAd(adSlot, new NativeExpressLoadListener(fallback, callback, activity, slotId, helpAdId, adInfo, startTime));
    }

    /**
     * Loads a Baidu interstitial and races it against a 3000 ms timer on AdLoader.handler.
     * Whichever comes first of present, failure or timeout sets baiduSettled, and onAdReady shows
     * the ad only while the request is unsettled. Reports use action code 3 and append ",3_" plus
     * the elapsed ms to adInfo; for example, adInfo "a" presented 1200 ms after the start gives
     * "a,3_1200".
     */
    public static void loadBaiduInterstitial(final String adInfo, final String helpAdId,
                                             final String slotId,
                                             final String posId, final Activity activity,
                                             final BaseInteractionCallback callback,
                                             final AdLoader.FallbackTask fallback) {
        if (posId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallback != null) fallback.proceed();
            return;
        }

        final Date startTime = new Date();
        // Reset so the new request's ready, failure and timeout paths can act.
        baiduSettled = false;
        final InterstitialAd interstitial = new InterstitialAd(activity, posId);
        // 设置监听器
        interstitial.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdReady");
                // After the 3 s timeout the request has already moved on or failed.
                if (!isBaiduSettled()) {
                    interstitial.showAd(activity);
                }
            }

            //失败
            @Override
            public void onAdFailed(String arg0) {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdFailed_BD:" + arg0);
                // With a fallback, only the first outcome hands over, but the report at the end
                // still runs even if the request was already settled. Without a fallback, the
                // first failure calls onAdFail, reports with status "1,7" and returns; a later one
                // reaches only the "7" report.
                if (fallback != null) {
                    if (!isBaiduSettled()) {
                        setBaiduSettled(true);
                        fallback.proceed();
                    }
                } else if (!shownFlags[0]) {
                    shownFlags[0] = true;
                    callback.onAdFail("" + arg0);
                    DataReporter.reportAction(activity, slotId, 3, "1,7", "" + arg0, helpAdId, adInfo + ",3_" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
                DataReporter.reportAction(activity, slotId, 3, "7", "" + arg0, helpAdId, adInfo + ",3_" + (new Date().getTime() - startTime.getTime()));
            }

            //曝光
            @Override
            public void onAdPresent() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdPresent");
                // Settling here stops the pending timeout from falling back or failing once the ad
                // is visible.
                setBaiduSettled(true);
                if (RewardCaps.interactionEnabled) callback.onAdExposure();

                // Because shownFlags is shared by all networks, only the first exposure or failure
                // of any of them is reported.
                if (!shownFlags[0]) {
                    shownFlags[0] = true;
                    DataReporter.reportAction(activity, slotId, 3, "1,3", "", helpAdId, adInfo + ",3_" + (new Date().getTime() - startTime.getTime()));
                }
            }

            //点击
            @Override
            public void onAdClick(InterstitialAd arg0) {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdClick");
                if (RewardCaps.interactionEnabled) callback.onAdClicked();

                // Click reports are limited to one in the same way.
                if (!shownFlags[2]) {
                    shownFlags[2] = true;
                    DataReporter.reportAction(activity, slotId, 3, "5", "", helpAdId, adInfo + ",3_" + (new Date().getTime() - startTime.getTime()));
                }
            }

            //关闭
            @Override
            public void onAdDismissed() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdDismissed");
                // Dismissal is forwarded with no gate and no report.
                callback.onAdDismiss();
            }
        });

        //加载
        interstitial.loadAd();

        // If nothing has settled within 3000 ms, the request is treated as failed; a later
        // onAdReady then finds it settled and does not show the ad.
        AdLoader.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBaiduSettled()) {
                    setBaiduSettled(true);
                    if (fallback != null) {
                        fallback.proceed();
                    } else if (!shownFlags[0]) {
                        shownFlags[0] = true;
                        callback.onAdFail("");
                        DataReporter.reportAction(activity, slotId, 3, "1,7", "", helpAdId, adInfo + ",3_" + (new Date().getTime() - startTime.getTime()));
                    }
                }
            }
        }, 3000);
        // Registered right away, before the ad is ready, so destroyAll can release it in any
        // state.
        ObjectHolder holder = new ObjectHolder();
        holder.value = interstitial;
        adList.add(holder);
    }


    // ------------------- 访问器
    // NativeExpressLoadListener 引用
    public static boolean isExpressFailed() {
        return expressFailed;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setExpressFailed(boolean newVal) {
        expressFailed = newVal;
        return expressFailed;
    }

    // NativeExpressLoadListener 引用
    public static List getAdList() {
        // Returns the live list itself; NativeExpressLoadListener adds rendered ads to it
        // directly.
        return adList;
    }

    // UnifiedAdListener & VideoMediaListener 引用
    public static boolean setUnifiedFailed(boolean newVal) {
        unifiedFailed = newVal;
        return unifiedFailed;
    }

    public static UnifiedInterstitialAD getUnifiedAd() {
        return unifiedAd;
    }

    public static boolean isUnifiedFailed() {
        return unifiedFailed;
    }

    /**
     * Used by the Baidu listener and its timeout to mark the request settled.
     */
    public static boolean setBaiduSettled(boolean settled) {
        baiduSettled = settled;
        return baiduSettled;
    }

    public static boolean isBaiduSettled() {
        return baiduSettled;
    }

    // 释放资源
    public static void destroyAll() {
        // Destroys each held ad according to its SDK type; holders with any other value are
        // skipped but still removed by the clear below.
        for (ObjectHolder adRef : adList) {
            Object ad = adRef.value;
            if (ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) ad).destroy();
            } else if (ad instanceof UnifiedInterstitialAD) {
                ((UnifiedInterstitialAD) ad).destroy();
            } else if (ad instanceof InterstitialAd) {
                ((InterstitialAd) ad).destroy();
            }
        }
        // Clearing stops a second call from destroying the same ads again.
        adList.clear();
    }

    /**
     * Handles show, click, dismiss and render events for one express ad. It reads the request's
     * callback, activity, ids and start time from the NativeExpressLoadListener that created it.
     */
    public static class ExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
        public final NativeExpressLoadListener outer;
        public final TTNativeExpressAd expressAd;

        public ExpressInteractionListener(NativeExpressLoadListener outer, TTNativeExpressAd expressAd) {
            this.outer = outer;
            this.expressAd = expressAd;
        }

        //曝光
        @Override
        public void onAdShow(View view, int type) {
            // Exposure is counted in onRenderSuccess, where the ad is shown, so this method only
            // logs.
            Log.d("InteractionAd", "loadInterstitialAD_1_onAdShow");
        }

        //点击
        @Override
        public void onAdClicked(View view, int type) {
            Log.d("InteractionAd", "loadInterstitialAD_1_onAdClicked");
            // Click and exposure callbacks for this network are gated by
            // ExposureCaps.interactionEnabled.
            if (ExposureCaps.interactionEnabled) outer.callback.onAdClicked();

            if (!InteractionAds.shownFlags[2]) {
                InteractionAds.shownFlags[2] = true;
                // Reports use action code 1 and append the elapsed ms directly to adInfo; for
                // example, "a" after 800 ms gives "a800".
                DataReporter.reportAction(outer.activity, outer.slotId, 1, "", "", outer.helpAdId, outer.adInfo + "" + (new Date().getTime() - outer.startTime.getTime()));
            }
        }

        //关闭
        @Override
        public void onAdDismiss() {
            Log.d("InteractionAd", "loadInterstitialAD_1_onAdDismiss");
            outer.callback.onAdDismiss();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Log.d("InteractionAd", "loadInterstitialAD_1_onRenderFail_" + code + ":" + msg);
            // expressFailed is shared with the load listener, so a render failure does not run the
            // fallback a second time. Without a fallback, a failure after an exposure only
            // reports.
            if (outer.fallback != null) {
                if (!InteractionAds.isExpressFailed()) {
                    InteractionAds.setExpressFailed(true);
                    outer.fallback.proceed();
                }
            } else if (!InteractionAds.shownFlags[0]) {
                InteractionAds.shownFlags[0] = true;
                outer.callback.onAdFail(code + ":" + msg);
                DataReporter.reportAction(outer.activity, outer.slotId, 1, "", code + "" + msg, outer.helpAdId, outer.adInfo + "" + (new Date().getTime() - outer.startTime.getTime()));
                return;
            }
            DataReporter.reportAction(outer.activity, outer.slotId, 1, "", code + "" + msg, outer.helpAdId, outer.adInfo + "" + (new Date().getTime() - outer.startTime.getTime()));
        }


        @Override
        public void onRenderSuccess(View view, float width, float height) {
            Log.d("InteractionAd", "loadInterstitialAD_1_onRenderSuccess");

            // The ad is shown as soon as it has rendered; the exposure is then forwarded and
            // reported at most once.
            expressAd.showInteractionExpressAd(outer.activity);

            if (ExposureCaps.interactionEnabled) outer.callback.onAdExposure();

            if (!InteractionAds.shownFlags[0]) {
                InteractionAds.shownFlags[0] = true;
                DataReporter.reportAction(outer.activity, outer.slotId, 1, "", "", outer.helpAdId, outer.adInfo + "" + (new Date().getTime() - outer.startTime.getTime()));
            }
        }


    }
}
