package ad.reward;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public  final class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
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

    @Override
    public void onError(int i, String s) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onError_"+i+":"+s);
        if (fallbackTask != null) {
            if(!DrawFeedAdLoader.isExpressLoaded()){
                DrawFeedAdLoader.setExpressLoaded(true);
                fallbackTask.proceed();
            }
        }else{
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                callback.onAdFail(i+":"+s);
                DataReporter.reportAction(activity,sourceId, 1, "", ""+i+s, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                return;
            }
        }
        DataReporter.reportAction(activity,sourceId, 1, "", ""+i+s, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onNativeExpressAdLoad");
        if(ads==null || ads .isEmpty()){
            if (fallbackTask != null) {
                if(!DrawFeedAdLoader.isExpressLoaded()){
                    DrawFeedAdLoader.setExpressLoaded(true);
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
            for (TTNativeExpressAd ad: ads){

                ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoLoad");
                    }

                    @Override
                    public void onVideoError(int i, int i1) {
                        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"1"+"_onVideoError_"+i+":"+i1);
                        if ( fallbackTask!=null && !DrawFeedAdLoader.isExpressLoaded()) {
                            DrawFeedAdLoader.setExpressLoaded(true);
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
                    public void onProgressUpdate(long l, long l1) {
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
                ad.render();
            }
        }

    }


}
