package ad.reward;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.caps.ExposureCaps;
import app.network.DataReporter;

import java.util.Date;

public class ExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final NativeExpressLoadListener outer;
    public final TTNativeExpressAd expressAd;

    public ExpressInteractionListener(NativeExpressLoadListener outer, TTNativeExpressAd expressAd) {
        this.outer = outer;
        this.expressAd = expressAd;
    }

    //曝光
    @Override
    public void onAdShow(View view, int type) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onAdShow");
    }

    //点击
    @Override
    public void onAdClicked(View view, int type) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onAdClicked");
        if (ExposureCaps.testMode) outer.callback.onAdClicked();

        if (!InteractionAds.shownFlags[2]) {
            InteractionAds.shownFlags[2] = true;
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
        if (outer.fallback != null) {
            if (!InteractionAds.isExpressLoading()) {
                InteractionAds.setExpressLoading(true);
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

        expressAd.showInteractionExpressAd(outer.activity);

        if (ExposureCaps.testMode) outer.callback.onAdExposure();

        if (!InteractionAds.shownFlags[0]) {
            InteractionAds.shownFlags[0] = true;
            DataReporter.reportAction(outer.activity, outer.slotId, 1, "", "", outer.helpAdId, outer.adInfo + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }


}
