package ad.reward;

import static ad.reward.NativeAdLoader.isKsFailed;
import static ad.reward.NativeAdLoader.loadFlags;
import static ad.reward.NativeAdLoader.setKsFailed;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.network.DataReporter;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

public final class KsLoadListener implements KsLoadManager.FeedAdListener {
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
        if(fallback!=null){
            if(!isKsFailed()){
                setKsFailed(true);
                fallback.proceed();
            }
        }else{
            if(!loadFlags[0]){
                loadFlags[0] = true;
                listener.onAdFail(code + ":" + msg);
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
        if (list == null || list.isEmpty()) {
            if(fallback!=null){
                if(!isKsFailed()){
                    setKsFailed(true);
                    fallback.proceed();
                }
            }else{
                if(!loadFlags[0]){
                    loadFlags[0] = true;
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
        ksFeedAd.setAdInteractionListener(new KsInteractionListener(this));
        View view = ksFeedAd.getFeedView(activity);

        // skip a missing view or one that is already attached elsewhere
        if (view == null || view.getParent() != null) {
            return;
        }
        if(container!=null){
            container.addView(view);
        }

        NativeView nv = new NativeView();
        nv.ad = ksFeedAd;
        nv.view = view;
        AdManager.nvs.add(nv);

    }

}
