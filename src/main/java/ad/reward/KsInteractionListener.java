/*
 * Maps KsAdSDK draw-ad interaction events onto the caller's ExpressAdCallback and one-time
 * reports, using the request context of the owning KsLoadListener. Show and click reach the caller
 * only when DownloadCaps.drawEnabled is set. A video play error triggers the fallback task at most
 * once per load; the other playback events are only logged.
 */
package ad.reward;

import android.util.Log;

import com.kwad.sdk.api.KsDrawAd;

import app.caps.DownloadCaps;
import app.network.DataReporter;

import java.util.Date;

public class KsInteractionListener implements KsDrawAd.AdInteractionListener {
    public final KsLoadListener outer;
    public KsInteractionListener(KsLoadListener outer) {
        this.outer =outer;

    }
    @Override
    public void onAdClicked() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onAdClicked");
        // The caller hears of clicks only when DownloadCaps.drawEnabled is set, but the first
        // click across all networks is reported through reportFlags[2] regardless.
        if(DownloadCaps.drawEnabled){
            outer.callback.onAdClicked();
        }
        if(!DrawFeedAdLoader.reportFlags[2]) {
            DrawFeedAdLoader.reportFlags[2] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 5, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }

    }

    @Override
    public void onAdShow() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onAdShow");
        // Show is treated as render success and reported once via reportFlags[0], the slot the
        // failure paths also use.
        if(DownloadCaps.drawEnabled){
            outer.callback.onRenderSuccess();
        }
        if(!DrawFeedAdLoader.reportFlags[0]) {
            DrawFeedAdLoader.reportFlags[0] = true;
            DataReporter.reportAction(outer.activity,outer.sourceId, 5, "", "", outer.groupId,outer.prefix+""+((new Date().getTime()-outer.startTime.getTime())));
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onVideoPlayStart");
    }

    @Override
    public void onVideoPlayPause() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onVideoPlayPause");
    }

    @Override
    public void onVideoPlayResume() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onVideoPlayResume");
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onVideoPlayEnd");
    }

    @Override
    public void onVideoPlayError() {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"5"+"_onVideoPlayError");

        // Playback errors never report or call onAdFail; without a fallback task they are only
        // logged.
        if ( outer.fallbackTask!=null && !DrawFeedAdLoader.isKsFailed()) {
            DrawFeedAdLoader.setKsFailed(true);
            outer.fallbackTask.proceed();
        }
    }
}
