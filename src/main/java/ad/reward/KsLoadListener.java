/*
 * Receives the KsAdSDK draw-ad load result. On success it attaches a KsInteractionListener to the
 * first ad and places that ad's view in the container. On an empty result or an error it falls
 * back once per load via the KS latch or, without a fallback task, fails once via reportFlags[0].
 * Its public fields carry the request context to KsInteractionListener.
 */
package ad.reward;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;

import app.network.DataReporter;

import java.util.Date;
import java.util.List;

public final class KsLoadListener implements KsLoadManager.DrawAdListener {

    public final DrawFeedAdLoader.ExpressAdCallback callback;
    public final  AdLoader.FallbackTask fallbackTask;
    public final  Activity activity;
    public final  String sourceId;
    public final    String groupId;
    public final Date startTime;
    public final String prefix;
    public final ViewGroup container;

    public KsLoadListener(AdLoader.FallbackTask fallbackTask, final DrawFeedAdLoader.ExpressAdCallback callback, final Activity activity, final String sourceId, final String groupId, String prefix, Date startTime, final ViewGroup container){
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
    public void onDrawAdLoad(List<KsDrawAd> adList) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onDrawAdLoad");
        // A null or empty result takes the common failure pattern with an empty message. It then
        // returns so that adList.get(0) is never reached.
        if (adList == null  ||  adList.isEmpty() ) {
            if (fallbackTask != null) {
                if(!DrawFeedAdLoader.isKsFailed()){
                    DrawFeedAdLoader.setKsFailed(true);
                    fallbackTask.proceed();
                }
            }else{
                if(!DrawFeedAdLoader.reportFlags[0]) {
                    DrawFeedAdLoader.reportFlags[0] = true;
                    callback.onAdFail("");
                    DataReporter.reportAction(activity,sourceId, 5, "", "", groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                    return;
                }
            }
            DataReporter.reportAction(activity,sourceId, 5, "", "", groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
            return;
        }
        KsDrawAd ksDrawAd = adList.get(0);

        // The interaction listener is set before the view is obtained and shown.
        ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
        View adView = ksDrawAd.getDrawView(activity);
        // addView throws if the view already has a parent, so that case is skipped. A null or
        // already-parented view leaves the container unchanged and triggers neither fallback nor a
        // report.
        if (adView != null && adView.getParent() == null) {
            container.removeAllViews();
            container.addView(adView);
        }

    }

    @Override
    public void onError(int code, String msg) {
        // Load errors send one report per call and fall back at most once per load. onAdFail gets
        // "code:msg" only when there is no fallback task and this call is the first to claim slot
        // 0.
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onError_"+code+":"+msg);
        if (fallbackTask != null) {

            if(!DrawFeedAdLoader.isKsFailed()){
                DrawFeedAdLoader.setKsFailed(true);
                fallbackTask.proceed();
            }
        }else{
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                callback.onAdFail(code+":"+msg);
                DataReporter.reportAction(activity,sourceId, 5, "", code+""+msg, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                return;
            }
        }
        DataReporter.reportAction(activity,sourceId, 5, "", code+""+msg, groupId,prefix+""+((new Date().getTime()-startTime.getTime())));

    }
}
