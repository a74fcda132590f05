/*
 * Starts one draw-feed ad request on one of three ad SDKs: TTAdSdk express, NativeUnifiedAD or
 * KsAdSDK. The outcome goes either to the caller's ExpressAdCallback or, when an
 * AdLoader.FallbackTask is supplied, to that task's proceed(). Each load method clears its
 * network's static failed flag and hands the SDK a listener holding the request context (activity,
 * ids, prefix, start time, container). The listeners show the ad in the container and send
 * outcomes through DataReporter.reportAction. The failed flags let fallback fire at most once
 * until the next load of that network clears them, and the shared reportFlags array lets only one
 * event take each one-time report branch. All of this state is static, so overlapping loads share
 * it.
 */
package ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.androidquery.AQuery;
import com.androidquery.AbstractAQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qubian.mob.R;
import com.qubian.mob.utils.ValueUtils;

import app.caps.ExposureCaps;
import app.common.ScreenUtils;
import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public class DrawFeedAdLoader {

    /**
     * Per-network latches. Each loader clears its own flag before requesting. When a fallbackTask
     * exists, the first failure of that network sets the flag and calls proceed(), so later error,
     * no-ad, render-fail or video-error callbacks hand over no second time. Separate flags mean
     * one network's failure does not block another network's fallback.
     */
    public static boolean gdtFailed = false;
    public static boolean expressFailed = false;
    public static boolean ksFailed = false;
    /**
     * Shared by all three networks. Slot 0 guards the one-time show-or-fail branch, which is
     * either onAdFail plus its report or the first success report. Slot 2 guards the one-time
     * click report. Whichever event sets a slot first wins it; for example, after a failure
     * without a fallback has taken slot 0, a later render success sends no success report.
     */
    public static boolean[] reportFlags = {false,false,false};
    /**
     * Thin public aliases for getVideoOption, setAppStatus and bindData, called from
     * GdtLoadListener and GdtEventListener.
     */
    public static VideoOption getOption(Intent intent){
        return getVideoOption(intent);
    }
    public static void initAppStatus(Button mAppStatus,NativeUnifiedADData mAD){
        setAppStatus(mAppStatus,mAD);
    }
    public static void bindAdToView(NativeUnifiedADData ad,View contentView){
        bindData(ad,contentView);
    }

    /**
     * Base callback whose onAdClicked and onRenderSuccess do nothing, so callers override only
     * what they need, while onAdFail and onRenderFail stay abstract. Both optional hooks are
     * called only when the matching drawEnabled flag (ExposureCaps, ClickCaps or DownloadCaps) is
     * true.
     */
    public static abstract class  ExpressAdCallback implements  AdCallback{
        public void onAdClicked(){};
        public void onRenderSuccess(){};
    }

    /**
     * onAdFail gets the code and message joined by a colon, or an empty string when the SDK
     * returns no ads. It is called only when there is no fallbackTask and slot 0 of reportFlags is
     * still clear. onRenderFail is called on every render failure and ad error of the express and
     * NativeUnifiedAD paths, before the fallback decision.
     */
    public interface AdCallback {
        void onAdFail(String adsource);
        void onRenderFail();
    }

    //穿山甲

    public static  void loadExpressDrawAd(String prefix,int height, final String uuid,final String sourceId, String id, final Activity activity,final ViewGroup container, final ExpressAdCallback callback, final AdLoader.FallbackTask fallbackTask) {
       // Requests one express draw ad as wide as the screen, and as high as height when that is
       // positive or else the screen height. For example, height 0 on a 1080x2340 screen asks for
       // 1080x2340. An empty id skips the SDK and goes straight to fallbackTask.proceed(); without
       // a fallback task, nothing is reported and no callback runs.
       if(!id.isEmpty()){
           // Taken before the request. Every report for this load ends with prefix followed by the
           // milliseconds since this moment; 850 ms later, with prefix "p", the last argument is
           // "p850".
           final Date startTime = new Date();
           // Cleared before loading so that the first failure of this request can trigger fallback
           // even if an earlier express load already set the flag.
           setExpressFailed(false);
           float expressViewWidth = ScreenUtils.getScreenWidth(activity);
           float expressViewHeight = height>0?height:ScreenUtils.getScreenHeight(activity);
           AdSlot adSlot = new AdSlot.Builder()
                   //广告位id
                   .setCodeId(id)
                   .setSupportDeepLink(true)
                   //期望模板广告view的size
                   .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                   //广告位数
                   .setAdCount(1).build();
           TTAdManager adManager = TTAdSdk.getAdManager();
           // The native loader is built on the application context, while the activity itself is
           // kept in the listener for reporting.
           TTAdNative mTTAdNative = adManager.createAdNative(activity.getApplicationContext());
           mTTAdNative.loadExpressDrawFeedAd(
                   adSlot,
                   new ExpressLoadListener(fallbackTask,callback,activity,sourceId,uuid,prefix,startTime,container) );
       }else{
           Log.d("ExpressDrawFeedAd","");
           if (fallbackTask != null) {
               fallbackTask.proceed();
           }
       }


    }


    //广点通

    public static  void  loadGdtDrawAd(String prefix,int height, final String uuid,final String sourceId, String id, final Activity activity,final ViewGroup container, final ExpressAdCallback callback, final AdLoader.FallbackTask fallbackTask){
        // Requests one NativeUnifiedAD ad. height is not used on this path, and an empty id falls
        // through to fallback as in the express path.
        if(!id.isEmpty()){
            final Date startTime = new Date();
            // Clears the GDT latch so that this request's first no-ad or ad error can hand over to
            // fallbackTask.
            setGdtFailed(false);
            NativeUnifiedAD mNativeUnifiedAD = new NativeUnifiedAD(activity, id, new GdtLoadListener(activity, callback,sourceId,uuid,prefix,startTime,fallbackTask,container));
            // Asks for a single ad; GdtLoadListener uses only the first item of the list it
            // receives.
            mNativeUnifiedAD.loadData(1);
        }else{
            Log.d("ExpressDrawFeedAd","");
            if (fallbackTask != null) {
                fallbackTask.proceed();
            }
        }

    }

    //快手

    public static void loadKsDrawAd(String prefix,int height,  final String uuid,final String sourceId,  String id, final Activity activity,final ViewGroup container,  final ExpressAdCallback callback,  final AdLoader.FallbackTask fallbackTask){
        // Requests one KsAdSDK draw ad for the position id parsed from id, with the same empty-id
        // fallback as the other loaders.
        if(!id.isEmpty()){
            final Date startTime = new Date();
            setKsFailed(false);
            long posId = ValueUtils.getLong(id);

            // A height that is not positive is replaced by the screen height truncated to int, so
            // 0 on a 2340-pixel-high screen gives 2340.
            int ksheight = height>0?height:(int)ScreenUtils.getScreenHeight(activity);
            KsScene scene = new KsScene.Builder(posId)
                    .height(ksheight)
                    .adNum(1).build();

            KsLoadListener mDrawAdLoadListener = new KsLoadListener(fallbackTask,callback,activity,sourceId,uuid,prefix,startTime,container);

            KsAdSDK.getLoadManager().loadDrawAd(scene, mDrawAdLoadListener);
        }else{
            Log.d("ExpressDrawFeedAd","");
            if (fallbackTask != null) {
                fallbackTask.proceed();
            }
        }
    }

    public static boolean isExpressFailed() {
        return expressFailed;
    }

    /**
     * Setters return the value just stored; the loaders call them only for the side effect.
     */
    public static boolean setExpressFailed(boolean expressFailed) {
        return DrawFeedAdLoader.expressFailed = expressFailed;
    }

    public static boolean isGdtFailed() {
        return gdtFailed;
    }

    public static boolean setGdtFailed(boolean gdtFailed) {
        return DrawFeedAdLoader.gdtFailed = gdtFailed;
    }

    public static boolean isKsFailed() {
        return ksFailed;
    }

    public static boolean setKsFailed(boolean ksFailed) {
        return DrawFeedAdLoader.ksFailed = ksFailed;
    }


    /**
     * Builds video playback options from the activity's intent extras. It returns null when the
     * intent is null or its none_option extra is true. Missing extras take these defaults: network
     * 1 for the auto-play policy, mute true, detail_page_muted false, need_cover true,
     * need_progress true, enable_detail_page true and enable_user_control false.
     */
    public static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            boolean noneOption = intent.getBooleanExtra("none_option", false);
            return !noneOption ? (new VideoOption.Builder()).setAutoPlayPolicy(intent.getIntExtra("network", 1)).setAutoPlayMuted(intent.getBooleanExtra("mute", true)).setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false)).setNeedCoverImage(intent.getBooleanExtra("need_cover", true)).setNeedProgressBar(intent.getBooleanExtra("need_progress", true)).setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true)).setEnableUserControl(intent.getBooleanExtra("enable_user_control", false)).build() : null;
        }
    }

    /**
     * Sets the download button text from the ad's app status. Ads that are not app ads, statuses
     * 0, 1, 2 and 8, and any unlisted status all get the same text. Status 4 shows the progress
     * with a percent sign, so progress 37 gives "37%". Status 16 shows a download-failed,
     * download-again message.
     */
    public static void setAppStatus(Button mAppStatus,NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            mAppStatus.setText("");
        } else {
            switch (ad.getAppStatus()) {
                case 0:
                    mAppStatus.setText("");
                    break;
                case 1:
                    mAppStatus.setText("");
                    break;
                case 2:
                    mAppStatus.setText("");
                    break;
                case 4:
                    mAppStatus.setText("" + ad.getProgress() + "%");
                    break;
                case 8:
                    mAppStatus.setText("");
                    break;
                case 16:
                    mAppStatus.setText("下载失败，重新下载");
                    break;
                default:
                    mAppStatus.setText("");
            }

        }
    }

    /**
     * Fills the views inside native_ad_container according to getAdPatternType(). Types 1 and 2
     * bind icon, poster, title and description. Type 3 binds the first three entries of
     * getImgList(), so that list needs at least three items. Type 4 puts the main image into
     * img_logo and clears the poster. Any other type binds nothing. image(url, false, true) loads
     * with the memory cache off and the file cache on.
     */
    public static void bindData(NativeUnifiedADData ad,View contentView) {
        AbstractAQuery<AQuery> viewBinder = new AQuery(contentView.findViewById(R.id.native_ad_container));
        int adPatternType = ad.getAdPatternType();
        if (adPatternType == 1 || adPatternType == 2) {
            viewBinder.id(R.id.img_logo).image(ad.getIconUrl(), false, true);
            // The poster callback sets the bitmap only if the view is still visible when loading
            // finishes, so a poster hidden in the meantime stays empty.
            viewBinder.id(R.id.img_poster).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                public void callback(String url, ImageView view, final Bitmap bitmap, AjaxStatus status) {
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setImageBitmap(bitmap);
                    }

                }
            });
            viewBinder.id(R.id.text_title).text(ad.getTitle());
            viewBinder.id(R.id.text_desc).text(ad.getDesc());
        } else if (adPatternType == 3) {
            viewBinder.id(R.id.img_1).image(ad.getImgList().get(0), false, true);
            viewBinder.id(R.id.img_2).image(ad.getImgList().get(1), false, true);
            viewBinder.id(R.id.img_3).image(ad.getImgList().get(2), false, true);
            viewBinder.id(R.id.native_3img_title).text(ad.getTitle());
            viewBinder.id(R.id.native_3img_desc).text(ad.getDesc());
        } else if (adPatternType == 4) {
            viewBinder.id(R.id.img_logo).image(ad.getImgUrl(), false, true);
            viewBinder.id(R.id.img_poster).clear();
            viewBinder.id(R.id.text_title).text(ad.getTitle());
            viewBinder.id(R.id.text_desc).text(ad.getDesc());
        }
    }

    /**
     * Carries the request context from loadExpressDrawAd into the SDK callbacks.
     * ExpressInteractionListener reads these public fields through its outer reference.
     */
    public static final class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
        public final DrawFeedAdLoader.ExpressAdCallback callback;
        public final AdLoader.FallbackTask fallbackTask;
        public final Activity activity;
        public final String sourceId;
        public final String groupId;
        public final Date startTime;
        public final String prefix;
        public final ViewGroup container;
        public ExpressLoadListener(AdLoader.FallbackTask fallbackTask, final DrawFeedAdLoader.ExpressAdCallback callback, final Activity activity, final String sourceId, final String groupId, String prefix, Date startTime, final ViewGroup container){
            this.fallbackTask = fallbackTask;
            this.callback = callback;
            this.activity = activity;
            this.sourceId = sourceId;
            this.groupId = groupId;
            this.prefix = prefix;
            this.startTime =startTime;
            this.container=container;
        }

        /**
         * The same failure pattern recurs in the no-ad, render-fail, GDT and KS failure callbacks.
         * With a fallbackTask, only the first failure since the load started calls proceed().
         * Without one, the first event to claim reportFlags[0] calls onAdFail with "code:message",
         * reports and returns. Every call sends exactly one report, with code and message joined
         * without a separator; 40001 and "no fill" give "40001no fill".
         */
        @Override
        public void onError(int code, String message) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onError_"+code+":"+message);
            if (fallbackTask != null) {
                if(!DrawFeedAdLoader.isExpressFailed()){
                    DrawFeedAdLoader.setExpressFailed(true);
                    fallbackTask.proceed();
                }
            }else{
                if(!DrawFeedAdLoader.reportFlags[0]) {
                    DrawFeedAdLoader.reportFlags[0] = true;
                    callback.onAdFail(code+":"+message);
                    DataReporter.reportAction(activity,sourceId, 1, "", ""+code+message, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                    return;
                }
            }
            DataReporter.reportAction(activity,sourceId, 1, "", ""+code+message, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));

        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onNativeExpressAdLoad");
            // A null or empty list takes the onError pattern with an empty message.
            if(ads==null || ads .isEmpty()){
                if (fallbackTask != null) {
                    if(!DrawFeedAdLoader.isExpressFailed()){
                        DrawFeedAdLoader.setExpressFailed(true);
                        fallbackTask.proceed();
                    }

                }else{
                    if(!DrawFeedAdLoader.reportFlags[0]) {
                        DrawFeedAdLoader.reportFlags[0] = true;
                        callback.onAdFail("");
                        DataReporter.reportAction(activity,sourceId, 1, "", "", groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                        return;
                    }
                }
                DataReporter.reportAction(activity,sourceId, 1, "", "", groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
            }else{
                // The request asks for one ad, but the loop handles any count. Each ad gets its
                // listeners before render(), and each successful render clears the container
                // first, so the last ad to render stays visible.
                for (TTNativeExpressAd ad: ads){

                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoLoad");
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoError_"+errorCode+":"+extraCode);
                            // A video error only triggers fallback, at most once per load. Without
                            // a fallbackTask it neither reports nor calls the callback.
                            if ( fallbackTask!=null && !DrawFeedAdLoader.isExpressFailed()) {
                                DrawFeedAdLoader.setExpressFailed(true);
                                fallbackTask.proceed();

                            }

                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoAdStartPlay");


                        }

                        @Override
                        public void onVideoAdPaused() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoAdPaused");
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoAdContinuePlay");

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onProgressUpdate");
                        }

                        @Override
                        public void onVideoAdComplete() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoAdComplete");


                        }

                        @Override
                        public void onClickRetry() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onClickRetry");
                        }
                    });
                    //设置广告是否可以被播放中断的接口
                    ad.setCanInterruptVideoPlay(true);
                    // One interaction listener per ad, sharing this load listener's context.
                    ad.setExpressInteractionListener(
                            new ExpressInteractionListener(this)
                    );
                    //下载监听设置
                    ad.setDownloadListener(
                            new TTAppDownloadListener() {
                                public boolean ever = false;

                                @Override
                                public void onIdle() {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onIdle");
                                    ever = false;
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes,
                                                             String fileName, String appName) {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onDownloadActive");

                                    if (!ever) {
                                        ever = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes,
                                                             String fileName, String appName) {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onDownloadPaused");

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes,
                                                             String fileName, String appName) {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onDownloadFailed");

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName,
                                                               String appName) {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onDownloadFinished");

                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onInstalled");


                                }
                            });
                    // The listeners are attached before this call so the render outcome reaches
                    // ExpressInteractionListener.
                    ad.render();
                }
            }

        }


    }

    /**
     * Handles click and render outcomes of express ads, reaching back into the owning
     * ExpressLoadListener for the callback, the fallback task and the report context.
     */
    public static class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener{
        public final ExpressLoadListener outer;
        public ExpressInteractionListener(ExpressLoadListener outer){
            this.outer = outer;
        }
        @Override
        public void onAdClicked(View view, int type) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onAdClicked");
            // The caller hears of clicks only when ExposureCaps.drawEnabled is set, but the first
            // click across all networks is reported regardless.
            if(ExposureCaps.drawEnabled){
                outer.callback.onAdClicked();
            }
            if(!DrawFeedAdLoader.reportFlags[2]) {
                DrawFeedAdLoader.reportFlags[2] = true;
                DataReporter.reportAction(outer.activity,outer.sourceId, 1, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
            }

        }

        @Override
        public void onAdShow(View view, int type) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onAdShow");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onRenderFail_"+code+":"+msg);
            // onRenderFail is always forwarded first, then the fallback-or-fail pattern of
            // ExpressLoadListener.onError follows.
            outer.callback.onRenderFail();
            if (outer.fallbackTask != null) {
                if(!DrawFeedAdLoader.isExpressFailed()){
                    DrawFeedAdLoader.setExpressFailed(true);
                    outer.fallbackTask.proceed();
                }
            }else{
                if(!DrawFeedAdLoader.reportFlags[0]) {
                    DrawFeedAdLoader.reportFlags[0] = true;
                    outer.callback.onAdFail(code+":"+msg);
                    DataReporter.reportAction(outer.activity, outer.sourceId, 1, "", ""+code+msg, outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
                    return;
                }
            }
            DataReporter.reportAction(outer.activity, outer.sourceId, 1, "", ""+code+msg, outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onRenderSuccess");
            // Clearing first leaves the rendered ad as the container's only child.
            outer.container.removeAllViews();
            outer.container.addView(view);
            if(ExposureCaps.drawEnabled){
                outer.callback.onRenderSuccess();
            }
            // Success is reported through slot 0. It is skipped if an earlier show or failure
            // already took that slot, and once taken it keeps a later failure out of the onAdFail
            // branch.
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                DataReporter.reportAction(outer.activity,outer.sourceId, 1, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
            }

        }
    }
}
