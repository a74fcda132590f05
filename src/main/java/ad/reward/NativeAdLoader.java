/*
 * Loads one native express ad from one of four ad SDKs into a container and tracks it for later
 * release. Each load method first checks the slot id: an empty id hands over straight to the
 * fallback task. Otherwise the method clears that platform's failed flag, records a start time and
 * starts the SDK request, passing a listener that carries the caller's listener, report ids and
 * fallback. Through the static failed flags the listeners run a fallback at most once per load,
 * and through the static reportFlags array they send each kind of one-time report only once.
 * Loaded ads are collected in AdManager.nvs, which releaseAds destroys and clears.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;
import com.qubian.mob.utils.ValueUtils;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public class NativeAdLoader {

    // set once a platform has handed over to its fallback, so the fallback runs only once per load
    public static boolean toutiaoFailed = false;
    /**
     * Each of these flags is read and written by its platform's listeners through the matching
     * is/set pair below.
     */
    public static boolean qqFailed = false;
    public static boolean baiduFailed = false;
    public static boolean ksFailed = false;

    // one-time report flags: [0] exposure or failure, [1] video complete, [2] click
    public static boolean[] reportFlags = new boolean[]{false,false,false};


    /**
     * adType is handed to QqLoadListener, where it chooses which cap flag gates the caller
     * callbacks and also becomes the report action code. id becomes the reportId and prePath
     * becomes the report prefix.
     */
    public static void loadQqAd(int adType,String prePath,String id,String appId,final String posId,int adWidth,int adHeight,
                        final Activity activity, final ViewGroup container, final BaseAdListener listener, AdLoader.FallbackTask fallback){
        // An empty slot id skips the request entirely. The fallback, if there is one, runs at
        // once, and neither the listener nor the report is called.
        if(posId.isEmpty()){
            Log.d("NativeAd","");
            if(fallback!=null){
                fallback.proceed();
            }
            return;
        }
        final Date startTime = new Date();

        // Clearing the flag here lets this load's first failure hand over to the fallback again,
        // even if an earlier load already used it.
        qqFailed = false;
        // A height of zero or less asks for automatic height. For example, 0 gives
        // ADSize.AUTO_HEIGHT, while 250 is passed through unchanged.
        ADSize adSize = new ADSize(adWidth, adHeight <= 0 ? ADSize.AUTO_HEIGHT : adHeight);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, posId, new QqLoadListener(adType,listener,activity,appId,id,prePath,startTime,fallback, container));
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(option);
        nativeExpressAD.setVideoPlayPolicy(1);
        // Requests a single ad, and QqLoadListener uses the first entry of the returned list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Follows the same flow as loadQqAd for the Toutiao SDK. An empty code id goes straight to the
     * fallback; otherwise the failed flag is cleared and one express ad of the given size is
     * requested. ToutiaoLoadListener handles the result.
     */
    public static void loadToutiaoAd(String adPrePath,String id,String appId,final String codeId,int adWidth,int adHeight,
                   final Activity activity, final ViewGroup container, final BaseAdListener listener, final AdLoader.FallbackTask fallback){

        if(codeId.isEmpty()){
            Log.d("NativeAd","");
            if(fallback!=null){
                fallback.proceed();
            }
            return;
        }
        final Date startTime = new Date();
        toutiaoFailed = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(adWidth,adHeight) //期望模板广告view的size
                .setAdCount(1)
                .build();

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // The loader is built from the application context. The activity still goes to the
        // listener, which uses it for reports and the dislike callback.
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new ToutiaoLoadListener(fallback,listener,activity,appId,id,adPrePath,startTime,container));

    }

    public static boolean isToutiaoFailed(){
        return toutiaoFailed;
    }
    /**
     * Stores the flag and returns the value just stored, as do the other set methods below.
     */
    public static boolean setToutiaoFailed(boolean isFail){
        toutiaoFailed = isFail;
        return toutiaoFailed;
    }
    /**
     * Uses the same empty-id and failed-flag handling as the other loaders. The request is built
     * from fixed parameters, and BaiduLoadListener receives the result together with the container
     * it registers for interaction.
     */
    public static void loadBaiduAd(String adPrePath, String id, String appId,
                  final String posId, int adWidth, int adHeight,
                  final Activity activity, final ViewGroup container,
                  final BaseAdListener listener, final AdLoader.FallbackTask fallback){
        if(posId.isEmpty()){
            Log.d("NativeAd","");
            if(fallback!=null){
                fallback.proceed();
            }
            return;
        }
        final Date startTime = new Date();
        baiduFailed = false;

        // These request parameters are the same on every call; none of them depends on the
        // method's arguments.
        RequestParameters mRequestParameters = new RequestParameters.Builder().
                downloadAppConfirmPolicy(
                        1).addExtra(
                        "", "1")
                .addExtra(
                        "",
                        "这是小说的名称1"
                                + "/"
                                + "这是小说的名称2"
                                + "/"
                                + "这是小说的名称3")
                .addExtra("page_title","")
                .addExtra("page_content_id","")
                .addExtra("page_content_category","一级分类/二级分类")
                .addExtra("page_content_label","")
                .build();


        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(activity, posId);
        mBaiduNativeManager.loadFeedAd(mRequestParameters, new BaiduLoadListener(container,listener,activity,appId,id,adPrePath,startTime,fallback));
    }

    public static boolean isQqFailed(){
        return qqFailed;
    }
    public static boolean setQqFailed(boolean fail){
        qqFailed = fail;
        return qqFailed;
    }

    /**
     * Uses the same empty-id and failed-flag handling as the other loaders. posId is converted to
     * the numeric scene id by ValueUtils.getLong.
     */
    public static void loadKsAd(String prePath,String id, String appId,
                         String posId, int adWidth, int adHeight,
                  final Activity activity, final ViewGroup container, final BaseAdListener listener, final AdLoader.FallbackTask fallback){
        if(posId.isEmpty()){
            Log.d("NativeAd","");
            if(fallback!=null){
                fallback.proceed();
            }
            return;
        }
        final Date startTime = new Date();

        ksFailed = false;


        // Asks for up to three ads, but KsLoadListener only uses the first entry of the returned
        // list.
        final KsScene scene = new KsScene.Builder(ValueUtils.getLong(posId))
                .width(adWidth)
                .height(adHeight)
                .adNum(3)
                .build();
        final KsLoadManager mKsLoadManager = KsAdSDK.getLoadManager();
        mKsLoadManager.loadConfigFeedAd(scene, new KsLoadListener(fallback,listener,activity,appId,id,prePath,startTime,container));
    }

    public static boolean isBaiduFailed(){
        return baiduFailed;
    }
    public static boolean setBaiduFailed(boolean fail){
        baiduFailed = fail;
        return baiduFailed;
    }

    public static boolean isKsFailed(){
        return ksFailed;
    }
    public static boolean setKsFailed(boolean fail){
        ksFailed = fail;
        return ksFailed;
    }

    /**
     * Walks every tracked ad and calls destroy() on Toutiao express ads and QQ express views. It
     * then empties AdManager.nvs for all entry types, so the next load starts from an empty list.
     */
    public static void releaseAds(){
        if(AdManager.nvs.size()==0){
            return;
        }
        for(NativeView nv:AdManager.nvs){
            if(nv.ad instanceof TTNativeExpressAd){
                TTNativeExpressAd ttad = (TTNativeExpressAd) nv.ad;
                ttad.destroy();
            }else if(nv.ad instanceof NativeExpressADView){
                NativeExpressADView ad = (NativeExpressADView) nv.ad;
                ad.destroy();
            }else if(nv.ad instanceof NativeResponse){
                NativeResponse ad = (NativeResponse) nv.ad;
            }else if(nv.ad instanceof KsFeedAd){
                KsFeedAd ks = (KsFeedAd) nv.ad;
            }
        }
        AdManager.nvs.clear();
    }

    /**
     * These are the calls the platform listeners make to the caller. onAdFail comes only when no
     * fallback is set, and onVideoReady and onVideoComplete come only from QqMediaListener.
     * onAdDismiss comes on close, overlay close, landing page close or dislike.
     */
    public interface AdListener{
        void onVideoReady();
        void onVideoComplete();
        void onAdFail(String str);
        void onAdDismiss();
    }

    /**
     * Gives click and exposure empty default bodies. The platform listeners call these only while
     * the matching cap's nativeEnabled flag is set.
     */
    public static abstract class BaseAdListener implements AdListener{

        public void onAdClicked(){

        }

        public void onAdExposure(){

        }


    }

    /**
     * Handles the Kuaishou feed ad result with the same fallback-or-fail rules as the other
     * platforms, reporting under action code 5. On success it adds the first ad's view to the
     * container and tracks it in AdManager.nvs.
     */
    public static final class KsLoadListener implements KsLoadManager.FeedAdListener {
        public final Activity activity;
        public final String appId;
        public final String reportId;
        public final String reportPrefix;
        public final Date startTime;
        public final AdLoader.FallbackTask fallback;
        public final NativeAdLoader.BaseAdListener listener;
        public final ViewGroup container;

        public KsLoadListener(AdLoader.FallbackTask fallback, NativeAdLoader.BaseAdListener listener, Activity activity,
                              String appId, String reportId, String reportPrefix, Date startTime, ViewGroup container) {
            this.fallback = fallback;
            this.listener = listener;
            this.activity = activity;
            this.appId = appId;
            this.reportId = reportId;
            this.reportPrefix = reportPrefix;
            this.startTime = startTime;
            this.container = container;
        }

        @Override
        public void onError(int code, String msg) {
            Log.d("NativeAd","loadNativeExpressAd_5_onError_" + code + ":" + msg);
            // With a fallback, only the first error proceeds, guarded by ksFailed. Without one,
            // only the first failure overall reaches onAdFail and returns after its report. Each
            // error is reported exactly once on either path.
            if(fallback!=null){
                if(!isKsFailed()){
                    setKsFailed(true);
                    fallback.proceed();
                }
            }else{
                if(!reportFlags[0]){
                    reportFlags[0] = true;
                    listener.onAdFail(code + ":" + msg);
                    // The reported error joins code and message with no separator. For example,
                    // code 7 and msg "x" give "7x" here but "7:x" to onAdFail.
                    DataReporter.reportAction(activity,appId,5,"",code + "" + msg, reportId,
                            reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                    return;
                }
            }
            DataReporter.reportAction(activity,appId,5,"",code + "" + msg, reportId,
                    reportPrefix+""+(new Date().getTime()-startTime.getTime()));
        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            Log.d("NativeAd","loadNativeExpressAd_5_onFeedAdLoad");
            // A null list and an empty list take the same failure path as onError, with an empty
            // message.
            if (list == null || list.isEmpty()) {
                if(fallback!=null){
                    if(!isKsFailed()){
                        setKsFailed(true);
                        fallback.proceed();
                    }
                }else{
                    if(!reportFlags[0]){
                        reportFlags[0] = true;
                        listener.onAdFail("");
                        DataReporter.reportAction(activity,appId,5,"","", reportId,
                                reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                        return;
                    }
                }
                DataReporter.reportAction(activity,appId,5,"","", reportId,
                        reportPrefix+""+(new Date().getTime()-startTime.getTime()));
                return;
            }
            final KsFeedAd ksFeedAd = list.get(0);
            // The interaction listener receives this object, so its reports share the same ids,
            // prefix and start time.
            ksFeedAd.setAdInteractionListener(new KsInteractionListener(this));
            View view = ksFeedAd.getFeedView(activity);

            // a missing view or one that is already attached elsewhere counts as no ad
            if (view == null || view.getParent() != null) {
                // Passing null reuses the empty-list branch, so this case runs the fallback or
                // failure report exactly as a load with no ads would.
                onFeedAdLoad(null);
                return;
            }
            // Without a container the view is still tracked in AdManager.nvs but is not added
            // anywhere by this code.
            if(container!=null){
                container.addView(view);
            }

            NativeView nv = new NativeView();
            nv.ad = ksFeedAd;
            nv.view = view;
            AdManager.nvs.add(nv);

        }

    }

    /**
     * Forwards Kuaishou click and show events while DownloadCaps.nativeEnabled is set. It reports
     * each event at most once through the shared reportFlags slots.
     */
    public static class KsInteractionListener implements KsFeedAd.AdInteractionListener {

        public final KsLoadListener loadListener;

        public KsInteractionListener(KsLoadListener loadListener){
            this.loadListener = loadListener;
        }

        @Override
        public void onAdClicked() {
            Log.d("NativeAd","loadNativeExpressAd_5_onAdClicked");
            if(DownloadCaps.nativeEnabled){
                loadListener.listener.onAdClicked();
            }
            if(!reportFlags[2]){
                reportFlags[2] = true;
                DataReporter.reportAction(loadListener.activity,loadListener.appId,5,"","",loadListener.reportId,
                        loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
            }
        }

        @Override
        public void onAdShow() {
            Log.d("NativeAd","loadNativeExpressAd_5_onAdShow");
            if(DownloadCaps.nativeEnabled){
                loadListener.listener.onAdExposure();
            }
            // Slot 0 is shared with the failure handlers, so a show that follows a reported
            // failure sends no exposure report.
            if(!reportFlags[0]){
                reportFlags[0] = true;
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
}
