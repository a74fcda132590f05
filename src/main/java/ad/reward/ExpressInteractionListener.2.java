package ad.reward;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.caps.ExposureCaps;
import app.network.DataReporter;

import java.util.Date;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener{
    public final ExpressLoadListener outer;
    public ExpressInteractionListener(ExpressLoadListener outer){
        this.outer = outer;
    }
    @Override
    public void onAdClicked(View view, int i) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onAdClicked");
        if(ExposureCaps.reportEnabled){
            outer.callback.onAdClicked();
        }
        if(!DrawFeedAdLoader.reportFlags[2]) {
            DrawFeedAdLoader.reportFlags[2] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 1, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }

    }

    @Override
    public void onAdShow(View view, int i) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onAdShow");
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onRenderFail_"+i+":"+s);
        outer.callback.onRenderFail();
        if (outer.fallbackTask != null) {
            if(!DrawFeedAdLoader.isExpressLoaded()){
                DrawFeedAdLoader.setExpressLoaded(true);
                outer.fallbackTask.proceed();
            }
        }else{
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                outer.callback.onAdFail(i+":"+s);
                DataReporter.reportAction(outer.activity, outer.sourceId, 1, "", ""+i+s, outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
                return;
            }
        }
        DataReporter.reportAction(outer.activity, outer.sourceId, 1, "", ""+i+s, outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_1_onRenderSuccess");
        outer.container.removeAllViews();
        outer.container.addView(view);
        if(ExposureCaps.reportEnabled){
            outer.callback.onRenderSuccess();
        }
        if(!DrawFeedAdLoader.reportFlags[0]) {
            DrawFeedAdLoader.reportFlags[0] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 1, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }

    }
}
