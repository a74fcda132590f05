/*
 * Handles the render and interaction events of a loaded express banner, reading all of its state
 * through the ExpressLoadListener that created it. A successful render puts the rendered view into
 * the container and reports the first exposure. A render failure follows the same fallback-or-fail
 * path as a load error and shares the same fallback flag with it. Clicks go to the callback when
 * ExposureCaps allows them and are reported once through the shared flags.
 */
package ad.reward;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.caps.ExposureCaps;
import app.network.DataReporter;

public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ExpressLoadListener outer;

    public ExpressInteractionListener(ExpressLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("BannerAd", "loadBannerAd_1_onAdClicked");
        if (ExposureCaps.bannerEnabled) {
            outer.callback.onAdClicked();
        }
        if (!BannerAdLoader.bannerEventFlags[2]) {
            BannerAdLoader.bannerEventFlags[2] = true;
            DataReporter.reportAction(outer.activity, outer.channel, 1, "", "", outer.placement, outer.tag + "" + (new java.util.Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("BannerAd", "loadBannerAd_1_onAdShow");
    }


    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d("BannerAd", "loadBannerAd_1_onRenderFail_" + code + ":" + msg);
        if (outer.fallback != null) {
            if (!BannerAdLoader.isBannerFallbackTriggered()) {
                BannerAdLoader.setBannerFallbackTriggered(true);
                outer.fallback.proceed();
            }
        } else {
            if (!BannerAdLoader.bannerEventFlags[0]) {
                BannerAdLoader.bannerEventFlags[0] = true;
                outer.callback.onAdFail(code + ":" + msg);
                DataReporter.reportAction(outer.activity, outer.channel, 1, "", code + "" + msg, outer.placement, outer.tag + "" + (new java.util.Date().getTime() - outer.startTime.getTime()));
                return;
            }
        }
        DataReporter.reportAction(outer.activity, outer.channel, 1, "", code + "" + msg, outer.placement, outer.tag + "" + (new java.util.Date().getTime() - outer.startTime.getTime()));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("BannerAd", "loadBannerAd_1_onRenderSuccess");
        // Replaces whatever the container holds with the rendered banner view before the exposure
        // is reported.
        outer.container.removeAllViews();
        outer.container.addView(view);
        if (ExposureCaps.bannerEnabled) {
            outer.callback.onAdExposure();
        }
        if (!BannerAdLoader.bannerEventFlags[0]) {
            BannerAdLoader.bannerEventFlags[0] = true;
            DataReporter.reportAction(outer.activity, outer.channel, 1, "", "", outer.placement, outer.tag + "" + (new java.util.Date().getTime() - outer.startTime.getTime()));
        }
    }
}
