/*
 * Receives exposure, click, error and status events for one bound NativeUnifiedAD ad. It turns
 * them into ExpressAdCallback calls, one-time reports and fallback, using the request context held
 * by its GdtLoadListener. The button and ad are kept so that status changes can refresh the
 * download button text.
 */
package ad.reward;

import android.util.Log;
import android.widget.Button;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import app.caps.ClickCaps;
import app.network.DataReporter;

import java.util.Date;

public class GdtEventListener implements NativeADEventListener {
    public final GdtLoadListener outer;
    public final  Button button;
    public final  NativeUnifiedADData data;
    public GdtEventListener(GdtLoadListener outer,Button button,NativeUnifiedADData data){
        this.outer =outer;
        this.button = button;
        this.data = data;
    }
    @Override
    public void onADExposed() {

        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onADExposed");
        // Exposure counts as render success for the caller and is forwarded only when
        // ClickCaps.drawEnabled is set. It is reported once via reportFlags[0], a slot the failure
        // paths share.
        if(ClickCaps.drawEnabled){
            outer.callback.onRenderSuccess();
        }
        if(!DrawFeedAdLoader.reportFlags[0]) {
            DrawFeedAdLoader.reportFlags[0] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 2, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }

    }

    @Override
    public void onADClicked() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onADClicked");
        if(ClickCaps.drawEnabled){
            outer.callback.onAdClicked();
        }
        // Only the first click across all networks is reported, through reportFlags[2].
        if(!DrawFeedAdLoader.reportFlags[2]) {
            DrawFeedAdLoader.reportFlags[2] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 2, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }
    }

    @Override
    public void onADError(AdError error) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onADError_"+error.getErrorCode()+":"+error.getErrorMsg());
        // onRenderFail always comes first. Then either one fallback via the GDT latch or, without
        // a fallback task, the one-time onAdFail branch; one report goes out in every case.
        outer.callback.onRenderFail();

        if (outer.fallbackTask != null ) {
            if(!DrawFeedAdLoader.isGdtFailed()){
                DrawFeedAdLoader.setGdtFailed(true);
                outer.fallbackTask.proceed();
            }
        }else{
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                outer.callback.onAdFail(error.getErrorCode()+":"+error.getErrorMsg());
                DataReporter.reportAction(outer.activity,outer.sourceId, 2, "", error.getErrorCode()+""+error.getErrorMsg(), outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
                return;
            }
        }
        DataReporter.reportAction(outer.activity,outer.sourceId, 2, "", error.getErrorCode()+""+error.getErrorMsg(), outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
    }

    @Override
    public void onADStatusChanged() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onADStatusChanged");
        DrawFeedAdLoader.initAppStatus(button, data);
    }
}
