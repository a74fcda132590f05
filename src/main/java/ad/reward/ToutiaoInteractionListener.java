/*
 * Handles render and interaction events for one Toutiao express ad set up by ToutiaoLoadListener.
 * A successful render adds the view to the container, tracks it with the ad in AdManager.nvs and
 * counts as the exposure. A failed render follows the usual fallback-or-fail path, and clicks are
 * passed on and reported once. Caller callbacks are gated by ExposureCaps.nativeEnabled.
 */
package ad.reward;

import static ad.reward.NativeAdLoader.isToutiaoFailed;
import static ad.reward.NativeAdLoader.reportFlags;
import static ad.reward.NativeAdLoader.setToutiaoFailed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.caps.ExposureCaps;
import app.network.DataReporter;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qubian.mob.AdManager;
import com.qubian.mob.bean.NativeView;

import java.util.Date;

public class ToutiaoInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final ToutiaoLoadListener loadListener;
    /**
     * Kept so the rendered view can be tracked together with its ad object, which releaseAds later
     * destroys.
     */
    public final TTNativeExpressAd ad;


    public ToutiaoInteractionListener(ToutiaoLoadListener loadListener,TTNativeExpressAd ad){
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("NativeAd","loadNativeExpressAd_1_onAdClicked");

        if(ExposureCaps.nativeEnabled){
            loadListener.listener.onAdClicked();
        }
        if(!reportFlags[2]){
            reportFlags[2] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,1,"","",loadListener.reportId,
                    loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
        }

    }

    @Override
    public void onAdShow(View view, int type) {
        // Exposure is handled in onRenderSuccess instead, so a show event does nothing beyond this
        // log.
        Log.d("NativeAd","loadNativeExpressAd_1_onAdShow");
        
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d("NativeAd","loadNativeExpressAd_1_onRenderFail_"+code+":"+msg);

        // A render failure counts as a Toutiao failure. toutiaoFailed is shared with
        // ToutiaoLoadListener, so load errors and render failures together trigger at most one
        // fallback per load.
        if(loadListener.fallback!=null){
            if(!isToutiaoFailed()){
                setToutiaoFailed(true);
                loadListener.fallback.proceed();
            }
        }else{
            if(!reportFlags[0]){
                reportFlags[0] = true;
                loadListener.listener.onAdFail(code+":"+msg);
                DataReporter.reportAction(loadListener.activity,loadListener.appId,1,"",
                        code+""+msg,loadListener.reportId,
                        loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(loadListener.activity,loadListener.appId,1,"",
                code+""+msg,loadListener.reportId,
                loadListener.reportPrefix+""+(new Date().getTime()-loadListener.startTime.getTime()));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("NativeAd","loadNativeExpressAd_1_onRenderSuccess");
        NativeView nv = new NativeView();
        if(loadListener.container!=null){
            loadListener.container.addView(view);
        }
        nv.ad = ad;
        nv.view = view;
        AdManager.nvs.add(nv);

        if(ExposureCaps.nativeEnabled){
            loadListener.listener.onAdExposure();
        }
        // Setting slot 0 here means a later failure without a fallback is only reported and is not
        // passed to onAdFail.
        if(!reportFlags[0]){
            reportFlags[0] = true;
            DataReporter.reportAction(loadListener.activity,loadListener.appId,1,"","",loadListener.reportId,
                    loadListener.reportPrefix + "" + (new Date().getTime() - loadListener.startTime.getTime()));
        }
    }


}
